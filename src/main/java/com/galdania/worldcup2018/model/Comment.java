/*
 * The getters expose the stored fields under other names: getName reads senderName, getTimestamp
 * reads datePost and getLikeStatus reads liked.
 */
package com.galdania.worldcup2018.model;

/**
 * A comment as stored under its key; field names are the stored keys, so Gson fills them.
 * likeCount and liked are not stored: the loader sets them from the comment's userLiked node.
 */
public class Comment {

    private String commentId;
    private String content;
    private String datePost;
    private String senderName;
    /**
     * Kept as text, and null until setLikeCount is called.
     */
    private String likeCount;
    /**
     * Defaults to 0, so a comment not yet marked reads as not liked.
     */
    private int liked;

    public String getCommentId() {
        return commentId;
    }

    public String getName() {
        return senderName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Seconds since the epoch, as text.
     */
    public String getTimestamp() {
        return datePost;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * 1 when the current user likes the comment, else 0.
     */
    public int getLikeStatus() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}

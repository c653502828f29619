/*
 * Shows a list of Comment objects in a RecyclerView, one row each with the author name, text, like
 * count, relative time and a like button. onCreateViewHolder inflates the row, the holder caches
 * its views, and onBindViewHolder fills them from the comment at that position. Like taps go, with
 * the row position, to the listener set through setOnLikeClickListener, which must be set before
 * the first tap. The adapter keeps a reference to the caller's list, so changes to it appear after
 * a notify call.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.model.Comment;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context context;
    private ArrayList<Comment> comments;
    private OnLikeClickListener likeListener;
    private com.google.firebase.database.DatabaseReference database;

    private int offset;

    public CommentAdapter(Context context, ArrayList<Comment> comments) {
        this.database = com.google.firebase.database.FirebaseDatabase.getInstance().getReference();
        this.offset = 0;
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindComment(holder, position);
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        this.likeListener = listener;
    }

    public void bindComment(CommentViewHolder commentViewHolder, final int position) {
        Comment comment = comments.get(position);
        // A null entry is skipped, and its row is left as it was.
        if (comment != null) {
            commentViewHolder.nameView.setText(comment.getName());
            commentViewHolder.contentView.setText(comment.getContent());
            // Adding "" turns the count into text; a bare int would be read as a string resource
            // id.
            commentViewHolder.likeCountView.setText("" + comment.getLikeCount());

            try {
                // The stored time is in seconds.
                long timeInMs = Long.parseLong(comment.getTimestamp()) * 1000L;
                long now = System.currentTimeMillis();
                // A minimum resolution of 0 lets recent comments show in seconds, and
                // FORMAT_ABBREV_RELATIVE shortens the units, as in "5 min. ago".
                CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(timeInMs, now, 0, DateUtils.FORMAT_ABBREV_RELATIVE);
                commentViewHolder.timeView.setText(timeAgo);
            } catch (Exception e) {
                // An unreadable time shows none, not the time of the row's previous comment.
                commentViewHolder.timeView.setText("");
                e.printStackTrace();
            }


            // Only a like status of exactly 1 shows the filled icon; any other value shows the
            // outline.
            if (comment.getLikeStatus() == 1) {
                commentViewHolder.likeButton.setImageResource(R.drawable.ic_like_fill);
            } else {
                commentViewHolder.likeButton.setImageResource(R.drawable.ic_like_outline);
            }
            // The tap reports the position captured when this row was bound.
            commentViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    likeListener.onLikeClick(view, position);
                }
            });
        }
    }

    public CommentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached, so it takes its layout params
        // from parent and the RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_item_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    public class CommentViewHolder extends
            RecyclerView.ViewHolder {
        private TextViewRobotoRegular nameView;
        private TextViewRobotoRegular contentView;
        private TextViewRobotoRegular timeView;
        private TextViewRobotoRegular likeCountView;
        private ImageView likeButton;


        /**
         * Views are looked up once per holder, so binds do not repeat findViewById; each id must
         * resolve to the type it is cast to.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextViewRobotoRegular) itemView.findViewById(R.id.tvName);
            contentView = (TextViewRobotoRegular) itemView.findViewById(R.id.tvContent);
            timeView = (TextViewRobotoRegular) itemView.findViewById(R.id.tvTime);
            likeCountView = (TextViewRobotoRegular) itemView.findViewById(R.id.tvNumberLike);
            likeButton = (ImageView) itemView.findViewById(R.id.btnLike);
        }
    }


    /**
     * Implemented by the screen that owns the list to react to like taps; positon is the adapter
     * index of the comment.
     */
    public interface OnLikeClickListener {
        void onLikeClick(View view, int positon);
    }

}

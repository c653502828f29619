/*
 * Shows and posts the live comment thread for one match, stored in the Firebase Realtime Database
 * under a WorldCup2018 path keyed by the match id with a User child. onCreateView binds the views,
 * then reads the MatchDetails argument, which starts the first load, and then wires the listeners;
 * that order matters because loading touches refreshLayout and the adapter. One persistent
 * ValueEventListener rebuilds the whole comment list on every change and derives each comment's
 * like count and the current user's liked flag from its userLiked children. Sending a comment and
 * toggling a like only write to the database, and the results come back to the screen through that
 * listener. The user's id and display name live in AppPreferences; onResume and setUserVisibleHint
 * create an id when none exists and ask for a name.
 */
package com.galdania.worldcup2018.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.adapter.CommentAdapter;
import com.galdania.worldcup2018.model.Comment;
import com.galdania.worldcup2018.model.MatchDetails;
import com.galdania.worldcup2018.utils.AppPreferences;
import com.galdania.worldcup2018.utils.NetworkUtils;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.UUID;

public class CommentFragment extends Fragment {


    /**
     * Set in onCreateView; setUserVisibleHint returns early while it is null, because a pager can
     * deliver visibility hints before the view exists.
     */
    private View rootView;
    private ImageView renameButton, sendButton;
    private EditText commentInput;
    private SwipeRefreshLayout refreshLayout;
    private CommentAdapter adapter;
    private RecyclerView commentList;
    private TextViewRobotoRegular emptyView;
    /**
     * Shared by reference with the CommentAdapter and refilled in place by the listener, so it
     * must not be reassigned after bindViews.
     */
    private ArrayList<Comment> comments;
    /**
     * Created in onCreate; setUserVisibleHint recreates it from context only if a hint arrives
     * before onCreate has run.
     */
    private AppPreferences userPrefs;

    /**
     * Captured in onCreateOptionsMenu; it is read only as the fallback Context for userPrefs in
     * setUserVisibleHint.
     */
    private Context context;

    /**
     * Root database reference; every comment, like and match path below is built from it with
     * child calls.
     */
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();

    private MatchDetails match;
    private String matchId;
    private String team1Name;
    private String team2Name;
    private String matchName;
    /**
     * Comment count seen by the previous listener pass, used to auto-scroll only when comments are
     * added or removed. For example, toggling a like keeps 5 comments, so there is no scroll,
     * while a new comment makes 6 and scrolls to index 5.
     */
    private int lastCommentCount;
    /**
     * started is true between onStart and onStop, and userVisible mirrors the last visibility
     * hint; onResume needs userVisible, and setUserVisibleHint needs both.
     */
    private boolean started, userVisible;
    /**
     * The listener of the last load, removed before the next load adds one and when the fragment
     * is destroyed.
     */
    private ValueEventListener commentListener;
    private String tag = CommentFragment.class.getSimpleName();

    /**
     * Builds the adapter on the same comments instance the listener later refills, so
     * notifyDataSetChanged is enough to show new data.
     */
    private void bindViews(View view) {
        renameButton = (ImageView) view.findViewById(R.id.btnRename);
        sendButton = (ImageView) view.findViewById(R.id.btnSend);
        commentInput = (EditText) view.findViewById(R.id.edtContent);
        emptyView = (TextViewRobotoRegular) view.findViewById(R.id.tvNoData);
        commentList = (RecyclerView) view.findViewById(R.id.rcvComment);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlComment);
        comments = new ArrayList<>();

        adapter = new CommentAdapter(getContext(), comments);
        commentList.setAdapter(adapter);
        commentList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }


    /**
     * Requires a "match" argument holding a MatchDetails. matchName joins the team names, so home
     * "A" and away "B" give "A-B", and setUserVisibleHint writes it when the match node is
     * missing. The method ends by starting the first load, so the views must already be bound.
     */
    private void readArguments() {
        Bundle args = getArguments();
        match = (MatchDetails) args.getSerializable("match");
        matchId = match.getMatchId();
        team1Name = match.getHomeTeam();
        team2Name = match.getAwayTeam();
        matchName = team1Name + "-" + team2Name;
        refreshComments();
    }

    /**
     * Must run after bindViews, since it attaches handlers to the bound views and the adapter.
     */
    private void setupListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshComments();
            }
        });

        //click rename button
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameDialog(getString(R.string.change_name));
            }
        });

        //click send button
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored username means the user has not picked a name yet, so the
                // comment is not sent and a toast asks for one.
                if(!AppPreferences.getInstance(getActivity()).getUsername().equals(""))
                    sendComment();
                else Toast.makeText(getActivity(), getActivity().getString(R.string.msg_set_name), Toast.LENGTH_SHORT).show();
            }
        });

        //click like button
        adapter.setOnLikeClickListener(new CommentAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(View view, int position) {

                // position indexes the comments list, which is the same list the adapter displays.
                final String commentId = comments.get(position).getCommentId();

                // Reads the comment's userLiked map once, only to decide the direction of the
                // toggle; the persistent listener then reports the new like state.
                database.child("WorldCup2018")
                        .child("HicomSolution")
                        .child(matchId)
                        .child("User")
                        .child(commentId)
                        .child("userLiked")
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                // toggle the current user's like on this comment
                                final String userId = userPrefs.getUserId();
                                // A key equal to the user id means this user already liked the
                                // comment, so it is removed; otherwise it is added with the value
                                // "1". Only the presence of the key is read back.
                                if(dataSnapshot.hasChild(userId)){
                                    database.child("WorldCup2018")
                                            .child("HicomSolution")
                                            .child(matchId)
                                            .child("User")
                                            .child(commentId)
                                            .child("userLiked")
                                            .child(userId)
                                            .removeValue();

                                }else {
                                    database.child("WorldCup2018")
                                            .child("HicomSolution")
                                            .child(matchId)
                                            .child("User")
                                            .child(commentId)
                                            .child("userLiked")
                                            .child(userId)
                                            .setValue("1");
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

            }
        });

    }

    /**
     * Detaches the previous listener first, so repeated refreshes do not stack listeners that each
     * rebuild the list. The new listener fires once with the current data and again on every
     * change under User.
     */
    private void loadComments() {

        removeCommentListener();
        commentListener = database.child("WorldCup2018")
                .child("HicomSolution")
                .child(matchId)
                .child("User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each pass rebuilds the list from the full snapshot instead of merging changes.
                comments.clear();

                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Comment comment = data.getValue(Comment.class);
                    // A child that does not map to a Comment ends this pass, so later children are
                    // not added and the adapter is not notified for this snapshot.
                    if(comment == null) return;

                    // The like count is the number of user ids under userLiked; for example, three
                    // keys give the string "3".
                    int likeCount = (int) data.child("userLiked").getChildrenCount();
                    // The liked flag is 1 only when the current user's id is one of those keys,
                    // and 0 otherwise.
                    comment.setLiked(data.child("userLiked").hasChild(userPrefs.getUserId())?1:0);
                    comment.setLikeCount(likeCount + "");
                    comments.add(comment);
                }
                adapter.notifyDataSetChanged();
                if(comments.size() > 0 && comments.size() != lastCommentCount)
                    commentList.scrollToPosition(comments.size() - 1);
                lastCommentCount = comments.size();
                updateEmptyState();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }


    /**
     * loadComments only attaches the listener and returns, so the spinner is switched off right
     * after attaching, not when data arrives. When offline, no listener is attached and a toast is
     * shown.
     */
    private void refreshComments() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(true);
            loadComments();
            refreshLayout.setRefreshing(false);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if(refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Detaches using the same path the listener was attached to, so matchId must already be set. A
     * null listener means no load ever ran, for example because the first refresh was offline.
     */
    private void removeCommentListener() {
        if (commentListener != null) {
            database.child("WorldCup2018").child("HicomSolution")
                    .child(matchId).child("User").removeEventListener(commentListener);
        }
    }

    private void updateEmptyState() {
        if (comments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * push().getKey() generates a new child key locally, and the five fields are then written
     * under it as separate setValue calls. datePost is seconds, not milliseconds; for example,
     * 1500000000123 ms gives "1500000000". The input box is cleared as soon as the writes are
     * issued, without waiting for them to complete.
     */
    public void sendComment(){

        if(isInputNotEmpty()){
            final String content = commentInput.getText().toString();
            final String datePost = String.valueOf(System.currentTimeMillis()/1000L);
            final String senderId = userPrefs.getUserId();
            final String senderName = userPrefs.getUsername();
            final String commentId = database.child("WorldCup2018").child("HicomSolution")
                    .child(matchId).child("User").push().getKey();

            // each field of the new comment is written under the generated key
            database.child("WorldCup2018").child("HicomSolution")
                    .child(matchId).child("User").child(commentId).child("commentId").setValue(commentId);

            database.child("WorldCup2018").child("HicomSolution")
                    .child(matchId).child("User").child(commentId).child("content").setValue(content);

            database.child("WorldCup2018").child("HicomSolution")
                    .child(matchId).child("User").child(commentId).child("datePost").setValue(datePost);

            database.child("WorldCup2018").child("HicomSolution")
                    .child(matchId).child("User").child(commentId).child("senderId").setValue(senderId);

            database.child("WorldCup2018").child("HicomSolution")
                    .child(matchId).child("User").child(commentId).child("senderName").setValue(senderName);

            commentInput.setText("");

        }else {
            commentInput.requestFocus();
            Toast.makeText(getActivity(), getString(R.string.input_your_comment), Toast.LENGTH_SHORT).show();
        }
    }

	
	/**
	 * state is used both as the dialog title and as the mode. When it equals the create_name
	 * string, the button reads OK and cancel keeps its layout visibility; any other title gives a
	 * Change button and a visible cancel.
	 */
	public void showNameDialog(final String state){

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.item_dialog, null ,false);

        String defaultName = userPrefs.getUsername();

        final TextView cancel = (TextView) dialogView.findViewById(R.id.btnCancel);
        final TextView ok = (TextView) dialogView.findViewById(R.id.btnOk);
        final TextView title = (TextView) dialogView.findViewById(R.id.tvTitle);
        final EditText edt = (EditText) dialogView.findViewById(R.id.edtRename);

        edt.setText(defaultName);
        title.setText(state);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        if (state.equals(getString(R.string.create_name))) {
            ok.setText(getString(R.string.text_btn_ok));
        } else {
            ok.setText(getString(R.string.text_btn_change));
            cancel.setVisibility(View.VISIBLE);
        }

        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern ^\s*$ matches empty or whitespace-only text. Because the empty check
                // comes first, "" gets the blank message and "   " gets the spaces message. Any
                // other text is saved untrimmed, so " Ann" is stored as is.
                final boolean isSpace = edt.getText().toString().matches("^\\s*$");
                if(edt.getText().toString().equals("")){
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_user_name_cannt_blank), Toast.LENGTH_SHORT).show();
                }else if(isSpace){
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_user_name_cannt_is_space), Toast.LENGTH_SHORT).show();
                }else {
                    userPrefs.setUsername(edt.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Only the exact empty string counts as empty, so whitespace-only text passes and can be sent.
     */
    public boolean isInputNotEmpty() {
        String comment = commentInput.getText().toString();
        return !"".equals(comment);
    }

	/**
	 * userPrefs is created before onCreateView, where the first load and the like handling read
	 * the user id from it.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        userPrefs = new AppPreferences(getContext());
    }

    /**
     * Hides the shared refresh menu action, because swipe-to-refresh reloads comments here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        context = getContext();
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

	/**
	 * The order bindViews, readArguments, setupListeners is required: the load started by
	 * readArguments uses the bound views and adapter.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frm_comment, container, false);

        bindViews(rootView);
        readArguments();
        setupListeners();

        return rootView;
    }

	/**
	 * Detaching the database listener stops snapshots from rebuilding the list and views after the
	 * fragment is destroyed.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        removeCommentListener();
    }

	/**
	 * Runs the identity check only while this page is visible. A missing id gets a random UUID
	 * followed by a name prompt, and an existing id with no name only gets the prompt.
	 */
	@Override
    public void onResume() {
        super.onResume();

        if (getContext() != null && userVisible) {
            final String userId = AppPreferences.getInstance(getActivity()).getUserId();
            final String userName = AppPreferences.getInstance(getActivity()).getUsername();
            if ("".equals(userId)){
                final String id = UUID.randomUUID().toString();
                userPrefs.setUserId(id);
                showNameDialog(getString(R.string.create_name));
            }else if("".equals(userName)){
                showNameDialog(getString(R.string.create_name));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Acts only when the page becomes visible after onStart and after the view exists. It repeats
     * the identity check from onResume, then makes sure the match node exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisible = isVisibleToUser;


        if (userVisible && started) {

            if (userPrefs == null)
                userPrefs = new AppPreferences(context);

            if(rootView == null) return;

            final String userId = AppPreferences.getInstance(getActivity()).getUserId();
            final String userName = AppPreferences.getInstance(getActivity()).getUsername();
            if ("".equals(userId)){
                final String id = UUID.randomUUID().toString();
                userPrefs.setUserId(id);
                showNameDialog(getString(R.string.create_name));
            }else if("".equals(userName)){
                showNameDialog(getString(R.string.create_name));
            }

            //check if match exists in the database
            database.child("WorldCup2018").child("HicomSolution").child(matchId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(!dataSnapshot.exists()){
                        database.child("WorldCup2018").child("HicomSolution")
                                .child(matchId).child("matchName").setValue(matchName);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }
    }
}

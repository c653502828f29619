/*
 * Lays out a list of Banner items as a vertical match timeline, one event per row. Each row has a
 * team A side and a team B side. bindEvent picks the side by comparing the item's team id with
 * teamAId, fills that side's icon, minute and player, and makes the other side INVISIBLE so it
 * keeps its space. The timeline image marks the first row, the last row and the rows between.
 * RecyclerView calls onCreateViewHolder, which inflates custom_timeline_item into a
 * TimelineViewHolder, and onBindViewHolder, which casts back to that holder and calls bindEvent.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.model.Banner;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TimelineAdapter extends RecyclerView.Adapter {

    //Fields
    private Context context;
    /**
     * The caller's list is stored as given and must be non-null, because getItemCount calls size
     * on it.
     */
    private ArrayList<Banner> items = null;
    private String teamAId;
    private String teamBId;

    public TimelineAdapter(Context context, ArrayList<Banner> items, String teamAId, String teamBId) {
        this.context = context;
        this.items = items;
        this.teamAId = teamAId;
        this.teamBId = teamBId;
    }

    @Override
    public int getItemCount() {
        // Returns the size of the stored list; a null list throws NullPointerException here.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is a TimelineViewHolder, which is what the cast in
        // onBindViewHolder needs.
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindEvent((TimelineViewHolder) viewHolder, position);
    }

    //Bind Events
    public void bindEvent(final TimelineViewHolder holder, int position) {
        // The same position indexes the list and picks the timeline image, so the list order is
        // the timeline order.
        final Banner item = items.get(position);

        // Position 0 is checked first, so a one-item list shows the start image. For five items,
        // row 0 is start, row 4 is end and rows 1 to 3 are middle.
        if (position == 0) {
            holder.imgTimeline.setImageResource(R.mipmap.timline_start);
        } else if (position == items.size() - 1) {
            holder.imgTimeline.setImageResource(R.mipmap.timline_end);
        } else {
            holder.imgTimeline.setImageResource(R.mipmap.timline_middle);
        }

        // Only an exact string match with teamAId puts the event on team A's side. Any other
        // value, including a null teamAId, puts it on team B's side.
        if (item.getTeamId().equals(teamAId)) {
            // All six views get a visibility on every bind. A recycled holder may have shown the
            // other side, and without this both sides could be visible.
            holder.imgEventTeamA.setVisibility(View.VISIBLE);
            holder.txtTimeTeamA.setVisibility(View.VISIBLE);
            holder.txtPlayerTeamA.setVisibility(View.VISIBLE);
            holder.imgEventTeamB.setVisibility(View.INVISIBLE);
            holder.txtTimeTeamB.setVisibility(View.INVISIBLE);
            holder.txtPlayerTeamB.setVisibility(View.INVISIBLE);

            // The minute is shown as a minute mark, e.g. "67" is displayed as "67'".
            holder.txtTimeTeamA.setText(item.getMinute() + "'");
            holder.txtPlayerTeamA.setText(item.getPlayer());

            // Logs the kind under the tag "Value", but only for team A events.
            Log.i("Value", "Event==>" + item.getKind());

            // Kind selects the event icon from 1 to 7. Any other value sets no image, so the icon
            // from the row this holder last showed stays.
            switch (item.getKind()) {
                case 1:
                    holder.imgEventTeamA.setImageResource(R.mipmap.football);
                    break;
                case 2:
                    holder.imgEventTeamA.setImageResource(R.mipmap.red_card);
                    break;
                case 3:
                    holder.imgEventTeamA.setImageResource(R.mipmap.yellow);
                    break;
                case 4:
                    holder.imgEventTeamA.setImageResource(R.mipmap.ic_own_goal);
                    break;
                case 5:
                    holder.imgEventTeamA.setImageResource(R.mipmap.penalty);
                    break;
                case 6:
                    // Kinds 6 and 7 use team-specific in and out drawables; kinds 1 to 5 use the
                    // same icon on both sides.
                    holder.imgEventTeamA.setImageResource(R.drawable.ic_in_teama);
                    break;
                case 7:
                    holder.imgEventTeamA.setImageResource(R.drawable.ic_out_teama);
                    break;
            }
        } else {
            // Mirror of the team A branch: team B's views are shown and team A's are hidden.
            holder.imgEventTeamB.setVisibility(View.VISIBLE);
            holder.txtTimeTeamB.setVisibility(View.VISIBLE);
            holder.txtPlayerTeamB.setVisibility(View.VISIBLE);
            holder.imgEventTeamA.setVisibility(View.INVISIBLE);
            holder.txtTimeTeamA.setVisibility(View.INVISIBLE);
            holder.txtPlayerTeamA.setVisibility(View.INVISIBLE);

            // Same minute format as team A, e.g. "12" shows as "12'".
            holder.txtTimeTeamB.setText(item.getMinute() + "'");
            holder.txtPlayerTeamB.setText(item.getPlayer());

            // Same kind-to-icon mapping as team A. A kind outside 1 to 7 leaves team B's earlier
            // icon in place.
            switch (item.getKind()) {
                case 1:
                    holder.imgEventTeamB.setImageResource(R.mipmap.football);
                    break;
                case 2:
                    holder.imgEventTeamB.setImageResource(R.mipmap.red_card);
                    break;
                case 3:
                    holder.imgEventTeamB.setImageResource(R.mipmap.yellow);
                    break;
                case 4:
                    holder.imgEventTeamB.setImageResource(R.mipmap.ic_own_goal);
                    break;
                case 5:
                    holder.imgEventTeamB.setImageResource(R.mipmap.penalty);
                    break;
                case 6:
                    holder.imgEventTeamB.setImageResource(R.drawable.ic_in_teamb);
                    break;
                case 7:
                    holder.imgEventTeamB.setImageResource(R.drawable.ic_out_teamb);
                    break;
            }
        }
    }

    public TimelineViewHolder inflateItem(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_timeline_item, parent, false);
        return new TimelineViewHolder(view);
    }

    /**
     * Looks up the seven row views once, when the holder is built, so bindEvent can reuse them
     * without findViewById. As an inner class, it can have its private fields read directly by the
     * adapter.
     */
    public class TimelineViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgTimeline;
        private ImageView imgEventTeamA;
        private ImageView imgEventTeamB;
        private TextViewRobotoRegular txtTimeTeamA;
        private TextViewRobotoRegular txtTimeTeamB;
        private TextViewRobotoRegular txtPlayerTeamA;
        private TextViewRobotoRegular txtPlayerTeamB;

        public TimelineViewHolder(View itemView) {
            super(itemView);

            imgTimeline = (ImageView) itemView.findViewById(R.id.imgTimelineItem);
            // Views with id suffix 1 map to the team A fields and suffix 2 to team B.
            imgEventTeamA = (ImageView) itemView.findViewById(R.id.imgEventTeam1);
            imgEventTeamB = (ImageView) itemView.findViewById(R.id.imgEventTeam2);
            txtTimeTeamA = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimeTeam1);
            txtTimeTeamB = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimeTeam2);
            txtPlayerTeamA = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam1);
            txtPlayerTeamB = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam2);
        }
    }
}

/*
 * Shows two team lineups side by side, pairing the home and away entries that share an index in
 * one row. The row count is the length of the longer list, so the shorter side's cells are blank
 * in the trailing rows. Each side shows an entry's position and player text. Holders cache the
 * four text views, and names are marked selected, which starts a marquee if the layout sets one.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.model.TeamRecord;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class LineupAdapter extends RecyclerView.Adapter<LineupAdapter.LineupViewHolder> {

    Context context;
    ArrayList<TeamRecord> homePlayers;
    ArrayList<TeamRecord> awayPlayers;

    public LineupAdapter(Context context, ArrayList<TeamRecord> homePlayers, ArrayList<TeamRecord> awayPlayers) {
        this.context = context;
        this.homePlayers = homePlayers;
        this.awayPlayers = awayPlayers;
    }

    @Override
    public int getItemCount() {

        // With 11 home and 14 away players this gives 14 rows, and rows 11 to 13 have an empty
        // home side; equal sizes give that size, and two empty lists give no rows.
        return homePlayers.size() > awayPlayers.size() ? homePlayers.size() : awayPlayers.size();
    }

    @Override
    public LineupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LineupViewHolder holder, int position) {
        bindLineup(holder, position);
    }

    public void bindLineup(LineupViewHolder holder, int position) {
        // Past its end the shorter side's cells are emptied, since a recycled holder still holds
        // text from an earlier row.
        if (position < homePlayers.size()) {
            TeamRecord homePlayer = homePlayers.get(position);
            holder.player1PosView.setText(homePlayer.getPosition());
            holder.player1NameView.setText(homePlayer.getPlayer());
            holder.player1NameView.setSelected(true);
        } else {
            holder.player1PosView.setText("");
            holder.player1NameView.setText("");
        }
        // The away side is checked against its own list size, independently of the home side, so
        // either list may be the shorter one.
        if (position < awayPlayers.size()) {
            TeamRecord awayPlayer = awayPlayers.get(position);
            holder.player2PosView.setText(awayPlayer.getPosition());
            holder.player2NameView.setText(awayPlayer.getPlayer());
            holder.player2NameView.setSelected(true);
        } else {
            holder.player2PosView.setText("");
            holder.player2NameView.setText("");
        }
    }

    /**
     * The row is inflated without being attached; the RecyclerView adds it to the list.
     */
    public LineupViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_lineup_item, parent, false);
        return new LineupViewHolder(itemView);
    }

    public class LineupViewHolder extends
            RecyclerView.ViewHolder {
        private TextViewRobotoRegular player1NameView;
        private TextViewRobotoRegular player2NameView;
        private TextViewRobotoRegular player1PosView;
        private TextViewRobotoRegular player2PosView;


        /**
         * The four views are looked up once per holder; each id must exist in custom_lineup_item
         * with the type it is cast to, or the cast throws.
         */
        public LineupViewHolder(View itemView) {
            super(itemView);
            player1NameView = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam1LineupItem);
            player2NameView = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam2LineupItem);
            player1PosView = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPosPlayerTeam1LineupItem);
            player2PosView = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPosPlayerTeam2LineupItem);
        }
    }
}

/*
 * Shows a ranked list of TeamRanking items, one row each. A row holds the rank, the title in the
 * player text, the subtitle as the score, the captain's position in the team-code text, and a flag
 * loaded by Glide from the captain's club value. Rows ranked below 4 are drawn in red_custom and
 * the rest in secondary_text. onCreateViewHolder inflates custom_top_scorer_item into a
 * TopScorerViewHolder, and onBindViewHolder casts back to it and calls bindScorer.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.model.TeamRanking;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TopScorerAdapter extends RecyclerView.Adapter {

    //Fields
    private Context context;
    /**
     * Stored as given and must be non-null, because getItemCount calls size on it.
     */
    private ArrayList<TeamRanking> items = null;

    public TopScorerAdapter(Context context, ArrayList<TeamRanking> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindScorer((TopScorerViewHolder) viewHolder, position);
    }

    //Bind Events
    public void bindScorer(final TopScorerViewHolder holder, int position) {
        // The row order follows the list order; the rank shown comes from the item, not from
        // position.
        final TeamRanking item = items.get(position);
        holder.txtPlayer.setSelected(true); // To show run animation if text wider than view

        // The rank is shown as a plain number, e.g. 7 becomes "7".
        holder.txtOrdinal.setText(Integer.toString(item.getRank()));
        holder.txtPlayer.setText(item.getTitle());
        holder.txtScore.setText(item.getSubtitle());

        // Ranks 1 to 3 are red and 4 and up use secondary_text; 0 or a negative rank would also be
        // red. Both branches set all four colors so a recycled row does not keep the old ones.
        if (item.getRank() < 4) {
            holder.txtOrdinal.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.txtPlayer.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.txtTeamCode.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.txtScore.setTextColor(context.getResources().getColor(R.color.red_custom));
        } else {
            holder.txtOrdinal.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.txtPlayer.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.txtTeamCode.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.txtScore.setTextColor(context.getResources().getColor(R.color.secondary_text));
        }

        // Without a captain or position the text is emptied, so a recycled row does not keep the
        // previous player's position.
        if (item.getCaptain() != null && item.getCaptain().getPosition() != null) {
            holder.txtTeamCode.setText(item.getCaptain().getPosition());
        } else {
            holder.txtTeamCode.setText("");
        }

        // Without a captain the flag is the placeholder, so a recycled row does not keep the
        // earlier image.
        if (item.getCaptain() != null) {
            // The captain's club value is the image source, and the placeholder shows until the
            // load finishes.
            Glide.with(context)
                .load(item.getCaptain().getClub())
                .placeholder(R.drawable.flag_noname)
                .into(holder.imgFlag);
        } else {
            // Boxing the resource id as Integer makes Glide load it as a drawable resource. Going
            // through Glide also replaces any earlier request still bound to this view.
            Glide.with(context)
                .load(Integer.valueOf(R.drawable.flag_noname))
                .into(holder.imgFlag);
        }
    }

    public TopScorerViewHolder inflateItem(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_top_scorer_item, parent, false);
        return new TopScorerViewHolder(view);
    }

    /**
     * Looks up the five row views once, when the holder is built, so bindScorer can reuse them on
     * each recycle.
     */
    public class TopScorerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgFlag;
        private TextViewRobotoRegular txtOrdinal;
        private TextViewRobotoRegular txtTeamCode;
        private TextViewRobotoRegular txtPlayer;
        private TextViewRobotoRegular txtScore;

        public TopScorerViewHolder(View itemView) {
            super(itemView);

            imgFlag = (ImageView) itemView.findViewById(R.id.imgTeamTopScoreItem);
            txtOrdinal = (TextViewRobotoRegular) itemView.findViewById(R.id.txtOrdinarilyTopScoreItem);
            txtTeamCode = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeamCodeTopScoreItem);
            txtPlayer = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTopScoreItem);
            txtScore = (TextViewRobotoRegular) itemView.findViewById(R.id.txtScoreTopScoreItem);
        }
    }
}

/*
 * Shows a standings table in a RecyclerView, one row per PlayerDetail entry. Each row shows a flag
 * loaded from getClub, the place, played, won, drawn and lost counts, goals for and points, and a
 * team name that is either a localised string resource or the raw country name.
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
import com.galdania.worldcup2018.model.PlayerDetail;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Standings table adapter, one PlayerDetail row per team.
 */
public class StandingAdapter extends RecyclerView.Adapter {

	ArrayList<PlayerDetail> standings;
	Context context;

	public StandingAdapter(Context activity, ArrayList<PlayerDetail> info) {
		this.context = activity;
		this.standings = info;
	}

	@Override
	public int getItemCount() {

		return this.standings.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return createStandingViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindStanding((StandingViewHolder) holder, position);
	}

	/**
	 * Rows are recycled, so every field is set on each bind to overwrite the previous team's
	 * values.
	 */
	public void bindStanding(StandingViewHolder holder, int position) {
		PlayerDetail item = this.standings.get(position);
		Glide.with(context).load(item.getClub()).placeholder(R.drawable.flag_noname).into(holder.teamFlag);		
		holder.positionView.setText(item.getPlace());
		holder.playedView.setText(item.getPlayed());
		holder.wonView.setText(item.getWon());
		holder.drawView.setText(item.getDrawn());
		holder.lostView.setText(item.getLost());
		holder.goalsForView.setText(item.getGoalsFor());		
		holder.pointsView.setText(item.getPoints());
		
		// TextView marquee scrolling runs only while the view is selected; this turns it on for
		// the team name when the layout uses marquee ellipsizing.
		holder.teamNameView.setSelected(true);
		Glide.with(context).load(item.getClub()).placeholder(R.drawable.flag_noname).into(holder.teamFlag);
		
		// A positive value is taken as a string resource id for a localised name; 0 or less falls
		// back to the country text.
		if(item.getNumber() > 0){
			holder.teamNameView.setText(context.getResources().getString(item.getNumber()));
		} else{
			holder.teamNameView.setText(item.getCountry() ); 
		}
	}

	/**
	 * Looks up each row's views once so bindStanding can set them directly.
	 */
	public class StandingViewHolder extends RecyclerView.ViewHolder {
		
		ImageView teamFlag;
		TextViewRobotoRegular positionView;
		TextViewRobotoRegular teamNameView;
		TextViewRobotoRegular playedView;
		TextViewRobotoRegular wonView;
		TextViewRobotoRegular drawView;
		TextViewRobotoRegular lostView;
		TextViewRobotoRegular goalsForView;
		TextViewRobotoRegular pointsView;

		public StandingViewHolder(View view) {
			super(view);

			teamFlag =  view.findViewById(R.id.imgTeamStandingItem);
			positionView =  view.findViewById(R.id.txtOrdinaryStandingItem);
			teamNameView =  view.findViewById(R.id.txtTeamStandingItem);
			playedView =  view.findViewById(R.id.txtPlayedStandingItem);
			wonView =  view.findViewById(R.id.txtWonStandingItem);
			drawView =  view.findViewById(R.id.txtDrawStandingItem);
			lostView = (TextViewRobotoRegular) view.findViewById(R.id.txtLostStandingItem);
			goalsForView =  view.findViewById(R.id.txtGFStandingItem);			
			pointsView =  view.findViewById(R.id.txtPointStandingItem);
		}
	}

	/**
	 * Inflates the row into the parent without attaching it, since RecyclerView attaches it.
	 */
	public StandingViewHolder createStandingViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_standing_item, parent, false);

		return new StandingViewHolder(view);
	}
}

/*
 * Shows a list of image cards in a RecyclerView, one per PlayerProfile entry. Each card loads its
 * image from the URL in getNationality, shows getFirstName as the title, renders getPosition as
 * HTML for the description and shows getShirt on the date line. A tap on a card is passed with its
 * position to the listener given to setListener.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.listener.OnItemClickListener;
import com.galdania.worldcup2018.model.PlayerProfile;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter {

	/**
	 * Held by reference; positions index straight into it.
	 */
	private ArrayList<PlayerProfile> news = null;
	private Context context;

	/**
	 * Called on every card tap with no null check, so it must be set before the list can be
	 * tapped.
	 */
	private OnItemClickListener listener;

	public NewsAdapter(Context activity, ArrayList<PlayerProfile> info) {
		this.context = activity;
		this.news = info;

	}

	@Override
	public int getItemCount() {

		return this.news.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return createNewsViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindNews((NewsViewHolder) holder, position);
	}

	public void bindNews(NewsViewHolder holder, int position) {
		PlayerProfile item = this.news.get(position);

		// Glide shows the no_image placeholder until the image loads, and keeps it if loading
		// fails.
		Glide.with(context).load(item.getNationality()).placeholder(R.drawable.no_image).into(holder.image);

		Log.i("Image", "Url==>" + item.getNationality());
		holder.titleView.setText(item.getFirstName());		 
		// Html.fromHtml turns markup in the text into styled text instead of showing the raw tags.
		holder.descriptionView.setText(Html.fromHtml(item.getPosition()));

		holder.dateView.setText(item.getShirt());
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_news_card, parent, false);

		return new NewsViewHolder(view);
	}

	public class NewsViewHolder extends RecyclerView.ViewHolder {

		private SelectableRoundedImageView image;
		private TextViewRobotoRegular titleView;
		private TextViewRobotoRegular descriptionView;
		private TextViewRobotoRegular dateView;

		public NewsViewHolder(View view) {
			super(view);

			image =  view.findViewById(R.id.imgNewsItem);

			titleView =  view.findViewById(R.id.txtTitleNewsItem);
			descriptionView =  view.findViewById(R.id.txtDesNewsItem);
			dateView =  view.findViewById(R.id.txtPubdateNewsItem);

			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// getAdapterPosition gives the card's current position, which can differ from
					// the position it was bound at.
					listener.onItemClick(view, getAdapterPosition());
				}
			});

		}

	}

}

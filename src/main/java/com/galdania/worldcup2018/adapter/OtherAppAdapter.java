/*
 * Fills a ListView with one row per AdConfig entry, showing getKey as the name and loading
 * getLabel as a round icon. Rows are reused through a holder stored in each view's tag, so the
 * child views are looked up only once per inflated row.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdania.model.AdConfig;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.activity.CircleCrop;

import java.util.List;

public class OtherAppAdapter extends ArrayAdapter<AdConfig> {

	Context context;
	List<AdConfig> apps;

	/**
	 * Holds the holder of the row being bound; getView sets it on each call before use.
	 */
	OtherAppViewHolder holder;

	public OtherAppAdapter(Context context, List<AdConfig> apps) {
		super(context, R.layout.otherapp_raw, apps);

		this.apps = apps;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdConfig data = apps.get(position);

		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// saved in the tag; otherwise the saved holder is read back.
		if (convertView == null) {
			holder = new OtherAppViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.otherapp_raw, parent, false);

			holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ImageView1);
			holder.installView = (TextView) convertView.findViewById(R.id.txtinstall);

			convertView.setTag(holder);
		} else {
			holder = (OtherAppViewHolder) convertView.getTag();
		}

		holder.nameView.setText(data.getKey());
		Log.i("Adapter", "Nm====>" + data.getKey());
		Log.i("Adapter", "DownLoadLink====>" + data.getValue());

		// CircleCrop is applied as a bitmap transformation so the icon is drawn round; no_image
		// shows until it loads.
		Glide.with(context).load(data.getLabel())
		.bitmapTransform(new com.bumptech.glide.load.Transformation[] { new CircleCrop(context) })
		.placeholder(R.drawable.no_image)
		.into(holder.iconView);

		return convertView;
	}

	class OtherAppViewHolder {
		TextView nameView;
		TextView installView;
		ImageView iconView;
	}
}

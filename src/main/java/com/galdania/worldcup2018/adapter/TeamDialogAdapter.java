/*
 * Backs a team picker list with one row per Player entry, showing getClub as a flag image and
 * getCountry as the label. Rows are reused through a holder kept in each view's tag, so child
 * views are looked up only when a row is first inflated.
 */
package com.galdania.worldcup2018.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.model.Player;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TeamDialogAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Player> teams;
	int selectedIndex = -1;

	public TeamDialogAdapter(ArrayList<Player> settings, Activity activity) {
		this.teams = settings;
		this.activity = activity;

		// The inflater is fetched once here and reused for every new row.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return teams.size();
	}

	@Override
	public Object getItem(int position) {
		return teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamViewHolder holder;

		// Without a view to reuse, a row is inflated and its holder saved in the tag; otherwise
		// the saved holder is read back.
		if (convertView == null) {
			holder = new TeamViewHolder();
			convertView = inflater.inflate(R.layout.cusom_item_team_dialog, null);

			holder.titleView = (TextViewRobotoRegular) convertView.findViewById(R.id.txtTitleSettingItem);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgSettingIcon);

			convertView.setTag(holder);
		} else {
			holder = (TeamViewHolder) convertView.getTag();
		}

		Player data = teams.get(position);

		// A null entry is not bound, so the row's views keep whatever they last showed.
		if (data != null) {

			Glide.with(activity).load(data.getClub()).placeholder(R.drawable.flag_noname).into(holder.iconView);
			holder.titleView.setText(data.getCountry());

		}
		return convertView;
	}

	class TeamViewHolder {
		TextViewRobotoRegular titleView;
		ImageView iconView;
	}

}

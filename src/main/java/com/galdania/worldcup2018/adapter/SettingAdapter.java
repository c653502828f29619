/*
 * Shows a checkbox list of teams in a RecyclerView, one row per LineupEntry, with a flag and
 * country name. A checkbox tap counts it in a bounded selected total, tells the listener the team
 * name and the new state, then updates the entry and the box. The count is only changed by taps
 * and setSelectedCount, so callers seed it from their own data.
 */
package com.galdania.worldcup2018.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.model.LineupEntry;
import com.galdania.worldcup2018.model.OnValueChangedListener;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Checkbox list over LineupEntry items. Toggling flips isSelected and reports the team id to
 * the listener.
 */
public class SettingAdapter extends RecyclerView.Adapter {

	/**
	 * Replaced by the constructor's list, which is then held by reference and written to on each
	 * toggle.
	 */
	private ArrayList<LineupEntry> items = new ArrayList<>();
	private Context context;
	/**
	 * Kept between 0 and the item count. Seed it with setSelectedCount, because the adapter does
	 * not count selected teams when it is built.
	 */
	private int selectedCount = 0;

	private OnValueChangedListener listener;

	public SettingAdapter(Context context, ArrayList<LineupEntry> items) {

		this.context = context;
		this.items = items;
	}

	/**
	 * Moves the count by one and clamps it: with 3 items and a count of 3, another select keeps 3,
	 * and a deselect at 0 keeps 0. The listener is called with no null check, so setListener must
	 * come before any tap.
	 */
	private void notifySelection(String settingName, boolean value) {
		if (value) {
			if (selectedCount < this.items.size()) {
				selectedCount++;
			}
			// Notify the listener
			this.listener.onValueChanged(settingName, true);
		} else {
			if (selectedCount > 0) {
				selectedCount--;
			}
			this.listener.onValueChanged(settingName, false);
		}

	}

	@Override
	public int getItemCount() {

		return this.items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return createSettingViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindSetting((SettingViewHolder) holder, position);
	}

	/**
	 * Sets the box from the stored flag and uses a click listener, not a change listener, so the
	 * setChecked calls made while binding never reach the listener.
	 */
	public void bindSetting(final SettingViewHolder holder, final int position) {
		final LineupEntry item = this.items.get(position);

		Glide.with(this.context).load(item.getTeam().getClub()).placeholder(R.drawable.flag_noname).into(holder.iconView);
		holder.titleView.setText(item.getTeam().getCountry());
		holder.checkBox.setChecked(item.isSelected());
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is told before the entry changes, so during the callback the entry
				// still holds its old selected state.
				if (item.isSelected()) {
					notifySelection(SettingAdapter.this.items.get(position).getTeam().getName(), false);
					SettingAdapter.this.items.get(position).setSelected(false);
					// The checkbox has already toggled itself on the tap; this sets it to match
					// the entry explicitly.
					holder.checkBox.setChecked(false);
				} else {
					notifySelection(SettingAdapter.this.items.get(position).getTeam().getName(), true);
					SettingAdapter.this.items.get(position).setSelected(true);
					holder.checkBox.setChecked(true);
				}
			}
		});
	}

	public void setListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	public class SettingViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconView;
		private TextViewRobotoRegular titleView;
		private CheckBox checkBox;

		public SettingViewHolder(View view) {
			super(view);

			iconView =  view.findViewById(R.id.imgSettingIcon);
			titleView =  view.findViewById(R.id.txtTitleSettingItem);
			checkBox =  view.findViewById(R.id.chkboxSettingItem);
		}
	}

	public SettingViewHolder createSettingViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_setting_item, parent, false);

		return new SettingViewHolder(view);
	}

	/**
	 * Overwrites the count without checking it against the item count.
	 */
	public void setSelectedCount(int count) {
		this.selectedCount = count;
	}

	public int getSelectedCount() {
		return this.selectedCount;
	}

}

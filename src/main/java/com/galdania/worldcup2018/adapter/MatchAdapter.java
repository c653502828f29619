/*
 * Shows football matches as cards in a RecyclerView and keeps per-match reminder alarms in step
 * with the stored reminder settings. bindMatch fills each card by the match status text; for
 * status "0" it shows a bell whose click opens showAlarmDialog, in edit mode when the
 * ReminderStore already holds a reminder for that match. Saving the dialog first writes or removes
 * the stored reminder and fires the refresh listener, then updateAlarms schedules or cancels one
 * AlarmManager broadcast to AlarmReceiver per changed flag. The dialog sets the shared
 * alarmManager and selectedReminder fields that scheduleAlarm and cancelAlarm read, so those two
 * run only after a dialog has been opened.
 */
package com.galdania.worldcup2018.adapter;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.database.ReminderStore;
import com.galdania.worldcup2018.listener.OnCompleteListener;
import com.galdania.worldcup2018.model.MatchDetails;
import com.galdania.worldcup2018.model.UserSettings;
import com.galdania.worldcup2018.receiver.AlarmReceiver;
import com.galdania.worldcup2018.utils.DateFormatter;
import com.galdania.worldcup2018.utils.DateUtils;
import com.galdania.worldcup2018.widget.TextViewRobotoMedium;
import com.galdania.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class MatchAdapter extends RecyclerView.Adapter {

	/**
	 * Held by reference; each card position is an index into this list, and getItemCount follows
	 * its size.
	 */
	private ArrayList<MatchDetails> matches = null;
	private Context context;

	private OnItemClickListener onItemClickListener;
	/**
	 * Fetched each time a dialog opens; scheduleAlarm and cancelAlarm read it.
	 */
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	/**
	 * Replaced on every bindMatch; the edit path of showAlarmDialog reads the instance from the
	 * latest bind.
	 */
	private ReminderStore database;
	/**
	 * The settings the open dialog started from: the stored reminder when editing, or an all-false
	 * one for a new reminder. updateAlarms compares against it, and scheduleAlarm and cancelAlarm
	 * take the title, time and match id from it.
	 */
	private UserSettings selectedReminder;

	/**
	 * Called after every save or removal with no null check, so it must be set before a dialog is
	 * saved.
	 */
	private OnCompleteListener refreshListener;

	public MatchAdapter(Context context, ArrayList<MatchDetails> matches) {
		this.context = context;
		this.matches = matches;
	}

	/**
	 * Writes through a fresh ReminderStore, not the database field, then tells the refresh
	 * listener so the list can redraw its bell icons.
	 */
	private void saveAlarm(UserSettings userSettings) {
		// save reminder
		ReminderStore database = new ReminderStore(context);
		database.saveReminder(userSettings);
		
		refreshListener.onComplete();
	}
	
	/**
	 * Acts only on flags that differ between the stored and the new settings. On to off cancels,
	 * off to on schedules, and an unchanged flag leaves its alarm as is. Flag to request offset:
	 * onTime 1 (kickoff), before30Min 2, before60Min 3, before120Min 4.
	 */
	private void updateAlarms(UserSettings newUserSettings, UserSettings selectedUserSettings) {
		// Offsets in milliseconds, subtracted from the kickoff time: 1,800,000, 3,600,000 and
		// 7,200,000.
		Long thirtyMinutes = 30 * 60 * 1000L;
		Long sixtyMinutes = 60 * 60 * 1000L;
		Long twoHours = 2 * 60 * 60 * 1000L;

		// Notification on match start
		if (selectedUserSettings.isOnTime()) {
			// Example: stored onTime true and new onTime false cancels request offset 1; true and
			// true does nothing.
			if (!newUserSettings.isOnTime()) {
				cancelAlarm(1);
			}
		} else {
			if (newUserSettings.isOnTime())
				scheduleAlarm(0L, 1);
		}

		// 30min before reminder
		if (selectedUserSettings.isBefore30Min()) {
			if (!newUserSettings.isBefore30Min())
				cancelAlarm(2);
		} else {
			if (newUserSettings.isBefore30Min())
				scheduleAlarm(thirtyMinutes, 2);
		}

		// 60min before reminder
		if (selectedUserSettings.isBefore60Min()) {
			if (!newUserSettings.isBefore60Min())
				cancelAlarm(3);
		} else {
			if (newUserSettings.isBefore60Min())
				scheduleAlarm(sixtyMinutes, 3);
		}

		// 120 min before reminder
		if (selectedUserSettings.isBefore120Min()) {
			if (!newUserSettings.isBefore120Min())
				cancelAlarm(4);
		} else {
			if (newUserSettings.isBefore120Min())
				scheduleAlarm(twoHours, 4);
		}
	}

	private void showAlarmDialog(final MatchDetails matchContent, boolean isEdit) {
		// Must be set before the Save click handler runs, since that reaches scheduleAlarm and
		// cancelAlarm.
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_set_alarm, null);
		alertBox.setView(view);
		TextViewRobotoMedium tvAlarmTitle = (TextViewRobotoMedium) view.findViewById(R.id.custom_title_match_alarm);
		final CheckBox onTimeBox = (CheckBox) view.findViewById(R.id.cbAlarmOnTime);
		final CheckBox halfHourBox = (CheckBox) view.findViewById(R.id.cbAlarm30Min);
		final CheckBox hourBox = (CheckBox) view.findViewById(R.id.cbAlarm60Min);
		final CheckBox twoHourBox = (CheckBox) view.findViewById(R.id.cbAlarm120Min);

		// Day of week, date and time are all formatted from the one match date value.
		String matchTitle = DateUtils.getDayOfWeek(matchContent.getDate()) + ", " + DateUtils.formatMatchDate(matchContent.getDate()) + " "
				+ DateUtils.formatTime(matchContent.getDate());
		tvAlarmTitle.setText(matchTitle);

		// check if reminders are already set
		if (isEdit) {
			// load the stored reminder of this match
			selectedReminder = database.getReminders(matchContent.getMatchId()).get(0);
			// The boxes start from the stored flags, so updateAlarms later acts only on the boxes
			// the user changed.
			onTimeBox.setChecked(selectedReminder.isOnTime());
			halfHourBox.setChecked(selectedReminder.isBefore30Min());
			hourBox.setChecked(selectedReminder.isBefore60Min());
			twoHourBox.setChecked(selectedReminder.isBefore120Min());
		} else {
			String title = matchContent.getHomeTeam() + " - " + matchContent.getAwayTeam();
			// All four flags start false, so on save updateAlarms can only schedule, once for each
			// checked box.
			selectedReminder = new UserSettings(matchContent.getMatchId(), title, matchContent.getDate(), false, false, false, false);
		}

		// set the buttons
		alertBox.setPositiveButton(context.getResources().getString(R.string.save), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Built fresh from the match and the boxes rather than from selectedReminder, so
				// it holds exactly what the dialog shows at Save time.
				UserSettings settings = new UserSettings();
				settings.setTime(matchContent.getDate());
				settings.setMatchId(matchContent.getMatchId());
				String title = matchContent.getHomeTeam() + " - " + matchContent.getAwayTeam() + DateUtils.formatTime(matchContent.getDate());
				settings.setTitle(title);
				settings.setOnTime(onTimeBox.isChecked());
				settings.setBefore30Min(halfHourBox.isChecked());
				settings.setBefore60Min(hourBox.isChecked());
				settings.setBefore120Min(twoHourBox.isChecked());

				// Clearing every box deletes the stored reminder instead of saving an all-false
				// one; updateAlarms below still cancels each alarm that was on.
				if (!onTimeBox.isChecked() && !halfHourBox.isChecked() && !hourBox.isChecked() && !twoHourBox.isChecked()) {
					// no checkbox has been checked , so remove the stored reminder
					removeAlarm(matchContent.getMatchId());
				} else {
					saveAlarm(settings);
				}
				// Runs after the store and refresh calls, and compares the new flags with
				// selectedReminder as it was when the dialog opened.
				updateAlarms(settings, selectedReminder);
			}
		});
		alertBox.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertBox.create().show();
	}

	/**
	 * Builds a one-shot broadcast to AlarmReceiver that carries the reminder title and formatted
	 * time, and sets it to fire offset milliseconds before kickoff.
	 */
	private void scheduleAlarm(Long offset, int requestOffset) {
		Intent intentAlarm = new Intent(context, AlarmReceiver.class);
		intentAlarm.putExtra("title", selectedReminder.getTitle());
		intentAlarm.putExtra("message", DateUtils.formatTime(selectedReminder.getTime()));
		// Request code is the numeric match id times ten plus the offset, e.g. "100" gives 1001 to 1004.
		// The match id must parse as an int or this throws.
		pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(selectedReminder.getMatchId()) * 10 + requestOffset, intentAlarm, PendingIntent.FLAG_ONE_SHOT);

		// Set the alarm
		Long time = Long.parseLong(selectedReminder.getTime());

		// The stored time is in seconds, so it is scaled to milliseconds before the offset is
		// taken off: a time of 7200 gives 7,200,000 ms, and the 30-minute reminder fires at
		// 5,400,000 ms. RTC_WAKEUP wakes the device when it fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time * 1000L - offset, pendingIntent);
	}

	/**
	 * Deletes the match's stored reminder through a fresh ReminderStore, then fires the refresh
	 * listener just as saveAlarm does.
	 */
	private void removeAlarm(String reminderId) {
		ReminderStore database = new ReminderStore(context);
		database.removeReminder(reminderId);

		refreshListener.onComplete();
	}

	/**
	 * Rebuilds the same receiver class and request code that scheduleAlarm used, for example match
	 * id "12" with offset 3 gives 123. Extras do not count when Android matches PendingIntents, so
	 * the different message text still finds the scheduled alarm.
	 */
	private void cancelAlarm(int requestOffset) {
		Intent intentAlarm = new Intent(context, AlarmReceiver.class);
		intentAlarm.putExtra("title", selectedReminder.getTitle());
		Log.d("ALARM", selectedReminder.getTime());
		intentAlarm.putExtra("message", DateUtils.formatMatchDate(selectedReminder.getTime()));
		pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(selectedReminder.getMatchId()) * 10 + requestOffset, intentAlarm,
				PendingIntent.FLAG_ONE_SHOT);

		// Remove the alarm
		alarmManager.cancel(pendingIntent);
	}

	@Override
	public int getItemCount() {

		return this.matches.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return createMatchViewHolder(parent, viewType);
	}

	@TargetApi(23)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindMatch((MatchViewHolder) holder, position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@TargetApi(23)
	public void bindMatch(MatchViewHolder holder, final int position) {
		// Holders are recycled, so each branch sets the visibility, text and icon it uses,
		// overwriting the previous match's values.
		MatchDetails item = this.matches.get(position);

		database = new ReminderStore(context);
		boolean bellRing = false;

		// Any status other than "0" hides the bell and shows the real goals; status "0" shows "?"
		// scores and the reminder bell.
		if (!(item.getStatus().trim().equals("0")) && item.getStatus() != null) {
			holder.alarmButton.setVisibility(View.INVISIBLE);
			holder.homeScore.setText(item.getHomeGoals());
			holder.awayScore.setText(item.getAwayGoals());
		} else {
			// The bell icon reflects whether the store has a reminder for this match id, and the
			// same answer picks edit or create mode for the dialog.
			bellRing = database.hasReminder(item.getMatchId());
			holder.alarmButton.setVisibility(View.VISIBLE);
			holder.alarmButton.setAlpha(0.54f);
			if (bellRing) {
				holder.alarmButton.setImageResource(R.mipmap.ic_bell_ring_black_24dp);
			} else {
				holder.alarmButton.setImageResource(R.mipmap.ic_bell);
			}

			// Copied into a final local so the click listener can use the value as it stood at
			// bind time.
			final boolean isEdit = bellRing;

			holder.alarmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the position captured at bind time to fetch the match from the list.
					MatchAdapter.this.showAlarmDialog(MatchAdapter.this.matches.get(position), isEdit);
				}
			});
			holder.homeScore.setText("?");
			holder.awayScore.setText("?");
		}

		// Only status "1" gets the blue status colour; every other value gets the secondary text
		// colour.
		if (item.getStatus().trim().toLowerCase().equals("1")) {
			holder.statusView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
		} else {
			holder.statusView.setTextColor(context.getResources().getColor(R.color.secondary_text));
		}
		
		// The placeholder flag shows until the image loads, and stays if loading fails.
		Glide.with(context).load(item.getHomeFlag()).placeholder(R.drawable.flag_noname).into(holder.homeFlag);
		Glide.with(context).load(item.getAwayFlag()).placeholder(R.drawable.flag_noname).into(holder.awayFlag);
		
		String status = "";
		
		// Compares the raw status text; values other than "0", "1" and "2" fall to default and
		// leave dayView and statusView unchanged.
		switch (item.getStatus()) {
		
		case "0":			
			holder.statusView.setVisibility(View.VISIBLE);
			holder.dayView.setTextColor(context.getResources().getColor(R.color.secondary_text));
			// Upcoming matches show date and kickoff time in dayView and an empty status line.
			holder.dayView.setText(DateFormatter.formatTimestamp(item.getDate(), "MMM dd, yyyy HH:mm"));
			holder.statusView.setText("");
			break;
			
		case "1":
			String minute = null;
			holder.dayView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			try {
				// A numeric minute gets a prime, so "67" becomes "67'"; "halftime" in any case
				// becomes the localised halftime string, and any other text is shown unchanged.
				Integer.parseInt(item.getMinute());
				minute = item.getMinute() + "'";
			} catch (Exception e) {
				minute = item.getMinute();
				e.printStackTrace();
				Log.d("MATCH", "Can't parse to minute");
				if (minute.trim().equalsIgnoreCase("halftime")) {
					minute = context.getResources().getString(R.string.status_halftime);
				}
			}
			if (minute != null) {
				status = context.getString(R.string.status_live) + ", " + minute;
			} else {
				status = context.getString(R.string.status_live);
			}
			// Live matches hide the status line and show "live, minute" in dayView in the blue
			// colour.
			holder.statusView.setVisibility(View.INVISIBLE);
			holder.dayView.setText(status);
			break;
			
		case "2":
			holder.dayView.setTextColor(context.getResources().getColor(R.color.secondary_text));
			holder.statusView.setVisibility(View.VISIBLE);
			// Finished matches show only the date, without the time, plus the finished label in
			// statusView.
			holder.dayView.setText(DateFormatter.formatTimestamp(item.getDate(), "MMM dd, yyyy"));
			status = context.getString(R.string.status_finish);
			holder.statusView.setText(status);
			break;

		default:
			break;
		}

		holder.stadiumView.setText(item.getStadium());		
		// A non-zero string resource id gives a localised team name; 0 falls back to the raw team
		// name.
		if(item.getHomeTeamNameId() != 0){
			holder.homeTeam.setText(context.getResources().getString(item.getHomeTeamNameId()));
		} else {
			holder.homeTeam.setText(item.getHomeTeam());
		}
		
		if(item.getAwayTeamNameId() != 0){
			holder.awayTeam.setText(context.getResources().getString(item.getAwayTeamNameId()));
		} else {
			holder.awayTeam.setText(item.getAwayTeam());
		}
	}

	public void setRefreshListener(OnCompleteListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Looks up each card's views once so bindMatch can set them without searching the layout
	 * again.
	 */
	public class MatchViewHolder extends RecyclerView.ViewHolder {
		private ImageView homeFlag;
		private ImageView awayFlag;

		private TextViewRobotoRegular homeTeam;
		private TextViewRobotoRegular awayTeam;
		private TextViewRobotoRegular statusView;
		private TextViewRobotoRegular dayView;

		private TextViewRobotoRegular homeScore;
		private TextViewRobotoRegular awayScore;
		private TextViewRobotoRegular stadiumView;
		
		private ImageButton alarmButton;

		public MatchViewHolder(View view) {
			super(view);

			homeFlag =  view.findViewById(R.id.imgFlag1Match);
			awayFlag =  view.findViewById(R.id.imgFlag2Match);

			homeTeam =  view.findViewById(R.id.txtTeam1Match);
			awayTeam =  view.findViewById(R.id.txtTeam2Match);

			statusView =  view.findViewById(R.id.txtStatusMatch);
			dayView =  view.findViewById(R.id.txtDayMatch);

			homeScore =	view.findViewById(R.id.txtScoreTeam1);
			awayScore =  view.findViewById(R.id.txtScoreTeam2);
			stadiumView = view.findViewById(R.id.txtStadiumMatch);

			alarmButton =  view.findViewById(R.id.btnBellMatch);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Forwards a tap on the whole card with its current adapter position;
					// setOnItemClickListener must have been called first.
					onItemClickListener.onItemClick(view, getAdapterPosition());
					Log.d("TAG", "pos: " + getAdapterPosition());
				}
			});
		}
	}

	/**
	 * Callback for taps on a whole card, given the tapped view and its adapter position.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * Inflates the match card into the parent without attaching it, since RecyclerView attaches
	 * the view itself.
	 */
	public MatchViewHolder createMatchViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_match_card, parent, false);

		return new MatchViewHolder(view);
	};
}

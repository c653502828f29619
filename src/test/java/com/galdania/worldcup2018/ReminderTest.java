/*
 * Tests match reminders set from the bell on Home's next-matches list: the dialog's four boxes,
 * the ReminderStore row, the bell icon, the scheduled alarms and the notification an alarm raises.
 * The helpers share the list field, so a test opens one main screen and later bell taps reuse it;
 * JUnit builds a new instance per test, so the field starts null each time. remind answers the
 * boxes as loaded, which shows what an earlier save kept.
 */
package com.galdania.worldcup2018;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.galdania.worldcup2018.database.ReminderStore;
import com.galdania.worldcup2018.model.UserSettings;
import com.galdania.worldcup2018.receiver.AlarmReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders of match 5 (Morocco - Iran, id 5), the first of Home's next matches, and of match 6 after it. */
public class ReminderTest extends AppTest {
    /**
     * Match 5's kickoff in milliseconds; alarms() measures every trigger time from it, those of
     * other matches included.
     */
    private static final long KICKOFF = 1908187200000L;
    /**
     * Order of remind's ticks and of the request code's last digit: on time, 30, 60 and 120
     * minutes before.
     */
    private static final int[] BOXES = {R.id.cbAlarmOnTime, R.id.cbAlarm30Min, R.id.cbAlarm60Min, R.id.cbAlarm120Min};
    private RecyclerView list;

    private ImageButton bell(int row) throws Exception {
        if (list == null) {
            list = main().findViewById(R.id.rcvNextMatches);
            // At least two rows, since neighbouringMatchesKeepAnAlarmEach taps the bell of row 1.
            waitFor(() -> list.getChildCount() > 1);
        }
        return list.getChildAt(row).findViewById(R.id.btnBellMatch);
    }

    /** Taps the bell of match 5, ticks the boxes as given and saves; answers the boxes as the dialog opened. */
    private boolean[] remind(boolean... ticks) throws Exception {
        return remind(0, ticks);
    }

    private boolean[] remind(int row, boolean... ticks) throws Exception {
        bell(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        boolean[] shown = new boolean[4];
        for (int i = 0; i < 4; i++) {
            CheckBox box = dialog.findViewById(BOXES[i]);
            shown[i] = box.isChecked();
            box.setChecked(ticks[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        return shown;
    }

    /** Each alarm as its request code and minutes before match 5's kickoff, e.g. "51@0". */
    private List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            // Worked: match 5's 60-minute alarm has request code 53 and fires 3600000 ms before
            // KICKOFF, giving 53@60.
            alarms.add(shadowOf(alarm.operation).getRequestCode() + "@" + (KICKOFF - alarm.triggerAtTime) / 60000);
        }
        // A null comparator sorts the strings in natural order, so the result doesn't depend on
        // the order the alarms are kept in.
        alarms.sort(null);
        return alarms;
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private int bellIcon() throws Exception {
        return shadowOf(bell(0).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bellSavesAReminderWhoseAlarmsNotify() throws Exception {
        assertArrayEquals(new boolean[4], remind(true, false, true, false));

        UserSettings saved = new ReminderStore(context()).getReminders("5").get(0);
        assertTrue(saved.isOnTime() && !saved.isBefore30Min() && saved.isBefore60Min() && !saved.isBefore120Min());
        assertEquals(R.mipmap.ic_bell_ring_black_24dp, bellIcon());
        assertEquals("[51@0, 53@60]", alarms().toString());

        // Both alarms are match 5's, so whichever is next, the notification carries its title and
        // the kickoff time in the default zone, not the alarm time.
        ScheduledAlarm alarm = alarmManager().peekNextScheduledAlarm();
        new AlarmReceiver().onReceive(context(), shadowOf(alarm.operation).getSavedIntent());
        Notification shown = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Morocco - Iran", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(new SimpleDateFormat("HH:mm").format(KICKOFF), shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void editingChangesOnlyTheChangedBoxesAndClearingAllRemoves() throws Exception {
        remind(true, false, true, false);
        // The dialog reopens with the saved ticks; the new ones keep 51, drop 53 and add 52 and
        // 54.
        assertArrayEquals(new boolean[]{true, false, true, false}, remind(true, true, false, true));
        assertEquals("[51@0, 52@30, 54@120]", alarms().toString());

        // Clearing every box deletes the stored row and all alarms, and the bell returns to the
        // plain icon.
        remind(false, false, false, false);
        assertTrue(new ReminderStore(context()).getReminders("5").isEmpty());
        assertEquals(R.mipmap.ic_bell, bellIcon());
        assertEquals("[]", alarms().toString());
    }

    @Test
    public void neighbouringMatchesKeepAnAlarmEach() throws Exception {
        remind(0, false, true, false, false);
        remind(1, true, false, false, false);
        List<String> titles = new ArrayList<>();
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            titles.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
        }
        titles.sort(null);
        // 61@-180: match 6's on-time alarm fires 180 minutes after match 5's kickoff, which is the
        // reference for every offset.
        assertEquals("[52@30, 61@-180]", alarms().toString());
        assertEquals("[Morocco - Iran, Uruguay - Saudi Arabia]", titles.toString());

        // Clearing match 6 cancels only code 61, so request codes keep neighbouring matches apart.
        remind(1, false, false, false, false);
        assertEquals("[52@30]", alarms().toString());
    }
}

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

/** Reminders of match 5 (Morocco - Iran, id 5), the first of Home's next matches. */
public class ReminderTest extends AppTest {
    private static final long KICKOFF = 1908187200000L;
    private static final int[] BOXES = {R.id.cbAlarmOnTime, R.id.cbAlarm30Min, R.id.cbAlarm60Min, R.id.cbAlarm120Min};
    private RecyclerView list;

    private ImageButton bell() throws Exception {
        if (list == null) {
            list = main().findViewById(R.id.rcvNextMatches);
            waitFor(() -> list.getChildCount() > 0);
        }
        return list.getChildAt(0).findViewById(R.id.btnBellMatch);
    }

    /** Taps the bell, ticks the boxes as given and saves; answers the boxes as the dialog opened. */
    private boolean[] remind(boolean... ticks) throws Exception {
        bell().performClick();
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

    /** Each alarm as its request code and minutes before kickoff, e.g. "6@0". */
    private List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            alarms.add(shadowOf(alarm.operation).getRequestCode() + "@" + (KICKOFF - alarm.triggerAtTime) / 60000);
        }
        alarms.sort(null);
        return alarms;
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private int bellIcon() throws Exception {
        return shadowOf(bell().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bellSavesAReminderWhoseAlarmsNotify() throws Exception {
        assertArrayEquals(new boolean[4], remind(true, false, true, false));

        UserSettings saved = new ReminderStore(context()).getReminders("5").get(0);
        assertTrue(saved.isNotifications() && !saved.isVibrate() && saved.isSound() && !saved.isAutoUpdate());
        assertEquals(R.mipmap.ic_bell_ring_black_24dp, bellIcon());
        assertEquals("[6@0, 8@60]", alarms().toString());

        ScheduledAlarm alarm = alarmManager().peekNextScheduledAlarm();
        new AlarmReceiver().onReceive(context(), shadowOf(alarm.operation).getSavedIntent());
        Notification shown = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Morocco - Iran", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(new SimpleDateFormat("HH:mm").format(KICKOFF), shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void editingChangesOnlyTheChangedBoxesAndClearingAllRemoves() throws Exception {
        remind(true, false, true, false);
        assertArrayEquals(new boolean[]{true, false, true, false}, remind(true, true, false, true));
        assertEquals("[6@0, 7@30, 9@120]", alarms().toString());

        remind(false, false, false, false);
        assertTrue(new ReminderStore(context()).getReminders("5").isEmpty());
        assertEquals(R.mipmap.ic_bell, bellIcon());
        assertEquals("[]", alarms().toString());
    }
}

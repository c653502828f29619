/*
 * Shows a days, hours, minutes and seconds countdown to a stored end time, then hands the
 * container to HomeFragment when time runs out or the user skips. onCreateView binds the digit
 * views and skip button, then startCountdown reads the end time and schedules a task that fires
 * each second on a Timer thread. Each tick posts its work to the UI thread, where the remaining
 * time is split into two-digit fields or, at zero, the timer is cancelled and HomeFragment is
 * added. The timer field is shared with onDestroyView, which cancels and clears it so a late tick
 * returns early.
 */
package com.galdania.worldcup2018.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.config.RequestSettings;
import com.galdania.worldcup2018.config.TournamentTimes;
import com.galdania.worldcup2018.utils.AppPreferences;
import com.galdania.worldcup2018.widget.TextViewRobotoMedium;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownFragment extends android.support.v4.app.Fragment {
    private TextViewRobotoMedium daysText, hoursText, minutesText, secondsText;
    /**
     * End of the countdown in epoch milliseconds; startCountdown sets it before the first tick
     * reads it.
     */
    Long endTimeMillis;
    private Timer countdownTimer;
    private Button skipButton;
    /**
     * Seconds in a day, 24 × 3600; the tick splits the remaining seconds by it into days and the
     * rest.
     */
    private final Long secondsPerDay = 86400L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frm_home_comming, container, false);
        // A failure while binding is printed and swallowed, and the countdown still starts.
        try {
            bindViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startCountdown();
        return rootView;
    }

    private void startCountdown() {
        try {
            // Stored time is in seconds
            endTimeMillis = AppPreferences.getInstance(getContext()).getOpeningCeremonyTime() * 1000L;
        } catch (Exception ex) {
            // An unreadable stored time counts as the configured kickoff, as an unset one does.
            endTimeMillis = TournamentTimes.kickoffEpochSeconds * 1000L;
            ex.printStackTrace();
        }

        // A Timer is made only when none is held; onDestroyView nulls the field, so a recreated
        // view gets a fresh one.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // First tick at once, then one every 1000 ms on the Timer's own thread.
        countdownTimer.schedule(createTickTask(), 0, 1000);
    }

    private void bindViews(View view){
        daysText = (TextViewRobotoMedium) view.findViewById(R.id.tvDays);
        hoursText = (TextViewRobotoMedium) view.findViewById(R.id.tvHours);
        minutesText = (TextViewRobotoMedium) view.findViewById(R.id.tvMins);
        secondsText = (TextViewRobotoMedium) view.findViewById(R.id.tvSecs);
        skipButton = (Button) view.findViewById(R.id.btnSkip);
        skipButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Sets the shared skipped flag before HomeFragment is built. The countdown is
                // replaced, which stops its timer.
                RequestSettings.countdownSkipped = true;
                android.support.v4.app.FragmentManager fm = getFragmentManager();
                HomeFragment homeFragment = new HomeFragment(getContext());

                fm.beginTransaction().replace(R.id.container,homeFragment).commit();
            }
        });

    }

    private TimerTask createTickTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The task runs off the UI thread; a detached fragment has no activity, so the
                // tick is dropped.
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A tick posted just before the view went has no timer left to stop.
                            if (countdownTimer == null) return;
                            Long currentTimeMillis = System.currentTimeMillis();
                            Long millisRemaining = endTimeMillis - currentTimeMillis;
                            // Integer division truncates, so with 999 ms left this is 0 and the
                            // countdown ends on that tick.
                            Long secondsLeft = millisRemaining / 1000;
                            if (secondsLeft <= 0L) {
                                countdownTimer.cancel();
                                daysText.setText("00");
                                hoursText.setText("00");
                                minutesText.setText("00");
                                secondsText.setText("00");
                                android.support.v4.app.FragmentManager fm = getFragmentManager();
                                HomeFragment homeFragment = new HomeFragment(getContext());

                                // Unlike the skip button's replace, add leaves this fragment in
                                // the container beneath HomeFragment.
                                fm.beginTransaction().add(R.id.container,homeFragment).commit();
                            } else {
                                // Example: 90061 seconds left is 1 day with 3661 over, that is 1
                                // hour, 1 minute and 1 second, shown as 01 01 01 01. %02d only
                                // pads, so 100 or more days shows three digits.
                                String days = String.format("%02d", secondsLeft / secondsPerDay);
                                String hours = String.format("%02d", secondsLeft % secondsPerDay / 3600);
                                String minutes = String.format("%02d", secondsLeft % secondsPerDay % 3600 / 60);
                                // The modulus secondsPerDay × 3600 is a multiple of 60, so this
                                // equals secondsLeft % 60.
                                String seconds = String.format("%02d", secondsLeft % (secondsPerDay * 60 * 60) % 60);
                                daysText.setText(days);
                                hoursText.setText(hours);
                                minutesText.setText(minutes);
                                secondsText.setText(seconds);
                            }
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The timer stops with the view, and startCountdown makes a new one when the view is created
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countdownTimer.cancel();
        countdownTimer = null;
    }
}

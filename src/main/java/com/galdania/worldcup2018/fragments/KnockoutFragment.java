/*
 * Shows a 15-match knockout bracket, filled from the list that ApiService.getTreeView returns, in
 * four rounds of 8, 4, 2 and 1 matches. onCreateView binds the views and starts loadMatches, and
 * the refresh menu item starts reloadMatches. Both clear and refill the shared matches list on
 * success, then call showMatches. showMatches posts one runnable per round, so the rounds are
 * filled and revealed one after another. List indices 0–7, 8–11, 12–13 and 14 feed the round
 * views. Each entry fills two labels, sets one color on both from a status string, and loads two
 * flag images with Glide.
 */
package com.galdania.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galdania.worldcup2018.R;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.model.Team;
import com.galdania.worldcup2018.widget.RoundedImageView;
import com.galdania.worldcup2018.widget.TextViewRobotoBold;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KnockoutFragment extends Fragment
{
    /**
     * Two labels per bracket slot, A and B, for slots 1 to 15. As bound in bindViews, slots 1–4
     * and 5–8 sit in the 8-team top and bottom containers, 9–10 and 11–12 in the 4-team ones, 13
     * and 14 in the 2-team ones, and 15 in the final container. A receives getCountry and B
     * receives getCode of the matching list entry.
     */
    private TextViewRobotoBold textMatch1A,
            textMatch1B,
            textMatch2A,
            textMatch2B,
            textMatch3A,
            textMatch3B,
            textMatch4A,
            textMatch4B,
            textMatch5A,
            textMatch5B,
            textMatch6A,
            textMatch6B,
            textMatch7A,
            textMatch7B,
            textMatch8A,
            textMatch8B,
            textMatch9A,
            textMatch9B,
            textMatch10A,
            textMatch10B,
            textMatch11A,
            textMatch11B,
            textMatch12A,
            textMatch12B,
            textMatch13A,
            textMatch13B,
            textMatch14A,
            textMatch14B,
            textMatch15A,
            textMatch15B;

    /**
     * Two images per bracket slot, numbered like the labels above. The A image is loaded from the
     * entry's getName value and the B image from its getCity value, with flag_noname as the
     * placeholder.
     */
    private RoundedImageView imageMatch1A,
            imageMatch1B,
            imageMatch2A,
            imageMatch2B,
            imageMatch3A,
            imageMatch3B,
            imageMatch4A,
            imageMatch4B,
            imageMatch5A,
            imageMatch5B,
            imageMatch6A,
            imageMatch6B,
            imageMatch7A,
            imageMatch7B,
            imageMatch8A,
            imageMatch8B,
            imageMatch9A,
            imageMatch9B,
            imageMatch10A,
            imageMatch10B,
            imageMatch11A,
            imageMatch11B,
            imageMatch12A,
            imageMatch12B,
            imageMatch13A,
            imageMatch13B,
            imageMatch14A,
            imageMatch14B,
            imageMatch15A,
            imageMatch15B;

    /**
     * The seven containers whose visibility is switched round by round: a top and bottom pair for
     * each of the first three rounds, and a single container for the final.
     */
    private LinearLayout        layout8TeamTop,
            layout8TeamBottom,
            layout4TeamTop,
            layout4TeamBottom,
            layout2TeamTop,
            layout2TeamBottom,
            layoutFinalMatch;

    /**
     * Set once in onCreateView and passed to every Glide.with call. It is null until onCreateView
     * has run, so the populate methods must not run before then.
     */
    private Context context;

    /**
     * These hold color resource ids, not color values. Each use resolves them through
     * getResources().getColor, which only works while the fragment is attached.
     */
    private final int colorPrimaryText = R.color.primary_text,
            colorTextBlue = R.color.text_color_blue,
            colorRedCustom = R.color. red_custom;

    /**
     * Shared between the network callbacks and the four populate methods. Entries are read by
     * position: 0–7 for the first round, 8–11 for the second, 12–13 for the third and 14 for the
     * final. All rounds therefore need at least 15 entries.
     */
    private ArrayList<Team> matches = new ArrayList<>();

    /**
     * Runs the first fetch from onCreateView. It differs from reloadMatches only in passing false
     * as the second argument of getTreeView and in printing errors without checking isAdded.
     */
    private void loadMatches()
    {
        //  Hides every round until the data has loaded.
        layout8TeamTop.setVisibility(View.INVISIBLE);
        // INVISIBLE, unlike GONE, keeps each container's space in the layout. The bracket
        // therefore does not shift as the rounds reappear one by one.
        layout8TeamBottom.setVisibility(View.INVISIBLE);
        layout4TeamTop.setVisibility(View.INVISIBLE);
        layout4TeamBottom.setVisibility(View.INVISIBLE);
        layout2TeamTop.setVisibility(View.INVISIBLE);
        layout2TeamBottom.setVisibility(View.INVISIBLE);
        layoutFinalMatch.setVisibility(View.INVISIBLE);

        // Passes false here, where reloadMatches passes true. Nothing else about the request
        // differs between the two methods.
        ApiService.getTreeView(getContext(), false, new ApiCallback<Object>
                () {
            @Override
            public void onError(VolleyError error)
            {
                // The error is only printed. Nothing here makes the containers visible again, so
                // the bracket stays hidden until a later load succeeds.
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Object response) throws JSONException {
                // The response can arrive after the fragment has been detached. In that case
                // getContext() is null and parseTreeView, getResources and the views cannot be
                // used, so the result is dropped.
                if (isAdded() && getContext() != null)
                {
                    // Clearing first makes the new response replace the old one. Appending to it
                    // would leave the old entries at indices 0–14, where the populate methods
                    // would still read them.
                    matches.clear();
                    // The response is turned back into text and parsed again. If that text is not
                    // a JSON object, JSONException is thrown out of onSuccess before the list is
                    // refilled, which leaves matches empty.
                    final JSONObject j = new JSONObject(response.toString());
                    // The parsed entries must come back in bracket order, since the populate
                    // methods read fixed positions.
                    matches.addAll(ResponseParser.parseTreeView(j, getContext()));
                    // Called only after the list has been refilled, because each posted runnable
                    // reads matches at the moment it runs.
                    showMatches();
                }
            }
        });
    }

    /**
     * Must run before any other method that uses the view fields. Each cast assumes the view with
     * that id in frm_knockout is of the named class, and any other class throws ClassCastException
     * here.
     */
    private void bindViews(View view)
    {
        layout8TeamTop = (LinearLayout) view.findViewById(R.id.layout8TeamTop);
        layout8TeamBottom = (LinearLayout) view.findViewById(R.id.layout8TeamBottom);
        layout4TeamTop = (LinearLayout) view.findViewById(R.id.layout4TeamTop);
        layout4TeamBottom = (LinearLayout) view.findViewById(R.id.layout4TeamBottom);
        layout2TeamTop = (LinearLayout) view.findViewById(R.id.layout2TeamTop);
        layout2TeamBottom = (LinearLayout) view.findViewById(R.id.layout2TeamBottom);
        layoutFinalMatch = (LinearLayout) view.findViewById(R.id.layoutFinalMatch);

        //  8 Teams Top.
        textMatch1A = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamTop_Match1_A);
        textMatch1B = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamTop_Match1_B);
        textMatch2A = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamTop_Match2_A);
        textMatch2B = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamTop_Match2_B);
        textMatch3A = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamTop_Match3_A);
        textMatch3B = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamTop_Match3_B);
        textMatch4A = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamTop_Match4_A);
        textMatch4B = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamTop_Match4_B);

        //  8 Teams Bottom.
        textMatch5A = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamBottom_Match5_A);
        textMatch5B = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamBottom_Match5_B);
        textMatch6A = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamBottom_Match6_A);
        textMatch6B = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamBottom_Match6_B);
        textMatch7A = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamBottom_Match7_A);
        textMatch7B = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamBottom_Match7_B);
        textMatch8A = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamBottom_Match8_A);
        textMatch8B = (TextViewRobotoBold) view.findViewById(R.id.txt8TeamBottom_Match8_B);

        //  4 Teams Top.
        textMatch9A = (TextViewRobotoBold) view.findViewById(R.id.txt4TeamTop_Match9_A);
        textMatch9B = (TextViewRobotoBold) view.findViewById(R.id.txt4TeamTop_Match9_B);
        textMatch10A = (TextViewRobotoBold) view.findViewById(R.id.txt4TeamTop_Match10_A);
        textMatch10B = (TextViewRobotoBold) view.findViewById(R.id.txt4TeamTop_Match10_B);

        //  4 Teams Bottom.
        textMatch12A = (TextViewRobotoBold) view.findViewById(R.id.txt4TeamBottom_Match12_A);
        textMatch12B = (TextViewRobotoBold) view.findViewById(R.id.txt4TeamBottom_Match12_B);
        textMatch11A = (TextViewRobotoBold) view.findViewById(R.id.txt4TeamBottom_Match11_A);
        textMatch11B = (TextViewRobotoBold) view.findViewById(R.id.txt4TeamBottom_Match11_B);

        //  2 Teams Top.
        textMatch13A = (TextViewRobotoBold) view.findViewById(R.id.txt2TeamTop_Match13_A);
        textMatch13B = (TextViewRobotoBold) view.findViewById(R.id.txt2TeamTop_Match13_B);

        //  2 Teams Bottom.
        textMatch14A = (TextViewRobotoBold) view.findViewById(R.id.txt2TeamBottom_Match14_A);
        textMatch14B = (TextViewRobotoBold) view.findViewById(R.id.txt2TeamBottom_Match14_B);

        //  Final Match.
        textMatch15A = (TextViewRobotoBold) view.findViewById(R.id.txt_Match15_A);
        textMatch15B = (TextViewRobotoBold) view.findViewById(R.id.txt_Match15_B);

        //  8 Teams Top.
        imageMatch1A = (RoundedImageView) view.findViewById(R.id.img8TeamTop_Match1_A);
        imageMatch1B = (RoundedImageView) view.findViewById(R.id.img8TeamTop_Match1_B);
        imageMatch2A = (RoundedImageView) view.findViewById(R.id.img8TeamTop_Match2_A);
        imageMatch2B = (RoundedImageView) view.findViewById(R.id.img8TeamTop_Match2_B);
        imageMatch3A = (RoundedImageView) view.findViewById(R.id.img8TeamTop_Match3_A);
        imageMatch3B = (RoundedImageView) view.findViewById(R.id.img8TeamTop_Match3_B);
        imageMatch4A = (RoundedImageView) view.findViewById(R.id.img8TeamTop_Match4_A);
        imageMatch4B = (RoundedImageView) view.findViewById(R.id.img8TeamTop_Match4_B);

        //  8 Teams Bottom.
        imageMatch5A = (RoundedImageView) view.findViewById(R.id.img8TeamBottom_Match5_A);
        imageMatch5B = (RoundedImageView) view.findViewById(R.id.img8TeamBottom_Match5_B);
        imageMatch6A = (RoundedImageView) view.findViewById(R.id.img8TeamBottom_Match6_A);
        imageMatch6B = (RoundedImageView) view.findViewById(R.id.img8TeamBottom_Match6_B);
        imageMatch7A = (RoundedImageView) view.findViewById(R.id.img8TeamBottom_Match7_A);
        imageMatch7B = (RoundedImageView) view.findViewById(R.id.img8TeamBottom_Match7_B);
        imageMatch8A = (RoundedImageView) view.findViewById(R.id.img8TeamBottom_Match8_A);
        imageMatch8B = (RoundedImageView) view.findViewById(R.id.img8TeamBottom_Match8_B);

        //  4 Teams Top.
        imageMatch9A = (RoundedImageView) view.findViewById(R.id.img4TeamTop_Match9_A);
        imageMatch9B = (RoundedImageView) view.findViewById(R.id.img4TeamTop_Match9_B);
        imageMatch10A = (RoundedImageView) view.findViewById(R.id.img4TeamTop_Match10_A);
        imageMatch10B = (RoundedImageView) view.findViewById(R.id.img4TeamTop_Match10_B);

        //  4 Teams Bottom.
        imageMatch11A = (RoundedImageView) view.findViewById(R.id.img4TeamBottom_Match11_A);
        imageMatch11B = (RoundedImageView) view.findViewById(R.id.img4TeamBottom_Match11_B);
        imageMatch12A = (RoundedImageView) view.findViewById(R.id.img4TeamBottom_Match12_A);
        imageMatch12B = (RoundedImageView) view.findViewById(R.id.img4TeamBottom_Match12_B);

        //  2 Teams Top.
        imageMatch13A = (RoundedImageView) view.findViewById(R.id.img2TeamTop_Match13_A);
        imageMatch13B = (RoundedImageView) view.findViewById(R.id.img2TeamTop_Match13_B);

        //  2 Teams Bottom.
        imageMatch14A = (RoundedImageView) view.findViewById(R.id.img2TeamBottom_Match14_A);
        imageMatch14B = (RoundedImageView) view.findViewById(R.id.img2TeamBottom_Match14_B);

        //  Final Match.
        imageMatch15A = (RoundedImageView) view.findViewById(R.id.imgMatch15_A);
        imageMatch15B = (RoundedImageView) view.findViewById(R.id.imgMatch15_B);
    }

    /**
     * Runs when the refresh item is chosen. It follows the same steps as loadMatches: it hides
     * every container, fetches again, and on success replaces the list and calls showMatches.
     */
    private void reloadMatches()
    {
        //  Hides every round until the data has loaded.
        layout8TeamTop.setVisibility(View.INVISIBLE);
        layout8TeamBottom.setVisibility(View.INVISIBLE);
        layout4TeamTop.setVisibility(View.INVISIBLE);
        layout4TeamBottom.setVisibility(View.INVISIBLE);
        layout2TeamTop.setVisibility(View.INVISIBLE);
        layout2TeamBottom.setVisibility(View.INVISIBLE);
        layoutFinalMatch.setVisibility(View.INVISIBLE);

        // Passes true where loadMatches passes false, which is the only difference in the request.
        ApiService.getTreeView(getContext(), true, new ApiCallback<Object>
                ()
        {
            @Override
            public void onError(VolleyError error)
            {
                // Unlike loadMatches, the error is printed only while the fragment is attached.
                // The containers stay hidden either way.
                if (isAdded()) { error.printStackTrace(); }
            }

            @Override
            public void onSuccess(Object response) throws JSONException {
                // Same guard as in loadMatches. A response that arrives after detaching is
                // ignored, and the list keeps its cleared or previous state.
                if (isAdded() && getContext() != null)
                {
                    // Refilling in place keeps every index pointing at the new response's entries.
                    matches.clear();
                    final JSONObject j = new JSONObject(response.toString());
                    matches.addAll(ResponseParser.parseTreeView(j, getContext()));
                    showMatches();
                }
            }
        });
    }

    /**
     * Fills and reveals one round at a time. The round of 16 goes as soon as the queue reaches it,
     * the quarter-finals after 200 ms, the semi-finals after 400 ms and the final after 600 ms,
     * all measured from this call. Each Handler is built with no arguments, so it binds to the
     * calling thread's Looper. This method must therefore run on a thread that has one, and
     * because the runnables change views it has to be the main thread. Each runnable does nothing
     * once the fragment is no longer added, since the populate methods need getResources().
     */
    private void showMatches()
    {
        // Each runnable reads the list when it runs, not when it is posted. If a second response
        // refills matches within the 600 ms window, the rounds that have not run yet show the
        // newer entries while the earlier rounds keep the older ones.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isAdded()) return;
                populateRoundOf16();
                layout8TeamTop.setVisibility(View.VISIBLE);
                layout8TeamBottom.setVisibility(View.VISIBLE);
            }
        });
        // populateQuarterFinals reads indices 8 to 11, so the list must hold at least 12 entries
        // by the time this runs.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isAdded()) return;
                populateQuarterFinals();
                layout4TeamTop.setVisibility(View.VISIBLE);
                layout4TeamBottom.setVisibility(View.VISIBLE);
            }
        }, 200);
        // populateSemiFinals reads indices 12 and 13, so at least 14 entries are needed here.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isAdded()) return;
                populateSemiFinals();
                layout2TeamTop.setVisibility(View.VISIBLE);
                layout2TeamBottom.setVisibility(View.VISIBLE);
            }
        }, 400);
        // populateFinal reads index 14, so the list must hold 15 entries for the last round to
        // appear.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isAdded()) return;
                populateFinal();
                layoutFinalMatch.setVisibility(View.VISIBLE);
            }
        }, 600);
    }

    /**
     * Fills slots 1 to 8 from list indices 0 to 7, one index per slot, so index 3 lands in slot 4
     * and index 4 in slot 5. Each slot follows the same three steps: set both labels, choose one
     * color for both from getImageUrl, and start both image loads. The list must hold at least 8
     * entries, or get throws IndexOutOfBoundsException.
     */
    private void populateRoundOf16()
    {
        //  Fetch all 8 matches.
        Team match1 = this.matches.get(0),
                match2 = this.matches.get(1),
                match3 =  this.matches.get(2),
                match4 =  this.matches.get(3),
                match5 =  this.matches.get(4),
                match6 =  this.matches.get(5),
                match7 =  this.matches.get(6),
                match8 =  this.matches.get(7);

        // The A label takes getCountry and the B label takes getCode of the same entry.
        textMatch1A.setText(match1.getCountry());
        textMatch1B.setText(match1.getCode());

        // The switch needs a non-null string, since switching on a null String throws
        // NullPointerException. Any value other than "2", "1" or "0" leaves both labels with their
        // current color, which may be the layout's or one left from an earlier load. For example,
        // "1" colors both labels of slot 1 with text_color_blue.
        switch (match1.getImageUrl()) {
            case "2":
                textMatch1A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch1B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch1A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch1B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch1A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch1B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        // Glide shows flag_noname while the image from getName is loading into the A image.
        // Context here must be the one stored in onCreateView.
        Glide.with(context)
            .load(match1.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch1A);

        // The B image is loaded from getCity, with the same placeholder.
        Glide.with(context)
            .load(match1.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch1B);

        // Index 1 fills slot 2 in the top 8-team container, with the same color rules.
        textMatch2A.setText(match2.getCountry());
        textMatch2B.setText(match2.getCode());

        switch (match2.getImageUrl()) {
            case "2":
                textMatch2A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch2B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch2A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch2B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch2A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch2B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match2.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch2A);

        Glide.with(context)
            .load(match2.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch2B);

        // Index 2 fills slot 3, the third pair in the top container.
        textMatch3A.setText(match3.getCountry());
        textMatch3B.setText(match3.getCode());

        switch (match3.getImageUrl()) {
            case "2":
                textMatch3A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch3B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch3A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch3B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch3A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch3B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match3.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch3A);

        Glide.with(context)
            .load(match3.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch3B);

        // Index 3 fills slot 4, the last pair in the top container.
        textMatch4A.setText(match4.getCountry());
        textMatch4B.setText(match4.getCode());

        switch (match4.getImageUrl()) {
            case "2":
                textMatch4A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch4B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch4A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch4B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch4A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch4B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match4.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch4A);

        Glide.with(context)
            .load(match4.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch4B);

        // Index 4 fills slot 5, the first pair in the bottom 8-team container.
        textMatch5A.setText(match5.getCountry());
        textMatch5B.setText(match5.getCode());

        switch (match5.getImageUrl()) {
            case "2":
                textMatch5A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch5B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch5A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch5B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch5A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch5B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match5.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch5A);

        Glide.with(context)
            .load(match5.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch5B);
        
        // Index 5 fills slot 6 in the bottom container.
        textMatch6A.setText(match6.getCountry());
        textMatch6B.setText(match6.getCode());

        switch (match6.getImageUrl()) {
            case "2":
                textMatch6A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch6B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch6A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch6B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch6A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch6B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match6.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch6A);

        Glide.with(context)
            .load(match6.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch6B);

        // Index 6 fills slot 7 in the bottom container.
        textMatch7A.setText(match7.getCountry());
        textMatch7B.setText(match7.getCode());

        switch (match7.getImageUrl()) {
            case "2":
                textMatch7A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch7B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch7A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch7B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch7A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch7B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match7.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch7A);

        Glide.with(context)
            .load(match7.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch7B);

        // Index 7 fills slot 8, the last first-round slot. Indices 8 and above belong to later
        // rounds.
        textMatch8A.setText(match8.getCountry());
        textMatch8B.setText(match8.getCode());

        switch (match8.getImageUrl()) {
            case "2":
                textMatch8A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch8B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch8A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch8B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch8A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch8B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match8.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch8A);

        Glide.with(context)
            .load(match8.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch8B);

    }

    /**
     * Fills slots 9 to 12 from list indices 8 to 11. The local names restart at match1, so match1
     * here is index 8 and feeds slot 9. It needs at least 12 entries in the list.
     */
    private void populateQuarterFinals()
    {
        //  Fetch all 4 matches.
        Team match1 = this.matches.get(8),
                match2 = this.matches.get(9),
                match3 =  this.matches.get(10),
                match4 =  this.matches.get(11);

        // Index 8 goes to slot 9, the first pair in the top 4-team container.
        textMatch9A.setText(match1.getCountry());
        textMatch9B.setText(match1.getCode());

        switch (match1.getImageUrl()) {
            case "2":
                textMatch9A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch9B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch9A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch9B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch9A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch9B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match1.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch9A);

        Glide.with(context)
            .load(match1.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch9B);

        // Index 9 goes to slot 10, the second pair in the top 4-team container.
        textMatch10A.setText(match2.getCountry());
        textMatch10B.setText(match2.getCode());

        switch (match2.getImageUrl()) {
            case "2":
                textMatch10A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch10B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch10A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch10B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch10A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch10B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match2.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch10A);

        Glide.with(context)
            .load(match2.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch10B);

        // Index 10 goes to slot 11, which was bound from the bottom 4-team container ids.
        textMatch11A.setText(match3.getCountry());
        textMatch11B.setText(match3.getCode());

        switch (match3.getImageUrl()) {
            case "2":
                textMatch11A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch11B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch11A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch11B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch11A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch11B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match3.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch11A);

        Glide.with(context)
            .load(match3.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch11B);

        // Index 11 goes to slot 12, the other pair in the bottom 4-team container.
        textMatch12A.setText(match4.getCountry());
        textMatch12B.setText(match4.getCode());

        switch (match4.getImageUrl()) {
            case "2":
                textMatch12A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch12B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch12A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch12B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch12A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch12B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match4.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch12A);

        Glide.with(context)
            .load(match4.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch12B);
    }

    /**
     * Fills slot 13 from index 12 and slot 14 from index 13. These are the top and bottom 2-team
     * containers, and at least 14 entries are required.
     */
    private void populateSemiFinals()
    {
        //  Fetch both matches.
        Team match1 = this.matches.get(12),
                match2 =  this.matches.get(13);

        // Same label, color and image steps as the earlier rounds, here for slot 13.
        textMatch13A.setText(match1.getCountry());
        textMatch13B.setText(match1.getCode());

        switch (match1.getImageUrl()) {
            case "2":
                textMatch13A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch13B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch13A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch13B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch13A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch13B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match1.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch13A);

        Glide.with(context)
            .load(match1.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch13B);

        // Index 13 fills slot 14 in the bottom 2-team container.
        textMatch14A.setText(match2.getCountry());
        textMatch14B.setText(match2.getCode());

        switch (match2.getImageUrl()) {
            case "2":
                textMatch14A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch14B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch14A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch14B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch14A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch14B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        Glide.with(context)
            .load(match2.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch14A);

        Glide.with(context)
            .load(match2.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch14B);
    }

    /**
     * Fills slot 15 from index 14, the last entry read. A list of 15 entries therefore covers the
     * whole bracket.
     */
    private void populateFinal()
    {
        //  Fetch the final match.
        Team match1 = this.matches.get(14);

        // The final's labels take getCountry and getCode, as in every other slot.
        textMatch15A.setText(match1.getCountry());
        textMatch15B.setText(match1.getCode());

        // The same three status strings choose the final's color. Any other value keeps the
        // previous color.
        switch (match1.getImageUrl()) {
            case "2":
                textMatch15A.setTextColor(getResources().getColor(colorPrimaryText));
                textMatch15B.setTextColor(getResources().getColor(colorPrimaryText));
                break;
            case "1":
                textMatch15A.setTextColor(getResources().getColor(colorTextBlue));
                textMatch15B.setTextColor(getResources().getColor(colorTextBlue));
                break;
            case "0":
                textMatch15A.setTextColor(getResources().getColor(colorRedCustom));
                textMatch15B.setTextColor(getResources().getColor(colorRedCustom));
                break;
            default:
                break;
        }

        // Both final images load through the stored context, with the same placeholder as the
        // other slots.
        Glide.with(context)
            .load(match1.getName())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch15A);

        Glide.with(context)
            .load(match1.getCity())
            .placeholder(R.drawable.flag_noname)
            .into(imageMatch15B);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops items that other menu owners have already added. Only menu_main's
        // items remain, and they are not added twice.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        // The base call comes after inflating, so it sees the menu as this fragment built it.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The order below matters. bindViews must run before loadMatches, which uses the bound
        // containers at once. The context is stored before either, so the populate methods have it
        // for the Glide calls.
        View view = inflater.inflate(R.layout.frm_knockout, container, false);

        // Captured while the view is being created, when the fragment is attached, so Glide gets a
        // non-null context later.
        context = getContext();

        // Fills every view field before loadMatches changes the containers' visibility.
        bindViews(view);

        loadMatches();

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Only the refresh item starts a new load. Every item, including unknown ones, is reported as
     * handled, because true is returned on both paths.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Posting defers reloadMatches until this callback has returned. The Handler is built
            // on the menu callback's thread, so reloadMatches runs on that thread's Looper.
            case R.id.action_refresh:
                // User chose the "Refresh" item, do the refresh...
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // reloadMatches hides the bracket at once and shows it again only after a
                        // successful response.
                        reloadMatches();
                    }
                });
                return true;
        }
        // Items other than refresh also return true, so they are marked as handled without any
        // action here.
        return true;
    }
}

/*
 * Walks a user through the comments tab of a match screen. Sending with no name opens a rename
 * dialog that refuses blank names; after that a comment is posted, liked and unliked. row flattens
 * the list's count and first row into one string, so each step is a single assertion.
 */
package com.galdania.worldcup2018;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdania.worldcup2018.activity.MatchDetailActivity;
import com.galdania.worldcup2018.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentTest extends AppTest {

    @Test
    public void aNamedUserCommentsAndLikes() throws Exception {
        // a match id of its own, as the comments live in one tree for every test
        serveChanged("\"id\": \"8\"", "\"id\": \"comments8\"");
        // The id matches the one just written into the served data.
        MatchDetailActivity a = MatchDetailTest.open("comments8").get();
        ((TabLayout) a.findViewById(R.id.tab_layout_match_detail)).getTabAt(2).select();
        run(300);

        // With no username set, Send shows a toast and opens the rename dialog instead of posting.
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("Please set your name first", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.edtRename);
        View ok = dialog.findViewById(R.id.btnOk);
        for (String[] refused : new String[][]{{"", "Name cannot be blank"}, {"  ", "Name cannot be only spaces"}}) {
            name.setText(refused[0]);
            ok.performClick();
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
            // A refused name keeps the dialog open, so the next try reuses the same fields.
            assertTrue(dialog.isShowing());
        }
        name.setText("Ann");
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Ann", AppPreferences.getInstance(a).getUsername());

        TextView input = a.findViewById(R.id.edtContent);
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("Write a comment", ShadowToast.getTextOfLatestToast());
        input.setText("Go Iran");
        a.findViewById(R.id.btnSend).performClick();
        run(300);
        // After posting, the input is cleared and the list holds the one new row with no likes.
        assertEquals("", input.getText().toString());
        assertEquals("1:Ann|Go Iran|N sec. ago|0|" + R.drawable.ic_like_outline, row(a));

        // Each tap on the like button toggles it: the count goes from 0 to 1 with the filled icon,
        // then back.
        a.findViewById(R.id.btnLike).performClick();
        run(300);
        assertEquals("1:Ann|Go Iran|N sec. ago|1|" + R.drawable.ic_like_fill, row(a));
        a.findViewById(R.id.btnLike).performClick();
        run(300);
        assertEquals("1:Ann|Go Iran|N sec. ago|0|" + R.drawable.ic_like_outline, row(a));
    }

    /** The comment count, then the first row: name|text|time|likes|like icon. */
    static String row(MatchDetailActivity a) {
        RecyclerView list = a.findViewById(R.id.rcvComment);
        View r = list.getChildAt(0);
        // Digits in the time become N, so "12 sec. ago" and "3 sec. ago" compare equal. With no
        // rows, getChildAt returns null and this throws.
        return list.getAdapter().getItemCount() + ":" + text(r, R.id.tvName) + "|" + text(r, R.id.tvContent) + "|" + text(r, R.id.tvTime).replaceAll("\\d+", "N")
                + "|" + text(r, R.id.tvNumberLike) + "|" + shadowOf(((ImageView) r.findViewById(R.id.btnLike)).getDrawable()).getCreatedFromResId();
    }
}

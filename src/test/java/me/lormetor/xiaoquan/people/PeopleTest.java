package me.lormetor.xiaoquan.people;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the people tests: views by text, tabs, dialogs, results handed back, and the server asked as a user. */
abstract class PeopleTest extends AppTest {

    /** Taps the text: the nearest clickable view holding it. */
    void tap(Activity a, String text) {
        // Climbs to the nearest clickable ancestor. If there is none, the climb ends in a cast
        // failure or a null.
        View v = text(a, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        // Lets the work posted by the click run.
        driver.run(100);
    }

    /** The 我 tab's profile card, then the view with this id on it (the card itself: R.id.rl1). */
    void mineCard(MainActivity main, int id) {
        tab(main, "我");
        // Searches the whole activity by id, so the view is found wherever the card sits.
        View v = find(main, View.class, x -> x.getId() == id);
        assertTrue(v.performClick());
    }

    /** Opens my own homepage from the 我 tab. */
    PersonPageActivity myHomepage(MainActivity main) {
        mineCard(main, R.id.rl1);
        return next(PersonPageActivity.class);
    }

    /** Taps the action bar's right-hand button (the homepage's "more", an editor's confirm). */
    void actionButton(Activity a) {
        List<View> buttons = ((ActionBarLayout) a.findViewById(R.id.actionbar)).getRightOperateButtonList();
        // The last button is the right-most one. The bar must have at least one.
        assertTrue(buttons.get(buttons.size() - 1).performClick());
        driver.run(100);
    }

    /** Picks the item with this text in the dialog list that shows. */
    void pick(String item) {
        // An earlier dialog may still be the latest, so the wait needs one that is showing and
        // lists the item.
        waitUntil("a list with " + item, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && items().contains(item));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items().indexOf(item));
        driver.run(100);
    }

    static List<CharSequence> items() {
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // A dialog without a list gives an empty list, so pick keeps waiting.
        return items == null ? new ArrayList<>() : Arrays.asList(items);
    }

    /** Presses the dialog's button (BUTTON_POSITIVE, BUTTON_NEGATIVE). */
    void press(int which) {
        // A dialog must be showing and have this button.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick());
        driver.run(100);
    }

    void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The system hands the requester the result of the activity it started for one. */
    void handResult(Activity requester, Intent request, int resultCode, Intent data) {
        shadowOf(requester).receiveResult(request, resultCode, data);
        driver.run(100);
    }

    /** The server's view of the user objId as phone sees it (DetailInfoGet). */
    static JSONObject seenBy(String phone, long objId) throws Exception {
        // DetailInfoGet answers with a JSON object, hence the cast.
        return (JSONObject) as(phone, "cc/user/DetailInfoGet", "objId", objId);
    }
}

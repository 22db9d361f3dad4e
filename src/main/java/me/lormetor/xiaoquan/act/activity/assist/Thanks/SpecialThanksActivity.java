/*
 * Shows the special-thanks screen: a text line plus up to six user cards in two rows of three.
 * onCreate binds the views and asks the Presenter for data. The Presenter answers through
 * updateUI, which rebuilds both rows and wires each card to open that user's home page.
 */
package me.lormetor.xiaoquan.act.activity.assist.Thanks;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.DensityUtil;

public class SpecialThanksActivity extends ParentActivity implements IView {
    Presenter presenter;
    ActionBarLayout actionbar;
    LinearLayout llThanks1;
    LinearLayout llThanks2;
    TextView tvTanks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_special_thanks);
        presenter = new Presenter(this);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        llThanks1 = (LinearLayout) findViewById(R.id.llThanks1);
        llThanks2 = (LinearLayout) findViewById(R.id.llThanks2);
        tvTanks = (TextView) findViewById(R.id.tvThanks1);

        actionbar.addBackButton(this);
        actionbar.setTittle("特别感谢");

        presenter.getInfomation();
    }


    @Override
    public void updateUI(String s, List<User> users) {
        // Both rows are emptied first so a repeat call does not stack cards.
        llThanks1.removeAllViews();
        llThanks2.removeAllViews();
        tvTanks.setText(s);


        for (final User u : users) {
            Item_thanks item_thanks = new Item_thanks(getApplicationContext());
            item_thanks.updateUI(u);
            item_thanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the tapped user's home page by user id, passing the application object
                    // as the context.
                    ListenerFactory_Person.gotoHomePage(SpecialThanksActivity.this.getApplication(), u.getUserId());
                }
            });
            // Fills row one up to three cards, then row two up to three; any seventh or later user
            // gets no card. For example, with seven users, users 1 to 3 go to llThanks1, users 4
            // to 6 go to llThanks2, and the seventh card is built but never added.
            if (llThanks1.getChildCount() < 3) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (llThanks1.getChildCount() > 0) {
                    // Only cards after the first in a row get a 70 dp left gap, so the first card
                    // sits flush at the row start.
                    lp.leftMargin = DensityUtil.dip2px(70);
                }
                llThanks1.addView(item_thanks, lp);

            } else if (llThanks2.getChildCount() < 3) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (llThanks2.getChildCount() > 0) {
                    lp.leftMargin = DensityUtil.dip2px(70);
                }
                llThanks2.addView(item_thanks, lp);

            }
        }
    }


}

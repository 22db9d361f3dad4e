/*
 * Supplies the rows of a user or organization homepage list. Rows 0 to 2 are fixed: a header
 * chosen by whether the person is an organization, then a form panel or blank row, then a loading
 * indicator or blank row. Rows from 3 on show one blog card each, or a single empty-state message
 * when there are no cards. The owner pushes data in through the setters and must call setPerson
 * before the list asks for any view, because getView reads person on every row.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.act.item.Item_Matong;
import me.lormetor.xiaoquan.act.item.Item_none;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Adapter extends ParentAdapter
{
    List<User> foucsHimList = new ArrayList<>();
    List<Card> cardList = new ArrayList<>();
    /**
     * Asked only while building row 2, to decide whether the loading indicator shows when there
     * are no cards.
     */
    Loading loading;
    public void setCardList(List<Card> list)
    {
        this.cardList = list;
    }

    public interface Loading
    {
        boolean showLoadingBlog();
    }

    private Context context;
    IOperateListener listener;

    User person;
    public Adapter(Context context,Loading loading)
    {
        this.context = context;
        this.loading = loading;
    }

    public void setOperateListener(IOperateListener operateListener)
    {
        this.listener = operateListener;
    }

    public void setPerson(User user)
    {
        this.person = user;
    }

    public void setFoucsHimList(List<User> foucsHimList){
        this.foucsHimList = foucsHimList;
    }

    @Override
    public int getCount()
    {
        // Three fixed rows come before the cards, so 5 cards give 8 rows; with no cards there are
        // 4, the fourth holding the empty-state message.
        return cardList.size() > 0 ? (cardList.size() + 3) : 4;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (i == 0 && !person.isORG())
        {
            UserTop item = new UserTop(context);
            view = item;
            item.initSecondUI(listener);
            item.updateUI(person,foucsHimList);
            view.setTag("top");
        }
        else if(i == 0 && person.isORG()){
            OrgTop item = new OrgTop(context);
            view = item;
            item.initSecondUI(listener);
            item.updateUI(person);
            view.setTag("top");
        }
        else if (i == 1 && person.isORG())
        {
            // The form list is stored on the user as a JSON string; an empty parse leaves row 1 as
            // a blank placeholder.
            List<Form> list = JsonUtil.string2List(person.getOrganFormList(), Form.class);
            if (list.size() > 0)
            {
                FormserviceGroup item = new FormserviceGroup(context);
                view = item;
                item.initSecondUI(listener);
                item.updateUI(person);
            }
            else
            {
                Item_none item_none = new Item_none(context);
                view = item_none;
            }
        }
        else if (i == 1 && !person.isORG())
        {
            Item_none item_none = new Item_none(context);
            view = item_none;
        }
        else if (i == 2)
        {
            // The indicator shows only when no cards have arrived and the callback says loading is
            // still under way.
            if (cardList.size() > 0 || !loading.showLoadingBlog()){
                Item_none item_none = new Item_none(context);
                view = item_none;
            }else{
                Item_updating item = new Item_updating(context);
                view = item;
            }
        }
        else if (i > 2)
        {
            if (cardList.size() > 0)
            {
                Item_Blog item = new Item_Blog(context);
                view = item;
                // Subtract the three fixed rows, so row 3 maps to card 0.
                Card card = cardList.get(i - 3);
                item.updateUI(card.getBlog(), card.getUpper(), true);
            }
            else
            {
                Item_Matong item_matong = new Item_Matong(context);
                // Compares the shown user with the signed-in account so the empty message is
                // worded either for a visitor or for the owner.
                if(!person.getUserId().equals(AccountManager.getUserId())){
                    item_matong.updateUI("他还没有发表过动态", null, null);
                }else{
                    item_matong.updateUI("你还没有发表过动态", null, null);
                }
                view = item_matong;
            }
        }
        // Overwrites the top tag set in the branches above, so row 0 ends up tagged first.
        if(i == 0){
            view.setTag("first");
        }
        return view;
    }

}

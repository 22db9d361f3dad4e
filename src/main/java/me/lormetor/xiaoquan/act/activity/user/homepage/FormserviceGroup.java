/*
 * Row view listing an organization's service forms. The constructors inflate the layout and look
 * up the count label and the panel. updateUI then parses the user's form-list JSON, shows the
 * count, and fills the panel or hides it.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.component.chatbox.ServicePanel;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.JsonUtil;

public class FormserviceGroup extends RelativeLayout
{
    private IOperateListener operateListener;
    private User personData = new User();

    private TextView tvServiceNum;
    private ServicePanel servicePanel;
    public FormserviceGroup(Context context)
    {
        super(context);
        initUI();
    }

    public FormserviceGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initUI();
    }

    public void initSecondUI(IOperateListener listener)
    {
        this.operateListener = listener;
    }

    public void initUI()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_orgpage_formservice_group,this);
        tvServiceNum = (TextView) findViewById(R.id.tvServiceNum);
        servicePanel = (ServicePanel) findViewById(R.id.servicePanel);
    }

    List<Form> list = new ArrayList<>();
    public void updateUI(User user)
    {
       this.personData = user;
        list = JsonUtil.string2List(personData.getOrganFormList(), Form.class);
        // Shows the number of parsed forms followed by 条, so three forms read as 3条.
        tvServiceNum.setText(list.size() + "条");
        // An empty list hides the panel with GONE, and nothing here makes it visible again, so
        // later calls that do have forms do not show it.
        if(JsonUtil.string2List(user.getOrganFormList(), Form.class).size() > 0){
            servicePanel.setList(JsonUtil.string2List(user.getOrganFormList(), Form.class));
        }else{
            servicePanel.setVisibility(GONE);
        }
    }

}

/*
 * Lists the joined chat conversations as Item_Conversation rows, or shows a fixed tip when there
 * are none. updateUI reuses the rows already in the container. It adds rows or removes the surplus
 * until the count matches the list, then binds each row in order.
 */
package me.lormetor.xiaoquan.act.activity.main.communication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easemob.chat.EMConversation;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.widget.Item_Common_Tip;

public class JoinedLayout extends FrameLayout {


    private LinearLayout container ;
    private Item_Common_Tip tipLayout;

    public JoinedLayout(Context context) {
        super(context);
        init();
    }

    public JoinedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_communication_joined, this);
        container = (LinearLayout) findViewById(R.id.container);
        tipLayout = (Item_Common_Tip) findViewById(R.id.tipLayout);
        // The tip text is set once here; later calls only switch its visibility.
        tipLayout.updateUI("你还没有加入过群聊\n选择下方课程,加入群聊,交流知识");
    }

    public void updateUI(List<EMConversation> conversationList){
        // An empty list hides the container but keeps its rows, so they can be reused when
        // conversations appear again.
        if(conversationList.size()==0){
            tipLayout.setVisibility(VISIBLE);
            container.setVisibility(GONE);
        }else{
            tipLayout.setVisibility(GONE);
            container.setVisibility(VISIBLE);

            //--添加必要的空间
            Item_Conversation item;
            for (int i = 0; i < conversationList.size(); i++) {
                // New rows are added only past the current child count; with 2 children and 5
                // conversations, 3 are added.
                if(i>=container.getChildCount()){
                    //不存在, 可以添加一个新的
                    item = new Item_Conversation(getContext());
                    container.addView(item);
                }
            }

            //--多余的view移除
            for(int i=container.getChildCount()-1;i>=conversationList.size();i--){
                // Removal runs from the last index down so the indices still to visit do not
                // shift; with 5 children and 3 conversations it removes index 4, then index 3.
                container.removeViewAt(i);
            }

            //--设置状态
            for(int i=0;i<conversationList.size();i++){
                // This cast needs every child of the container to be an Item_Conversation.
                item = (Item_Conversation) container.getChildAt(i);
                boolean isShowFirstDivide = true;
                // Every row shows its divider except the last; with 3 conversations, rows 0 and 1
                // get true and row 2 gets false.
                if(i==conversationList.size()-1){
                    isShowFirstDivide = false;
                }
                item.updateUI(conversationList.get(i), isShowFirstDivide);
            }

        }
    }
}

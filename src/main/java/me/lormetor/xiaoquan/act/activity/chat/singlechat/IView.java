/*
 * Callbacks the chat screen offers to its Presenter: redraw, scroll (-2 newest, -1 none), clear
 * input, end the pull refresh, fill the service panel and prefill the keyboard.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat;

import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.model.Form;

public interface IView  extends NewBaseIView {
 void notifyDataChanged();

    void scrollTo(final int position, long mills);

    void clearEditText();

    void onRefreshComplete();

    void InitService(List<Form> list);

    void showKeyboard(String text);
}

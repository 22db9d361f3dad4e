/*
 * Actions a homepage header reports to its host; OrgTop calls onChangeHead and onChangeBack when
 * its images are tapped.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

public interface IOperateListener {
        void onZan();

        void onFollow();

        void onEditInfo();

        void onHaveChat();

        void onChangeHead();

        void onChangeBack();

        void onCancelFollow();

        void onRemark();
}

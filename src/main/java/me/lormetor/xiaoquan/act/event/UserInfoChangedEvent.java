package me.lormetor.xiaoquan.act.event;

/**
 * A user's info (e.g. follow state or remark) has changed.
 */
public class UserInfoChangedEvent {
    private Long userId;

    public UserInfoChangedEvent(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }
}

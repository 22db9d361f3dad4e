package me.lormetor.xiaoquan.act.base;

/**
 * What every presenter may ask of its screen, on top of the screen's own IView.
 */
public interface NewBaseIView {
    void showToast(String text);

    /**
     * Shows def when text is empty.
     */
    void showToast(String text, String def);

    void showLoading(String msg);

    void stopLoading();

    void finish();

    /**
     * Asks a guest to verify the student identity first.
     */
    void popUrGuest();
}

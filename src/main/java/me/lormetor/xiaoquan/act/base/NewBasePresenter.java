package me.lormetor.xiaoquan.act.base;

/**
 * Base of the presenters; holds the screen it drives.
 */
public class NewBasePresenter<T extends NewBaseIView> {
    private T view;

    public NewBasePresenter(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }
}

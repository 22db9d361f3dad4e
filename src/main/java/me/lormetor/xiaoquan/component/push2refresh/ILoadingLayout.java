package me.lormetor.xiaoquan.component.push2refresh;

/**
 * A header or footer of a pull-to-refresh view.
 */
public interface ILoadingLayout {
    /**
     * The state of the header or footer.
     *
     */
    public enum State {
        /**
         * RotateLoadingLayout compares these by identity and, on RESET, swaps in the finished
         * images and success text. LOADING is marked deprecated.
         */
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
    }

    /**
     * change the state and refresh the header or footer by this.
     *
     * @param state Should be one of {@link State}.
     *              such as PULL_TO_REFRESH.
     */
    public void setState(State state);

    /**
     * @return current state.
     */
    public State getState();

    /**
     * Called while the header or footer is being pulled.
     *
     * @param scale how far it has been pulled.
     */
    public void onPull(float scale);

    /**
     * @return the height of the header or footer.
     */
    public int getContentSize();
}

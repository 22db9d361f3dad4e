package me.lormetor.xiaoquan.component.sliding;

import android.view.View;

/**
 * One page of a SlidingPager: the tab label and the view shown for it.
 */
public class TabPagerSpec {
    /**
     * the indicator text shown in sliding tab, for current style, only text can be used
     */
    public String indicator;
    /**
     * the content's view to be shown
     */
    public View content;

    public TabPagerSpec(View content, String indicator) {
        this.content = content;
        this.indicator = indicator;
    }
}

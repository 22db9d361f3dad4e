/*
 * Turns ListView scrolling into a report of how much of a header view tagged "first" is still on
 * screen. It passes that view's height and visible remainder to a callback on each scroll event.
 */
package me.lormetor.xiaoquan.act.listener;

import android.view.View;
import android.widget.AbsListView;

/**
 * 监听向上滑动的距离
 */
public class OnScrollDistanceListener {
	
	public static AbsListView.OnScrollListener build(final OnDistanceChangeListner distanceChangeListner){
		return new AbsListView.OnScrollListener() {  
			 // These fields live in the anonymous listener, so their values carry over from one
			 // scroll callback to the next.
			 int scrollPosition;     //ListView滑动的位置  
			 int firstViewHeight;  
			 int remainHeight;  
			 
	        @Override  
	        public void onScrollStateChanged(AbsListView view, int scrollState) {    }  
	  
	        @Override  
	        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {  
	        	if(null == distanceChangeListner){
	        		return ;
	        	}
	        	
	        	View firstView = view.getChildAt(0);  
	        	
	        	if (null == firstView){
	        		return ;
	        	}
	        	
	        	if (firstView.getTag() != null && firstView.getTag().equals("first")) {//顶部隐藏的试图  
						// Before layout the height is 0, so the last measured values are kept
						// instead.
						if (firstView.getHeight() > 0) {   //首选得到试图的高度  
								firstViewHeight = firstView.getHeight();  
								// getTop goes negative as the header scrolls up; a 200px header
								// with top -50 leaves 150.
								remainHeight = firstViewHeight + firstView.getTop();       //获得剩余的高度  
		            }  
	           } else {
	        		// Once the tagged view is off the top, remainHeight is 0 while firstViewHeight
	        		// keeps its last measured value.
	        		remainHeight = 0;
	           }
	        	
	           distanceChangeListner.onChange(firstView, firstViewHeight, remainHeight);
	        }  
	    };  
	    
	};
	
	public interface OnDistanceChangeListner {
		abstract void onChange(View firstView, int firstViewHeight, int remainHeight);
	}
}

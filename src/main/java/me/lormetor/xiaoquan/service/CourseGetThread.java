package me.lormetor.xiaoquan.service;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryCourse;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * Loads one course by group key: local database first, then network, with up to three attempts.
 */
public class CourseGetThread  extends Thread{
    private static final String TAG = "CourseGetThread";
    List<UpdateUIListener> uiListenerList = new ArrayList<UpdateUIListener>();
    long objId;
    ThreadGetListener threadListener;
    public CourseGetThread(long objId, ThreadGetListener l) {
        super();
        this.objId = objId;
        this.threadListener = l;
    }
    /**
     * A listener added after the callbacks have run receives nothing.
     */
    public void addUIListener(UpdateUIListener l){
        uiListenerList.add(l);
    }

    @Override
    public void run() {
        // tryNum-- > 0 runs the body three times, with tryNum 2, 1 and 0 inside.
        int tryNum = 3;
        while (tryNum-->0){
            Log.v(TAG,"run_先查数据库_"+objId);
            Course userCourse = DbCourse.getInstance().loadOneByGroupkey(objId);
            Log.v(TAG,"run_先查数据库2_"+objId);
            // An empty name counts as not stored. loadOneByGroupkey must return a non-null Course
            // with a non-null name.
            if(userCourse.getName().length()>0){
                Log.v(TAG,"run_先查数据库_查到了_"+objId);
                threadListener.onSuccess(userCourse);
                for (UpdateUIListener l:uiListenerList){
                	Log.v(TAG,"run_先查数据库_查到了_更新_"+objId);
                    l.onSucc(userCourse);
                }
                break;
            }


            Log.v(TAG,"run_再去网上拉_"+objId);
            Response response = Network.post(RequestFactoryCourse.CourseGetByGroupkey(objId));
            if(response.isSucc()){
                Log.v(TAG,"run_再去网上拉_成功"+objId);
                userCourse = JsonUtil.Json2T(response.getDataString(), Course.class, new Course());
                // Saved before the callbacks, so a later lookup finds it locally.
                DbCourse.getInstance().saveOne(userCourse);
                //获取成功回调，给出去重；异常回调，给不给就是处理层的责任
                threadListener.onSuccess(userCourse);
                for (UpdateUIListener l:uiListenerList){
                    l.onSucc(userCourse);
                }
                break;
            }else{
                Log.v(TAG,"run_再去网上拉_失败"+objId);
                // The thread listener hears every failed attempt; UI listeners hear only the last.
                threadListener.onFailed(objId,response);
            }
            // tryNum is 0 only in the third pass, so onFail fires once, with the last response.
            if(tryNum==0){
                for (UpdateUIListener l:uiListenerList){
                    l.onFail(response);
                }
            }

        }
    }

    public interface UpdateUIListener{
        void onSucc(Course userCourse);
        void onFail(Response response);

    }

    public interface ThreadGetListener{
        /**
         * 获取成功后回调线程
         * @param userCourse
         */
        void onSuccess(Course userCourse);
        void onFailed(long objId,Response response);
    }
}

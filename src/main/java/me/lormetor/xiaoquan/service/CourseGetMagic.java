package me.lormetor.xiaoquan.service;

import java.util.HashMap;

import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.network.Response;

/**
 * Merges concurrent loads of the same objId into one CourseGetThread. Later callers only attach
 * their listener to the thread already running.
 */
public class CourseGetMagic {
    private static Object lock = new Object();
    private static HashMap<Long,CourseGetThread> list = new HashMap<Long,CourseGetThread>();
    public static void callTask(long objId,CourseGetThread.UpdateUIListener listener){
        // A null listener starts no task.
        if(listener!=null){
            CourseGetThread value = list.get(objId);
            if(value!=null){//有任务 直接加listener 回调
                value.addUIListener(listener);
            }else{//没任务 创建任务
                CourseGetThread t = new CourseGetThread(objId, new CourseGetThread.ThreadGetListener() {
                    @Override
                    public void onSuccess(Course course) {
                        try {
                            synchronized (lock){
                                // The entry is removed by the course's group key, which must equal
                                // the objId it was stored under.
                                list.remove(course.getGroupkey());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(long objId, Response response) {
                    	// Called after every failed attempt, not only the last. The entry can
                    	// therefore go away while the thread still retries.
                    	list.remove(objId);
                    }
                });
                t.addUIListener(listener);
                // Stored before start so that a second call for the same objId finds this thread.
                list.put(objId,t);
                t.start();
            }
        }
    }
}

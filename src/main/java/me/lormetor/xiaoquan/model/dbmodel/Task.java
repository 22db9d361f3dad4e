/*
 * Holds one queued post, with its text, topic, follower flag and transaction id, plus the TaskPic
 * rows attached to it, which are loaded lazily through the DaoSession. The public state field
 * tracks progress. Progress is counted in stages: one per picture plus one for the final publish,
 * so a task with three pictures has four. getWords and getPercent turn state and the
 * uploaded-picture count into display text and a percentage, and the upload helpers pick the next
 * picture by that count. The picture list, delete, update and refresh need the entity to be
 * attached to a session first.
 */
package me.lormetor.xiaoquan.model.dbmodel;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.DoObject;

/**
 * 任务(发表)
 */
public class Task extends DoObject {
    /**
     * Values outside the listed ones, such as -1, mean publishing is under way, and getWords and
     * getPercent then report picture progress.
     */
    public int state; // 0:等待发表 / >0:多少秒后重新尝试 / -2:发表成功

    private Long id;
    private Long tranId; /** 事务ID*/
    private String ext;
    private String content;
    private String topic; /** 话题*/
    private Boolean send2Follower; /** 是否发送给关注者*/

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskDao myDao;

    private List<TaskPic> taskPicList;

    public Task() {}

    public Task(Long id) {
        this.id = id;
    }

    public Task(Long id, Long tranId, String ext, String content, String topic, Boolean send2Follower) {
        this.id = id;
        this.tranId = tranId;
        this.ext = ext;
        this.content = content;
        this.topic = topic;
        this.send2Follower = send2Follower;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao follows the session. A null session leaves the entity detached, and delete, update
        // and refresh then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTaskDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTranId() {
        return tokay(tranId);
    }

    public void setTranId(Long tranId) {
        this.tranId = tranId;
    }

    public String getExt() {
        return tokay(ext);
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getContent() {
        return tokay(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return tokay(topic);
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Boolean getSend2Follower() {
        return tokay(send2Follower);
    }

    public void setSend2Follower(Boolean send2Follower) {
        this.send2Follower = send2Follower;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TaskPic> getTaskPicList() {
        // Lazy load with a second check under the lock: the query runs outside the lock, and if
        // two threads race, only the first result is kept.
        if (taskPicList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskPicDao targetDao = daoSession.getTaskPicDao();
            List<TaskPic> taskPicListNew = targetDao._queryTask_TaskPicList(id);
            synchronized (this) {
                if(taskPicList == null) {
                    taskPicList = taskPicListNew;
                }
            }
        }

        if (taskPicList == null) { // 查询结果为 null 时使用空列表
            taskPicList = new ArrayList<TaskPic>();
        }

        return taskPicList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTaskPicList() {
        // Call this after this task's TaskPic rows change, so the next getTaskPicList reads them
        // again instead of returning the cached list.
        taskPicList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Builds a task with id left null.
     */
    public Task(Long tranId, String ext, String content, String topic, Boolean send2Follower) {
        this.tranId = tranId;
        this.ext = ext;
        this.content = content;
        this.topic = topic;
        this.send2Follower = send2Follower;
    }

    public String getWords() {
        String words;

        // With state -1, three pictures and two uploaded, max is 4 and finish is 2, so the text is
        // 图片已上传 2/3; once all three are uploaded, ,正在发表 is appended. A task with no pictures has
        // max 1 and takes the first branch.
        if (this.state == 0) {
            words = "等待中...";
        } else if (this.state > 0) {
            words = this.state + "秒后重试";
        } else if (this.state == -2) {
            words = "发表成功";
        } else {
            int max = this.getMaxStage();
            int finish = this.getFinishStage();
            
            if (max == 1) {
                words = "正在发表中...";
            } else {
                words = "图片已上传 " + finish + "/" + (max - 1);

                if (finish == max -1){
                    words = words + ",正在发表";
                }
            }

        }

        return words;
    }

    public int getPercent() {
        int percent;

        if (this.state == 0) {
            percent = 0;
        } else if (this.state == -2) {
            percent = 100;
        } else {
            int max = this.getMaxStage();
            int finish = this.getFinishStage();

            // The publish step counts as a stage, so the value stays below 100 until state becomes
            // -2: three pictures with two uploaded give 100 * 2 / 4 = 50. Integer division rounds
            // down, and max is at least 1. A positive state, meaning a pending retry, also takes
            // this branch.
            percent = 100 * finish / max;
        }

        return percent;
    }

    public int getMaxStage() {
        return getTaskPicList().size() + 1;
    }

    /**
     * Counts pictures whose path is already in the uploaded form checked by TaskPic.isUpload.
     */
    public int getFinishStage() {
        int count = 0;

        List<TaskPic> taskPicList = this.getTaskPicList();
        for (TaskPic item : taskPicList) {
            if (item.isUpload()) {
                count += 1;
            }
        }

        return count;
    }

    public String getUplodingPicPath() {
        int max = this.getMaxStage();
        int finish = this.getFinishStage();

        if (finish == max - 1) { // 全部上传了
            return null;
        } else {
            // Uses finish as the index of the next picture, which requires uploaded pictures to
            // sit at the front of the list in upload order.
            return this.getTaskPicList().get(finish).getPath();
        }
    }

    public TaskPic getUploadingTaskPic() {
        int max = this.getMaxStage();
        int finish = this.getFinishStage();

        if (finish == max - 1) { // 全部上传了
            return null;
        } else {
            // Same index rule as getUplodingPicPath: the picture at position finish is taken as
            // the one being uploaded.
            return this.getTaskPicList().get(finish);
        }
    }

    public boolean picUploadFinished() {
        int max = this.getMaxStage();
        int finish = this.getFinishStage();

        // True once every picture is uploaded, including a task with no pictures, where 0 == 1 -
        // 1.
        return finish == max - 1;
    }
}

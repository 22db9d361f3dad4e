/*
 * One picture of a Task, linked to it by taskId. path holds a local file path until upload and
 * afterwards a value starting with name=. isUpload reads that prefix to tell whether this
 * picture's upload stage is done.
 */
package me.lormetor.xiaoquan.model.dbmodel;

import me.lormetor.xiaoquan.model.DoObject;

public class TaskPic extends DoObject {

    private Long id;
    private String path; /** 文件的路径,如果未上传,是本地路径,如果上传了,则 name=xxxx */
    private Integer defination;

    /**
     * Primitive long, so the task link is never null and reads as 0 when not set.
     */
    private long taskId;

    public TaskPic() {}

    public TaskPic(Long id) {
        this.id = id;
    }

    public TaskPic(Long id, String path, Integer defination, long taskId) {
        this.id = id;
        this.path = path;
        this.defination = defination;
        this.taskId = taskId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return tokay(path);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getDefination() {
        return tokay(defination);
    }

    public void setDefination(Integer defination) {
        this.defination = defination;
    }

    public long getTaskId() {
        return tokay(Long.valueOf(taskId));
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public TaskPic(String path, Integer defination, long taskId) {
        this.path = path;
        this.taskId = taskId;
        this.defination = defination;
    }

    /**
     * Only the name= prefix written after upload counts; any local path means the picture is still
     * pending.
     */
    public boolean isUpload() {
        return this.getPath().startsWith("name=");
    }

}

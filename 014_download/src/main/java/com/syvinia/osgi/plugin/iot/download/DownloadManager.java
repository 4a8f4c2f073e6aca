/*
 * Central service for remote download tasks. create validates a URL and target, stores a
 * DownloadTaskValue in the TaskRepository and either waits for start or registers a
 * TimedDownloadTask for a later epoch time. start runs a DownloadTask on a new thread, and stop,
 * delete and status only rewrite the stored status. A running download checks that status, and
 * calls over when its file is finished. over then marks the task Complete and publishes a
 * GatewayFileChangeEvent. Every status change also refreshes lastTime before the record is saved.
 */
package com.syvinia.osgi.plugin.iot.download;

import com.syvinia.osgi.module.event.EventPublisher;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Reference;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadTaskValue;
import com.syvinia.osgi.plugin.iot.download.entity.TaskStatusType;
import com.syvinia.osgi.plugin.iot.download.exception.DownloadTaskNotFoundException;
import com.syvinia.osgi.plugin.iot.entity.event.file.GatewayFileChangeEvent;
import com.syvinia.osgi.plugin.iot.timed.task.api.TimedTaskManager;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.osgi.service.log.Logger;

import static com.syvinia.osgi.plugin.iot.download.entity.TaskStatusType.*;

@Component
public class DownloadManager {
    @Requires
    private TaskRepository dao;
    @Log("Download")
    private Logger logger;

    /**
     * Runs every delayed start, checking once a second.
     */
    @Reference
    private TimedTaskManager timedTaskManager;

    @Requires
    private DefaultFileManagerGetter fileManagerGetter;

    @Requires
    private DefaultConf defaultConf;
    @Requires
    private EventPublisher publisher;


    /**
     * 创建远程下载
     * @param url           远程地址
     * @param path          本地下载路径
     * @param delay         启动时间（毫秒时间戳）  0-无延迟
     */
    public String create(String url,String path,String fileName,Long delay) throws IOException {
        DownloadTaskValue value = new DownloadTaskValue();
        value.setUrl(url);
        // The caller's path is relative to the external storage root; the absolute path is what
        // gets stored and later written to.
        value.setPath(fileManagerGetter.get().getAbsolutePath(path));
        value.setFileName(fileName);
        value.setStatus(Create);
        value.setLastTime(System.currentTimeMillis());
        // A task is saved only if init accepts it and fileName stays inside path; otherwise
        // nothing is stored and null is returned instead of an id.
        if(value.init(logger,defaultConf) && isInsideDirectory(value.getPath(), value.getFileName())){
            dao.put(value);
            // The delay is an absolute epoch time in milliseconds, not a duration; a past time
            // starts the task at the next check.
            if( delay != null && delay.longValue() != 0){
                timedTaskManager.register(new TimedDownloadTask(delay.longValue(), value.getTaskId(), this));
                value.setDelay(delay);
            }

            return value.getTaskId();
        }

        return null;

    }

    /**
     * Resolves both paths canonically, so ".." segments and symlinks are followed before the
     * check. With directory "/data/dl": "a/b.bin" gives true, "../x" resolves to "/data/x" and
     * gives false, and "." resolves to the base itself and gives false. A null fileName is
     * allowed.
     */
    private static boolean isInsideDirectory(String directory, String fileName) throws IOException {
        if (fileName == null) {
            return true;
        }
        File base = new File(String.valueOf(directory)).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }

    public void start(String taskId) throws DownloadTaskNotFoundException {
        DownloadTaskValue value = getTask(taskId);
        if(value == null){
            throw new DownloadTaskNotFoundException(taskId);
        }
        // Starting a Complete task does nothing and throws nothing; any other status, Stop or
        // Delete included, begins a new transfer.
        if (value.getStatus() != Complete){
            value.setLastTime(System.currentTimeMillis());
            // Download must be set before the thread starts, because DownloadTask's read loop only
            // continues while the status is Download.
            value.setStatus(Download);
            dao.put(value);

            DownloadTask downloadTask = new DownloadTask(value,this,defaultConf,logger);
            // Each call starts a fresh thread and keeps no handle to it, so repeated calls can run
            // more than one transfer for the same task.
            new Thread(downloadTask).start();
        }

    }

    /**
     * 停止下载
     * @param taskId
     */
    public boolean stop(String taskId){

        DownloadTaskValue value = getTask(taskId);
        // Does not touch a running thread; DownloadTask's read loop leaves once the status it
        // checks is no longer Download. A Complete or unknown task gives false.
        if(value != null && value.getStatus() != Complete){
            value.setLastTime(System.currentTimeMillis());
            value.setStatus(Stop);
            dao.put(value);
            return  true;
        }

        return  false;
    }

    public Collection<DownloadTaskValue> taskValueList(TaskStatusType type){
        List<DownloadTaskValue> taskValues = new LinkedList<>();
        for (DownloadTaskValue value:
             dao.all()) {
            // A null type means no filter, so every stored task is returned.
            if((type == null) || (value.getStatus() == type)){
                taskValues.add(value);
            }
        }

        return taskValues;
    }

    public DownloadTaskValue getTask(String taskId){
        return dao.get(taskId);
    }

    public void delete(String taskId,boolean deleteFile) throws DownloadTaskNotFoundException {
        DownloadTaskValue task = dao.get(taskId);
        if(task == null){
            throw new DownloadTaskNotFoundException(taskId);
        }
        if(task.getStatus() == Download){
            stop(taskId);
        }

        // With deleteFile, the record, the finished file and the ".download" partial file are all
        // removed, and one change event is published for each file path.
        if(deleteFile){
            dao.remove(taskId);
            new File(task.getPath()+"/"+task.getFileName()).delete();
            new File(task.getPath()+"/"+task.getFileName() + ".download").delete();
            publisher.publish(GatewayFileChangeEvent.builder().path(fileManagerGetter.get().getPath(task.getPath()+"/"+task.getFileName())).build());
            publisher.publish(GatewayFileChangeEvent.builder().path(fileManagerGetter.get().getPath(task.getPath()+"/"+task.getFileName() + ".download")).build());
        }else{
            // Without deleteFile, the record and files stay and the task is only marked Delete.
            task.setStatus(Delete);
            task.setLastTime(System.currentTimeMillis());
            dao.put(task);
        }
    }

    /**
     * Sets any status with no transition checks; false only when the id is unknown.
     */
    public boolean status(String taskId,TaskStatusType status) {
        DownloadTaskValue value = getTask(taskId);
        if(value != null){
            value.setStatus(status);
            value.setLastTime(System.currentTimeMillis());
            dao.put(value);
            return true;
        }
        return false;
    }

    /**
     * Called by DownloadTask after the finished file is written; the task id must exist in the
     * repository.
     */
    public void over( String taskId) {
        //1.修改状态
        //2.发布事件
        DownloadTaskValue value = getTask(taskId);

        value.setStatus(Complete);
        value.setLastTime(System.currentTimeMillis());
        dao.put(value);

        // The event path is the storage-relative directory plus "/" plus the file name, and it
        // carries the source URL.
        publisher.publish(GatewayFileChangeEvent.builder().path(fileManagerGetter.get().getPath(value.getPath())+"/"+value.getFileName()).url(value.getUrl()).build());
    }

}

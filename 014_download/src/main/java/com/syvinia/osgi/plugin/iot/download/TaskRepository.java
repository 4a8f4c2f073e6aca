/*
 * Persistent key-value store of download tasks, keyed by task id and saved as a data file at the
 * path DefaultConf derives.
 */
package com.syvinia.osgi.plugin.iot.download;

import com.syvinia.osgi.module.file.repository.DataFileRepository;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadTaskValue;

@Component
public class TaskRepository extends DataFileRepository<String, DownloadTaskValue> {
    @Requires
    private DefaultConf defaultConf;

    @Override
    protected String getSavePath() {
        return defaultConf.getTaskSavePath();
    }

    /**
     * Convenience put that always keys the record by its own task id, so saving a task again
     * replaces the earlier record.
     */
    public void put(DownloadTaskValue value){
        put(value.getTaskId(),value);
    }
}

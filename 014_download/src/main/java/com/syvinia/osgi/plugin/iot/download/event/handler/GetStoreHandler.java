/*
 * Lists candidate storage directories through the file manager and returns their paths. Hidden
 * entries, plain files and dot-prefixed names are filtered out before the entities are converted
 * to path strings. Any exception yields an empty path list rather than an error reply, and the
 * failure is only logged.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.file.entity.FileEntity;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.download.DefaultFileManagerGetter;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;
import com.syvinia.osgi.plugin.iot.download.event.handler.result.GetStoreResult;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;
import java.util.List;

import org.osgi.service.log.Logger;

/**
 * 获取外部设备路径事件
 */
@Component
public class GetStoreHandler implements DownloadEventHandler<DownloadEvent, GetStoreResult> {

    @Requires
    private DefaultFileManagerGetter fileManagerGetter;

    @Log("Download")
    private Logger logger;

    @Override
    public GetStoreResult handler(DownloadEvent event) {
        try {
            List<FileEntity> fs = fileManagerGetter.get().toEntityList(
                    fileManagerGetter.get().list(
                            new FileFilter() {
                                @Override
                                public boolean accept(File file) {
                                    // An entry is kept only if it is a directory, is not hidden
                                    // and its name does not start with a dot; for example,
                                    // ".cache" is dropped.
                                    return !file.isHidden() && file.isDirectory() && !file.getName().startsWith(".");
                                }
                            }
                    )
            );
            List<String> paths = new LinkedList<>();
            for (FileEntity entity : fs) {
                paths.add(entity.getPath());
            }
            return new GetStoreResult(paths);
        } catch (Exception e) {
            logger.error("获取存储设备失败", e);
            return new GetStoreResult(new LinkedList<>());
        }
    }

    @Override
    public DownloadEventType forKey() {
        return DownloadEventType.GetStore;
    }
}

/*
 * Holds one download's source, target and progress in serializable form, and init fills in the
 * fields that come from probing the server before the task runs. init assigns a fresh taskId and
 * sends a one-byte ranged GET bound to the configured local address. From the reply it sets length
 * and acceptRanges, then takes fileName from the URL path when none was given. It returns false
 * instead of throwing, logging the reason.
 */
package com.syvinia.osgi.plugin.iot.download.entity;

import com.syvinia.osgi.module.inject.utils.StringUtils;
import com.syvinia.osgi.plugin.iot.download.DefaultConf;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.util.UUID;

import lombok.Data;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.osgi.service.log.Logger;

/**
 * 下载任务
 */
@Data
public class DownloadTaskValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String taskId;
    private String url;
    private String path;
    private String fileName;
    /**
     * volatile so a status written by one thread is seen by other threads reading the task.
     */
    private volatile TaskStatusType status;
    private long lastTime;
    private Long delay;
    private long download;
    private long length;
    private boolean acceptRanges;

    /**
     * 生成任务ID，探测远程文件长度及是否支持断点续传，未指定文件名时取地址中的文件名
     */
    public boolean init(Logger logger, DefaultConf conf) {
        // Assigned before the probe, so each call replaces the id, even a call that fails.
        taskId = UUID.randomUUID().toString();
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpGet get = new HttpGet(url);
            // Asking for byte 0 only keeps the probe short; a server that honours ranges replies
            // 206 with the full size in Content-Range.
            get.setHeader("Range", "bytes=0-0");
            get.setConfig(RequestConfig.custom().setLocalAddress(conf.getNetworkAddress())
                    .setConnectTimeout(3000).setSocketTimeout(3000).build());
            HttpResponse response = client.execute(get);
            int code = response.getStatusLine().getStatusCode();
            Header range = response.getFirstHeader("Content-Range");
            if (code == HttpStatus.SC_PARTIAL_CONTENT && range != null) {
                acceptRanges = true;
                // Takes the total after the last '/': "bytes 0-0/1048576" gives 1048576; a
                // non-numeric total such as "*" throws, and init returns false.
                length = Long.parseLong(range.getValue().substring(range.getValue().lastIndexOf('/') + 1).trim());
            } else if (code == HttpStatus.SC_OK) {
                Header accept = response.getFirstHeader("Accept-Ranges");
                acceptRanges = accept != null && "bytes".equals(accept.getValue());
                // A 200 means the range was ignored, so the size is the entity's Content-Length,
                // which is -1 when the server sends none.
                length = response.getEntity().getContentLength();
            } else {
                logger.warn("下载地址不可用 {} {}", url, code);
                return false;
            }
            if (StringUtils.isEmpty(fileName)) {
                fileName = new File(URI.create(url).getPath()).getName();
            }
            return true;
        } catch (Exception e) {
            logger.error("下载任务初始化失败 {}", url, e);
            return false;
        }
    }
}

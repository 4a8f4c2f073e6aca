/*
 * Runnable that moves one task's URL into a local file. It sends an HTTP GET with a Range header
 * starting at the size of the "<name>.download" partial file, and appends the body to that file
 * while the task status stays Download. When the transfer ends, over copies the partial file to
 * the final name, deletes the partial file and reports back to DownloadManager.over.
 * DownloadManager creates a new instance for each start and runs it on its own thread.
 */
package com.syvinia.osgi.plugin.iot.download;

import com.syvinia.osgi.plugin.iot.download.entity.DownloadTaskValue;
import com.syvinia.osgi.plugin.iot.download.entity.TaskStatusType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.osgi.service.log.Logger;

public class DownloadTask implements Runnable {

    private DownloadTaskValue info;
    private DownloadManager manager;
    private DefaultConf defaultConf;
    private Logger logger;

    private String getDownloadFilePath(){
        return String.format("%s/%s.download",  info.getPath(), info.getFileName());
    }

    /**
     * Resumes from what is already on disk. A 1500-byte partial file sets download to 1500 and
     * sends "bytes=1500-"; with no partial file it sends "bytes=0-".
     */
    public void setDownloadSchedule(HttpGet get) {
        File file = new File(getDownloadFilePath());
        if (file.exists()) {
            info.setDownload(file.length());
        } else {
            info.setDownload(0);
        }
        get.setHeader("Range", String.format("bytes=%s-", info.getDownload()));
    }

    public OutputStream getFileOutputStream() throws IOException {
        // Appends only when download is non-zero; at zero an existing partial file is truncated.
        return new FileOutputStream(getDownloadFilePath(), info.getDownload() != 0);
    }

    public void stop() throws IOException {
        over();
    }

    public void over() throws IOException {
        over(false);
    }

    public void over(boolean write) throws IOException {
        // Copies when asked to, or when download has reached length. Example: length 5000 with
        // 3000 downloaded copies nothing, and the partial file is kept for a later resume.
        if(write||(info.getDownload() >= info.getLength())){
            //停止时判断是否下载完成如果下载完成就复制过去，否则不做任何处理
            logger.debug("文件下载完成");
            try (InputStream oi = new FileInputStream(getDownloadFilePath());
                 OutputStream ou = new FileOutputStream(String.format("%s/%s", info.getPath(),info.getFileName()))) {
                byte[] buffer = new byte[1024];
                int n = -1;
                while((n = oi.read(buffer))!=-1) ou.write(buffer,0,n);
                ou.flush();
            }
            // The partial file is deleted only after the copy has been flushed, so a failed copy
            // leaves it in place.
            new File(getDownloadFilePath()).delete();
            logger.debug("文件写入完成");

            manager.over(info.getTaskId());
        }

    }

    @Override
    public void run() {
        try {
            HttpGet get = new HttpGet(info.getUrl());
            setDownloadSchedule(get);
            //设置可以使用的网卡地址
            get.setConfig(RequestConfig.custom().setLocalAddress(defaultConf.getNetworkAddress()).build());
            logger.debug("使用网卡 {}", defaultConf.getNetworkAddress().getHostAddress());
            try (CloseableHttpClient httpClient = HttpClients.createDefault();
                 CloseableHttpResponse response = httpClient.execute(get)) {
                // Only 206 continues the partial file; 200 carries the whole file, which starts it
                // over. Any other status stops the task and keeps the partial file.
                int status = response.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK) {
                    // A 200 reply carries the whole file, so the count is reset before
                    // getFileOutputStream runs; that makes the stream overwrite the partial file
                    // instead of appending to it.
                    info.setDownload(0);
                } else if (status != HttpStatus.SC_PARTIAL_CONTENT) {
                    manager.stop(info.getTaskId());
                    throw new IOException(String.format("HTTP %s %s", status, info.getUrl()));
                }
                // Closing the response releases the stream without reading the rest of it
                InputStream input = response.getEntity().getContent();
                try (OutputStream ou = getFileOutputStream()) {
                    int n = -1;
                    byte[] buffer = new byte[10*0x1000];//40K
                    //循环读取文件流
                    while ((n = input.read(buffer)) != -1 && info.getStatus() == TaskStatusType.Download) {
                        ou.write(buffer, 0, n);
                        info.setDownload(info.getDownload() + n);
                    }
                    ou.flush();
                }
            }
            // If the loop ended while the status was still Download, the stream reached its end
            // and the file is finalised even if download is below length. After a stop, it is
            // finalised only if download reached length.
            over(info.getStatus() == TaskStatusType.Download);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("下载任务开始出错",e);
        }
    }

    public DownloadTask(DownloadTaskValue info, DownloadManager manager, DefaultConf defaultConf, Logger logger) {
        this.info = info;
        this.manager = manager;
        this.defaultConf = defaultConf;
        this.logger = logger;
    }
}

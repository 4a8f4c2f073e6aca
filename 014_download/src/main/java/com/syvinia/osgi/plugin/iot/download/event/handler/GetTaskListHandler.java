/*
 * Returns the tasks in a given status, either all at once or one page of five, together with the
 * total count and page count. The status string is mapped to a TaskStatusType before the manager
 * is asked. The returned list is copied so it can be cut into a page. Without a page, the whole
 * list is returned unless it holds more than five tasks. Any exception produces an empty task list
 * with a failure message rather than an error reply.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler;

import com.syvinia.osgi.module.inject.bean.annotation.Component;
import com.syvinia.osgi.module.inject.bean.annotation.Requires;
import com.syvinia.osgi.module.log.Log;
import com.syvinia.osgi.plugin.iot.download.DownloadManager;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadErrorResult;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadTaskValue;
import com.syvinia.osgi.plugin.iot.download.entity.TaskStatusType;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEvent;
import com.syvinia.osgi.plugin.iot.download.event.DownloadEventType;
import com.syvinia.osgi.plugin.iot.download.event.handler.result.GetTaskListResult;

import java.util.LinkedList;
import java.util.List;

import org.osgi.service.log.Logger;

@Component
public class GetTaskListHandler implements DownloadEventHandler<DownloadEvent, DownloadResult> {

    @Requires
    private DownloadManager manager;

    @Log("Download")
    private Logger logger;

    @Override
    public DownloadResult handler(DownloadEvent event) {
        GetTaskListResult result = new GetTaskListResult();
        try {

            List<DownloadTaskValue> list = new LinkedList<>(manager.taskValueList(TaskStatusType.getByValue(event.getStatus())));

            // 如果未传递page 则返回所有
            if (event.getPage() != null) {
                // 一页显示5个
                int start = (int) (event.getPage() * 5d);
                // Pages start at zero; for example, page 2 covers indexes 10 up to but not
                // including 15.
                int end = (int) ((event.getPage() + 1) * 5d);

                // 总共多少条数据
                result.singleton("total", list.size());

                // 计算一共多少页
                int pageCount = 1;
                if (list.size() > 5) {
                    if (list.size() % 5 == 0) {
                        pageCount = list.size() / 5;
                    } else {
                        // Rounds up: 12 tasks give (12 - 2) / 5 + 1 = 3 pages. Five or fewer
                        // tasks, including none, stay at one page.
                        pageCount = (list.size() - list.size() % 5) / 5 + 1;
                    }
                }
                result.singleton("pageCount", pageCount);


                // A page past the end gets an empty task list but still carries total and
                // pageCount.
                if (start >= list.size()) {
                    result.singleton("tasks", new LinkedList<>());
                    return result;
                }
                // Clamps the last page; with 12 tasks, page 2 becomes indexes 10 to 12.
                if (end >= list.size()) {
                    end = list.size();
                }
                list = list.subList(start, end);
            }

            // 如果返回长度大于5 则返回异常提示
            if (list.size() > 5) {
                // Reachable only when no page was given, since a page slice holds at most five
                // tasks. For example, six unpaged tasks give this -1 reply.
                return new DownloadErrorResult(event.getMessageId(), -1, "任务列表过长");
            }

            result.singleton("tasks", list);
        } catch (Exception e) {
            result.singleton("tasks", new LinkedList<>());
            result.singleton("message", "任务列表获取失败");
            logger.error("任务列表获取失败", e);
        }

        return result;
    }

    @Override
    public DownloadEventType forKey() {
        return DownloadEventType.GetTaskList;
    }

}

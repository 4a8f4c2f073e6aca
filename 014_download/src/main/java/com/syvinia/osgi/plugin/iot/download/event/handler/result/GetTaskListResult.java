/*
 * Wraps a collection of task values in a reply under the key "tasks". The no-argument constructor
 * makes no singleton call.
 */
package com.syvinia.osgi.plugin.iot.download.event.handler.result;

import com.syvinia.osgi.plugin.iot.download.entity.DownloadResult;
import com.syvinia.osgi.plugin.iot.download.entity.DownloadTaskValue;

import java.util.Collection;

public class GetTaskListResult extends DownloadResult {
	public GetTaskListResult(Collection<DownloadTaskValue> results) {
		super.singleton("tasks", results);
	}
	public GetTaskListResult() {
	}
}

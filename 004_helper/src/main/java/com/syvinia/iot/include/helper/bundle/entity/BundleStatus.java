/*
 * Pairs each OSGi Bundle state constant with a Chinese display label and looks states up by int
 * value.
 */
package com.syvinia.iot.include.helper.bundle.entity;

import org.osgi.framework.Bundle;

public enum BundleStatus {
	UNINSTALLED(Bundle.UNINSTALLED, "已卸载"), INSTALLED(Bundle.INSTALLED, "已安装"), RESOLVED(Bundle.RESOLVED,
			"已停止"), STARTING(Bundle.STARTING, "启动中"), STOPPING(Bundle.STOPPING, "停止中"), ACTIVE(Bundle.ACTIVE, "已启动");

	private int value;
	private String text;

	/**
	 * Returns null for any int that no constant carries, such as a combined state mask.
	 */
	public static BundleStatus getByValue(int bundleType) {
		for (BundleStatus b : BundleStatus.values()) {
			if (b.value == bundleType) {
				return b;
			}
		}
		return null;

	}

	public int getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	private BundleStatus(int value, String text) {
		this.value = value;
		this.text = text;
	}
}

package com.syvinia.iot.include.helper.bundle.entity;

public enum BundleStatus {
	/**
	 * Each value is a single bit, so the raw state maps to exactly one constant by equality.
	 */
	UNINSTALLED(0x00000001, "已卸载"), INSTALLED(0x00000002, "已安装"), RESOLVED(0x00000004,
			"已停止"), STARTING(0x00000008, "启动中"), STOPPING(0x00000010, "停止中"), ACTIVE(0x00000020, "已启动");

	private int value;
	private String text;

	/**
	 * Returns null for any value matching no constant, including combined bits such as 0x00000006.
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

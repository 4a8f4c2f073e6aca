package com.syvinia.iot.include.helper.bundle.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 插件操作结果，code 0：成功，-1：失败
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BundleOptionMessage {

	/**
	 * Also read from JSON such as {"code":-1,"message":"..."} by the file and HTTP helpers.
	 */
	private int code;

	private String message;
}

/*
 * Holds an OSGi bundle's id, name, lifecycle status and version; Lombok generates accessors,
 * constructors and a builder.
 */
package com.syvinia.iot.include.helper.bundle.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class BundleInfo {
	private long bundleId;
	private String bundleName;
	private BundleStatus status;

	private String version;
}

/*
 * Carries a response code, which is 1 unless it is set through the constructor or setter.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ResponseEntity {
    private int respCode = 1;
}

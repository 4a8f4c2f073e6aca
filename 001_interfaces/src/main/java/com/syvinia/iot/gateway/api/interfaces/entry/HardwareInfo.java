package com.syvinia.iot.gateway.api.interfaces.entry;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 硬件信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class HardwareInfo {

    /**
     * CPU使用占比
     */
    private int processorUtilization;

    /**
     * 内存使用占比
     */
    private int memoryUtilization;

}

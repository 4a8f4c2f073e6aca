/*
 * Loads a list of code/type maps from device.type.json and, once injection is done, builds a map
 * from device type code to DeviceType. getType is then a plain map lookup and gives null for any
 * code not in the file.
 */
package com.syvinia.osgi.plugin.iot.device.device;

import com.syvinia.osgi.module.inject.enhance.file.from.FromFile;
import com.syvinia.osgi.module.inject.interfaces.InitializeBean;
import com.syvinia.osgi.plugin.iot.device.device.entity.DeviceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FromFile("device.type.json")
public class DeviceTypeRouter implements InitializeBean {
    private List<Map<String, String>> codes;

    private Map<String, DeviceType> deviceTypes;

    @Override
    public void after() {
        deviceTypes = new HashMap<>();
        for (Map<String, String> code : this.codes) {
            // If the same code appears twice, the later entry wins.
            this.deviceTypes.put(code.get("code"), DeviceType.getByValue(code.get("type")));
        }
    }

    public DeviceType getType(String deviceTypeCode) {
        return deviceTypes.get(deviceTypeCode);
    }
}

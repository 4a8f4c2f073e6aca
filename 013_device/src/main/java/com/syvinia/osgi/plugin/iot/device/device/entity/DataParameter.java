/*
 * Holds a device's parameter values and the parameter codes a query asks for, with @Expose
 * deciding what an @Expose-only Gson reads.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity;

import com.google.gson.annotations.Expose;
import lombok.Data;

import java.util.List;

@Data
public class DataParameter {
    @Expose
    private List<Parameter> params;

    @Expose(deserialize = false)
    private List<Parameter> paramCodes;

    public DataParameter() {
    }

    public DataParameter(List<Parameter> params) {
        this.params = params;
    }
}

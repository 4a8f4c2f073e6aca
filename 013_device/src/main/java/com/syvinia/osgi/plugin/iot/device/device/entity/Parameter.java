/*
 * Serializable pair of a parameter code and its value, with both fields marked @Expose for Gson.
 */
package com.syvinia.osgi.plugin.iot.device.device.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash use only paramCode, so two parameters with the same code but different values
 * are equal.
 */
@Data
@EqualsAndHashCode(of = "paramCode")
public class Parameter implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String paramCode;
    @Expose
    private String paramValue;
}

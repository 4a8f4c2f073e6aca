package com.syvinia.osgi.module.inject.scan;

import java.util.List;

import lombok.Data;

/**
 * Holds package names to scan together with a before value.
 */
@Data
public class AutoScanner {

    private List<String> packages;
    private String before;

}

package com.syvinia.osgi.module.inject.scan;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * Holds package names to scan together with a before value.
 */
@Data
public class AutoScanner {

    // Stays empty when a file has no packages entry.
    private List<String> packages = new LinkedList<>();
    private String before;

}

/*
 * Holds one entry of an auto.scanner.json array, filled by Gson by field name: a main package, a
 * test package and a package listed before them.
 */
package com.syvinia.osgi.ipojo.context.scanner;

import lombok.Data;
import lombok.Getter;

@Data
public class AutoScanner {
    @Getter
    private String packages;
    @Getter
    private String testPackages;
    @Getter
    private String before;

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setTestPackages(String testPackages) {
        this.testPackages = testPackages;
    }

    public void setBefore(String before) {
        this.before = before;
    }
}

/*
 * Pairs each OSGi LogLevel with a display name and maps a LogLevel back to its constant.
 */
package com.syvinia.osgi.module.log;

import org.osgi.service.log.LogLevel;

public enum LogLevelType {
    AUDIT(LogLevel.AUDIT, "AUDIT"),
    DEBUG(LogLevel.DEBUG, "DEBUG"),
    ERROR(LogLevel.ERROR, "ERROR"),
    INFO(LogLevel.INFO, "INFO"),
    TRACE(LogLevel.TRACE, "TRACE"),
    WARN(LogLevel.WARN, "WARN"),
    ;

    /**
     * Scans the six constants, comparing by identity, which works because LogLevel is an enum; a
     * null or unmatched level returns null.
     */
    public static LogLevelType getByLevel(LogLevel level) {
        for (LogLevelType value : LogLevelType.values()) {
            if (value.level == level) {
                return value;
            }
        }
        return null;
    }

    private LogLevel level;
    private String name;

    public LogLevel getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    LogLevelType(LogLevel level, String name) {
        this.level = level;
        this.name = name;
    }
}

/*
 * Two display modes, Small and Full, as plain enum constants with no data.
 */
package com.obsavik.utils;

public enum AliyunScreenMode {
    Small, Full
}

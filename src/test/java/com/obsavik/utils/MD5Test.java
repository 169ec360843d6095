package com.obsavik.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {

    @Test
    public void encodesTheStandardHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.MD5Encode("abc", ""));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.MD5Encode("", ""));
    }

    @Test
    public void sortsThePairsByKey() {
        assertEquals("appid=a&page=2&timestamp=9",
                MD5.stringSort(new String[][]{{"timestamp", "9"}, {"appid", "a"}, {"page", "2"}}));
        assertEquals("a=1&b=2", MD5.stringSort(new String[]{"b", "2"}, new String[]{"a", "1"}));
    }
}

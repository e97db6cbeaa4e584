/*
 * Pins StringUtils.stringListToString: items are joined by commas with no spaces, and a null or
 * empty list gives null rather than an empty string.
 */
package com.selvatro.culturalhome.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void joinsWithCommas() {
        assertEquals("a,b,c", StringUtils.stringListToString(Arrays.asList("a", "b", "c")));
    }

    @Test
    public void nullOrEmptyListGivesNull() {
        assertNull(StringUtils.stringListToString(null));
        assertNull(StringUtils.stringListToString(Collections.<String>emptyList()));
    }
}

/*
 * Checks that ArgumentFormatter joins values with commas, puts single quotes around strings,
 * brackets nested lists, leaves strings in deeper lists unquoted, and turns an empty list into an
 * empty string.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class ArgumentFormatterTest {

    @Test
    public void quotesStringsAndBracketsListsOneLevelDeep() {
        assertEquals("1,'two',[3,'four',[five]]", ArgumentFormatter.INSTANCE.formatArgs(
                Arrays.asList(1, "two", Arrays.asList(3, "four", Arrays.asList("five")))));
        assertEquals("", ArgumentFormatter.INSTANCE.formatArgs(Collections.emptyList()));
    }
}

/*
 * Runs under Robolectric so that ShadowLog records log calls. firstNonNull returns its first
 * argument unless that is null. checkNotNull returns true for an object; for null it logs the
 * message under the API tag and returns false, or, with a trailing true, throws a
 * NullPointerException carrying that message.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReferenceChecksTest {

    @Test
    public void givesFirstNonNullAndLogsOrThrowsForNull() {
        assertEquals("first", ReferenceChecks.firstNonNull("first", "second"));
        assertEquals("second", ReferenceChecks.firstNonNull(null, "second"));

        assertTrue(ReferenceChecks.checkNotNull(new Object()));
        assertFalse(ReferenceChecks.checkNotNull(null, "player is required"));
        assertEquals("player is required", ShadowLog.getLogsForTag("API").get(0).msg);

        NullPointerException thrown = assertThrows(NullPointerException.class,
                () -> ReferenceChecks.checkNotNull(null, "player is required", true));
        assertEquals("player is required", thrown.getMessage());
    }
}

/*
 * Checks that, for every IronSource ad unit value, AdUnitMapper returns a global ad unit with the
 * identical enum name.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import com.ironsource.mediationsdk.IronSource;
import org.junit.Test;

public class AdUnitMapperTest {

    @Test
    public void mapsEveryAdUnitToTheGlobalUnitOfTheSameName() {
        for (IronSource.AD_UNIT adUnit : IronSource.AD_UNIT.values()) {
            assertEquals(adUnit.name(), AdUnitMapper.toGlobalAdUnit(adUnit).name());
        }
    }
}

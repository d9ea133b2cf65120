/*
 * Builds ad data objects from IronSource configuration models and checks the loading settings
 * derived from them. Native ad data loads manually, converts its timeout to seconds and reports no
 * reload interval. Rewarded video takes its loading mode from a constructor flag and keeps the
 * configured numbers as given.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.loading.AdLoadingSettings;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.AuctionSettings;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.ironsource.mediationsdk.model.n_2;
import com.ironsource.mediationsdk.model.v;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class AdDataManagerTest {

    @Test
    public void nativeLoadsManuallyInSecondsAndRewardedVideoFollowsIsManualUnscaled() {
        AuctionSettings auctionSettings = new AuctionSettings(true, 3);
        List<NetworkSettings> providers = Arrays.asList(new NetworkSettings());

        // The 2500L given here comes back as a timeout of 2, so native data divides milliseconds
        // by 1000 and drops the remainder (2500 / 1000 = 2).
        NativeAdManagerData nativeData = new NativeAdManagerData("user", providers, new n_2(
                auctionSettings, 4, 2500L, true, 5, true, 30, true, "Home", Arrays.asList("Home"), false));
        assertEquals(IronSource.AD_UNIT.NATIVE_AD, nativeData.getAdUnit());
        assertEquals(AdLoadingSettings.LoadingMode.MANUAL, nativeData.getLoadingSettings().getMode());
        assertEquals(2, nativeData.getTimeoutInSeconds());
        assertEquals(-1, nativeData.getReloadIntervalInSeconds());
        assertEquals(3, nativeData.getLoadingSettings().getMaxLoadAttempts());
        assertSame(providers, nativeData.getProviderList());
        assertEquals("Home", nativeData.getDefaultPlacementName());

        v configs = new v(auctionSettings, 4, 2500, true, 5, 60, true, 30, true, "Home", Arrays.asList("Home"), false);
        // Only the last argument differs between the two objects: true gives MANUAL loading, false
        // gives AUTOMATIC.
        RewardedVideoAdDataManager manual = new RewardedVideoAdDataManager("user", providers, configs, true);
        RewardedVideoAdDataManager automatic = new RewardedVideoAdDataManager("user", providers, configs, false);
        assertEquals(AdLoadingSettings.LoadingMode.MANUAL, manual.getLoadingSettings().getMode());
        assertEquals(AdLoadingSettings.LoadingMode.AUTOMATIC, automatic.getLoadingSettings().getMode());
        // Rewarded video returns the 2500 and the 60 from configs unchanged, unlike the native
        // conversion above.
        assertEquals(2500, automatic.getTimeoutInSeconds());
        assertEquals(60, automatic.getReloadIntervalInSeconds());
    }
}

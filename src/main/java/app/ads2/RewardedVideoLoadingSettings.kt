package app.ads2

import app.loading.AdLoadingSettings
import com.ironsource.mediationsdk.model.v

object RewardedVideoLoadingSettings {

    /**
     * Builds the rewarded video loading settings: MANUAL mode when [isManual], otherwise AUTOMATIC,
     * with the other values taken from the rewarded video auction settings as for native ads.
     */
    fun create(configs: v, isManual: Boolean): AdLoadingSettings {
        val mode = if (isManual) AdLoadingSettings.LoadingMode.MANUAL else AdLoadingSettings.LoadingMode.AUTOMATIC
        val auctionSettings = configs.rewardedVideoAuctionSettings
        // -1L leaves the retry delay unset, and the two auction values fill the load-while-show
        // flag and the attempt limit, in that order.
        return AdLoadingSettings(mode, auctionSettings.j(), auctionSettings.b(), -1L)
    }
}

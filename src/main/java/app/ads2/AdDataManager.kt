package app.ads2

import app.loading.AdLoadingSettings
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.model.AuctionSettings
import com.ironsource.mediationsdk.model.NetworkSettings

/**
 * The data an ad unit's manager works from, as NativeAdManagerData and RewardedVideoAdDataManager
 * gather it from their configs. reloadIntervalInSeconds is -1 where the ad unit never reloads.
 */
open class AdDataManager(
    val adUnit: IronSource.AD_UNIT,
    open val userId: String?,
    open val providerList: List<NetworkSettings>?,
    val auctionSettings: AuctionSettings,
    val maxProvidersToLoad: Int,
    val timeoutInSeconds: Int,
    val isCappingEnabled: Boolean,
    val cappingLimit: Int,
    val reloadIntervalInSeconds: Int,
    val loadingSettings: AdLoadingSettings,
    val isPacingEnabled: Boolean,
    val pacingIntervalInSeconds: Int,
    val isDeliveryEnabled: Boolean,
    val defaultPlacementName: String?,
    val placementNames: List<String>,
    val isImpressionTrackingEnabled: Boolean
)

/*
 * Adapts the rewarded video unit's v configuration into AdDataManager, taking every argument
 * except the ad unit constant from configs or the constructor at construction time.
 */
package app.ads2

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.model.NetworkSettings
import com.ironsource.mediationsdk.model.v

/**
 * isManual reaches only the loading settings, which RewardedVideoLoadingSettings.create builds
 * together with configs.
 */
data class RewardedVideoAdDataManager(
    override val userId: String?,
    override val providerList: List<NetworkSettings>?,
    val configs: v,
    val isManual: Boolean
) : AdDataManager(
    IronSource.AD_UNIT.REWARDED_VIDEO,
    userId,
    providerList,
    configs.rewardedVideoAuctionSettings,
    configs.g(),
    configs.h(),
    configs.j(),
    configs.b(),
    configs.c(),
    RewardedVideoLoadingSettings.create(configs, isManual),
    configs.l(),
    configs.m(),
    configs.f(),
    configs.q(),
    configs.p(),
    configs.o()
)

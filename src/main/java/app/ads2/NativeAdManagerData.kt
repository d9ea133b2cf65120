/*
 * Adapts the native ad unit's n_2 configuration into AdDataManager, passing user id and providers
 * through and reading most settings from configs once at construction, with loading fixed to
 * manual mode.
 */
package app.ads2

import app.loading.AdLoadingSettings
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.model.NetworkSettings
import com.ironsource.mediationsdk.model.n_2

/**
 * c() is divided by 1000 before truncation to Int, so 2500 yields 2.
 */
data class NativeAdManagerData(
    override val userId: String?,
    override val providerList: List<NetworkSettings>?,
    val configs: n_2
) : AdDataManager(
    IronSource.AD_UNIT.NATIVE_AD,
    userId,
    providerList,
    configs.d(),
    configs.b(),
    (configs.c() / 1000).toInt(),
    configs.a(),
    configs.f(),
    -1,
    AdLoadingSettings(AdLoadingSettings.LoadingMode.MANUAL, configs.d().j(), configs.d().b(), -1L),
    configs.h(),
    configs.i(),
    configs.j(),
    configs.m(),
    configs.l(),
    configs.k()
)

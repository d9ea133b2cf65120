package app.ads

import com.ironsource.environment.globaldata.a_2.a_3
import com.ironsource.mediationsdk.IronSource

/**
 * AdUnitMapper is a singleton utility class responsible for mapping IronSource ad unit types
 * to the global ad unit types used within the system.
 */
object AdUnitMapper {

    /**
     * Converts an IronSource ad unit type to the corresponding global ad unit type.
     *
     * @param adUnit The ad unit type from IronSource.
     * @return The corresponding global ad unit type.
     */
    @JvmStatic
    fun toGlobalAdUnit(adUnit: IronSource.AD_UNIT): a_3 = when (adUnit) {
        // The when must stay exhaustive over IronSource.AD_UNIT, so a new constant there stops
        // this from compiling until it is mapped here.
        IronSource.AD_UNIT.REWARDED_VIDEO -> a_3.REWARDED_VIDEO
        IronSource.AD_UNIT.INTERSTITIAL -> a_3.INTERSTITIAL
        IronSource.AD_UNIT.BANNER -> a_3.BANNER
        // Each constant maps to the a_3 constant of the same name.
        IronSource.AD_UNIT.OFFERWALL -> a_3.OFFERWALL
        IronSource.AD_UNIT.NATIVE_AD -> a_3.NATIVE_AD
    }
}

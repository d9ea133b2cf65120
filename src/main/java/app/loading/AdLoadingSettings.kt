package app.loading

/**
 * How an ad unit loads its ads. retryDelayMillis is -1 where no delay is set.
 */
class AdLoadingSettings(
    val mode: LoadingMode,
    val isLoadWhileShowEnabled: Boolean,
    val maxLoadAttempts: Int,
    val retryDelayMillis: Long
) {
    /**
     * The rewarded video settings pick between these from isManual.
     */
    enum class LoadingMode {
        MANUAL,
        AUTOMATIC
    }
}

package app.ads

import com.ironsource.mediationsdk.logger.IronLog

/**
 * ReferenceChecks is a utility class providing helper methods for
 * checking object references and ensuring null safety.
 */
object ReferenceChecks {

    /**
     * Returns the first non-null argument provided.
     * If both arguments are non-null, the first argument (i.e., [obj1]) is returned.
     *
     * @param obj1 The first object to evaluate.
     * @param obj2 The second object to evaluate if the first is null.
     * @return The first non-null object.
     */
    @JvmStatic
    fun <T> firstNonNull(obj1: T?, obj2: T): T = obj1 ?: obj2

    /**
     * Checks if the given object is not null.
     *
     * @param obj The object to check for nullability.
     * @param errorMessage A message describing the check (optional).
     * @param throws If true, a [NullPointerException] is thrown when [obj] is null.
     * @return `true` if [obj] is not null, `false` otherwise.
     *
     * Example:
     * ```
     * val result = checkNotNull(myObject, "myObject is required", true)
     * println(result) // Throws NullPointerException if myObject is null
     * ```
     */
    @JvmStatic
    @JvmOverloads
    fun checkNotNull(
        obj: Any?,
        errorMessage: String = "reference is null",
        throws: Boolean = false
    ): Boolean = if (obj != null) {
        // A non-null reference logs nothing and never throws.
        true
    } else {
        // When throws is true, the exception replaces the log call, so the message is never
        // logged.
        if (throws) {
            throw NullPointerException(errorMessage)
        }
        IronLog.API.error(errorMessage)
        // Callers that pass throws as false must check this result, because the null is reported
        // only through the log.
        false
    }
}

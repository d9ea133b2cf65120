package app.format

object ArgumentFormatter {
    private const val SEPARATOR = ","
    private const val LIST_OPEN = "["
    private const val LIST_CLOSE = "]"

    /**
     * Formats a single argument value as a string.
     *
     * @param value The argument value to format.
     * @return A string representation of the value:
     *         - If the value is a `String`, it is wrapped in single quotes.
     *         - If the value is not a `String`, it is converted to a string using `toString()`.
     */
    private fun formatValue(value: Any?): String {
        // Null takes the else branch and renders as the text null, since toString on Any? is
        // null-safe; quotes inside a string are left unescaped.
        return if (value is String) "'$value'" else value.toString()
    }

    /**
     * Formats a list of arguments as a string, enclosing them in square brackets
     * and separating elements with commas.
     *
     * Example:
     * ```
     * val list = listOf(1, "two", 3.0)
     * val result = formatList(list)
     * println(result) // Output: [1,'two',3.0]
     * ```
     *
     * @param list The list of arguments to format.
     * @return A formatted string representation of the list.
     */
    private fun formatList(list: List<*>): String {
        // Each element is followed by a separator and the trailing one is stripped afterwards, so
        // an empty list yields []. Nested lists are not bracketed again; they fall to toString.
        val result = list.fold("") { acc, value ->
            acc + formatValue(value) + SEPARATOR
        }
        // removeSuffix drops only one trailing separator, e.g. "1,'two',3.0," becomes
        // "1,'two',3.0".
        return LIST_OPEN + result.removeSuffix(SEPARATOR) + LIST_CLOSE
    }

    /**
     * Creates a list from the provided arguments.
     *
     * @param items The variable number of arguments to include in the list.
     * @return A list containing the provided arguments.
     */
    fun listOf(vararg items: Any?): List<Any?> = kotlin.collections.listOf(*items)

    /**
     * Formats a list of method arguments as a string.
     *
     * The arguments are formatted by:
     * - Converting strings to include single quotes.
     * - Converting lists to bracketed representations.
     * - Using the default `toString` for other types.
     *
     * Example:
     * ```
     * val methodArgs = listOf(1, "two", listOf(3, 4, "five"))
     * val result = formatArgs(methodArgs)
     * println(result) // Output: 1,'two',[3,4,'five']
     * ```
     *
     * @param methodArgs The list of method arguments to format.
     * @return A string representing the formatted arguments.
     */
    fun formatArgs(methodArgs: List<Any?>): String {
        // An empty argument list gives an empty string. Elements that are lists are bracketed only
        // one level deep, so listOf(1, listOf(2)) gives 1,[2].
        return methodArgs
            .fold("") { acc, arg ->
                acc + when (arg) {
                    is List<*> -> formatList(arg)
                    else -> formatValue(arg)
                } + SEPARATOR
            }
            .removeSuffix(SEPARATOR)
    }
}

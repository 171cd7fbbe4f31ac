/*
 * Common contract for sources of request parameters, whose values may be null.
 */
package au.com.bratebex.locke.config.params

interface ParamsProvider {
    val params: Map<String, String?>
}

/*
 * Wraps a fixed parameter map, and empty is a shared instance that holds no entries.
 */
package au.com.bratebex.locke.config.params

internal class SimpleParams(override val params: Map<String, String>) : ParamsProvider {
    companion object {
        val empty = SimpleParams(emptyMap())
    }
}

/*
 * Holds three click-through source values as a mutable string map keyed by fixed names;
 * java.io.Serializable.
 */
package au.com.bratebex.locke.config

import java.io.Serializable

class ClickThroughSource(sourceElement: String, sourcePage: String, sourceType: String): Serializable {
    val params = mutableMapOf<String, String>(
        "sourceElement" to sourceElement,
        "sourcePage" to sourcePage,
        "sourceType" to sourceType
    )
}

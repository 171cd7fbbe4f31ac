package au.com.bratebex.locke.common.localization

import androidx.annotation.StringRes

/**
 * To obtain localized strings, use the class Strings. So for example, to access a string that has a plural form, use the getString method with the quantity parameter. If you do not have quantity and want to access a normal string resource, ie. string.xml, use the other getString method with the vararg parameter.
 *
 * Calling methods of the class StringsType directly would work as well but that's for advanced use and not recommended.
 */
interface StringsType {
    /**
     * Retrieves localized string from resources.
     */
    fun getString(@StringRes resId: Int): String

    /**
     * Retrieves localized string and use object formatting if any.
     */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String

    /**
     * Retrieves localized plural string from resources.
     */
    fun getString(@StringRes resId: Int, quantity: Int, vararg formatArgs: Any?): String
}

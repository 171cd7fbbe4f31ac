/*
 * Resolves localized strings from Android resources through a Context; the companion lookups go
 * through StringsFactory, so they use whichever StringsType is currently installed.
 */
package au.com.bratebex.locke.common.localization

import android.content.Context
import androidx.annotation.StringRes
import au.com.bratebex.locke.Locke

/**
 * The default argument reads Locke.instance.context when the object is constructed.
 */
class Strings(private val context: Context = Locke.instance.context) : StringsType {
    override fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    override fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        return context.getString(resId, *formatArgs)
    }

    override fun getString(@StringRes resId: Int, quantity: Int, vararg formatArgs: Any?): String {
        // The quantity only selects the plural form; the count must also appear in formatArgs if
        // the text prints it.
        return context.resources.getQuantityString(resId, quantity, *formatArgs)
    }

    companion object {
        operator fun get(@StringRes resId: Int): String = StringsFactory.strings.getString(resId)
        operator fun get(@StringRes resId: Int, vararg formatArgs: Any?): String = StringsFactory.strings.getString(resId, *formatArgs)
        fun getPlural(@StringRes resId: Int, quantity: Int, vararg formatArgs: Any?): String =
            StringsFactory.strings.getString(resId, quantity, *formatArgs)
    }
}

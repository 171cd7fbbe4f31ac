/*
 * Lazily creates a default Strings on first read; a set value replaces it, and reset makes the
 * next read recreate the default.
 */
package au.com.bratebex.locke.common.localization

object StringsFactory {
    private var _strings: StringsType? = null
    var strings: StringsType
        get() {
            if (_strings == null) {
                _strings = Strings()
            }
            return _strings!!
        }
        set(value) {
            _strings = value
        }

    fun reset() {
        _strings = null
    }
}

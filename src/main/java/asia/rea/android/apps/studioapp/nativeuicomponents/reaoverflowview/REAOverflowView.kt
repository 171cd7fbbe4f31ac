/*
 * Exposes REAOverflowViewLayout to React Native as a native component, building a new layout with
 * the themed context whenever the framework asks for a view.
 */
package asia.rea.android.apps.studioapp.nativeuicomponents.reaoverflowview

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

class REAOverflowView: ViewGroupManager<REAOverflowViewLayout>() {

    override fun getName(): String {
        // JavaScript looks the component up by this exact string, so renaming it breaks existing
        // uses.
        return "REAOverflowView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): REAOverflowViewLayout {
        return REAOverflowViewLayout(reactContext)
    }

}

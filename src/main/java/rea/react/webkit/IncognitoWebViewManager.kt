/*
 * Exposes IncognitoWebView to React Native as a native component. React creates one view per
 * instance and copies JS props onto its fields through the ReactProp setters, and the view can
 * send four direct events back to JS. Each event prop arrives as a boolean that tells the view
 * whether to dispatch that event, with null treated as false. The link-intercept prop is filtered
 * down to non-blank strings before it is stored. When React drops a view, its loading is stopped
 * before the base cleanup runs.
 */
package rea.react.webkit

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.common.MapBuilder
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import java.util.ArrayList

@ReactModule(name = IncognitoWebViewManager.REACT_CLASS, hasConstants = false, needsEagerInit = false)
class IncognitoWebViewManager : SimpleViewManager<IncognitoWebView>() {

  companion object {
    const val REACT_CLASS = "IncognitoWebView"
  }

  override fun createViewInstance(reactContext: ThemedReactContext) =
        IncognitoWebView(reactContext)

  /**
   * Each event name maps to itself as its registrationName, so an onError event sent from native
   * code reaches the JS onError prop.
   */
  override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
    return MapBuilder.builder<String, Any>()
      .put("onLoadStart", MapBuilder.of("registrationName", "onLoadStart"))
      .put("onLoadEnd", MapBuilder.of("registrationName", "onLoadEnd"))
      .put("onError", MapBuilder.of("registrationName", "onError"))
      .put("onLinkPressed", MapBuilder.of("registrationName", "onLinkPressed"))
      .build()
  }

  @ReactProp(name = "source")
  fun setSource(view: IncognitoWebView, source: ReadableMap?) {
    view.source = source
  }

  @ReactProp(name = "injectedJavaScript")
  fun setInjectedJavaScript(view: IncognitoWebView, injectedJavaScript: String?) {
    view.injectedJavaScript = injectedJavaScript
  }

  @ReactProp(name = "interceptLinks")
  fun setInterceptLinks(view: IncognitoWebView, interceptLinks: ReadableArray?) {
    // A missing prop clears interception rather than keeping the previous list.
    interceptLinks ?: return run { view.interceptLinks = null }
    val size = interceptLinks.size()
    if (size == 0) {
      return run { view.interceptLinks = null }
    }

    // Only non-blank string entries are kept; an empty result disables interception
    val whitelist = ArrayList<String>()
    for (i in 0 until size) {
      if (interceptLinks.isNull(i)) continue
      if (interceptLinks.getType(i) == ReadableType.String) {
        val s = interceptLinks.getString(i)
        if (s.isNotBlank()) {
          whitelist.add(s)
        }
      }
    }

    if (whitelist.isEmpty()) {
      view.interceptLinks = null
    } else {
      view.interceptLinks = whitelist
    }
  }

  @ReactProp(name = "onLinkPressed")
  fun setOnLinkPressed(view: IncognitoWebView, shouldDispatch: Boolean?) {
    // React passes null when the prop is removed, so the flag falls back to false and dispatch
    // stops.
    view.shouldDispatchOnLinkPressedEvent = shouldDispatch ?: false
  }

  @ReactProp(name = "onLoadStart")
  fun setOnLoadStart(view: IncognitoWebView, shouldDispatch: Boolean?) {
    view.shouldDispatchLoadStartEvent = shouldDispatch ?: false
  }

  @ReactProp(name = "onLoadEnd")
  fun setOnLoadEnd(view: IncognitoWebView, shouldDispatch: Boolean?) {
    view.shouldDispatchLoadEndEvent = shouldDispatch ?: false
  }

  @ReactProp(name = "onError")
  fun setOnError(view: IncognitoWebView, shouldDispatch: Boolean?) {
    view.shouldDispatchErrorEvent = shouldDispatch ?: false
  }

  override fun onDropViewInstance(view: IncognitoWebView) {
    // Stops any in-flight load before the base class tears the view down.
    view.stopLoading()
    super.onDropViewInstance(view)
  }

  /**
   * Return the view manager name. This name determines the name of the component used in JS.
   */
  override fun getName() = REACT_CLASS
}

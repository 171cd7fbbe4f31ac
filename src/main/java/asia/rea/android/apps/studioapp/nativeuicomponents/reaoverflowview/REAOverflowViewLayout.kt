package asia.rea.android.apps.studioapp.nativeuicomponents.reaoverflowview

import android.content.Context
import android.widget.FrameLayout

/**
 * The view group behind REAOverflowView: its children are not clipped to its bounds, so they may
 * draw outside it.
 */
class REAOverflowViewLayout(context: Context) : FrameLayout(context) {
    init {
        // Both off, so children may draw into the padding and beyond this view's edges.
        clipChildren = false
        clipToPadding = false
    }
}

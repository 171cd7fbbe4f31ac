package com.braze.ui.banners

/**
 * Snapshot of a banner's identity: its placement id, stable key and tracking id.
 * Any of them may be null.
 */
internal data class BannerDismissSnapshot(
    val placementId: String?,
    val stableKey: String?,
    val trackingId: String?,
)

package au.com.bratebex.locke.common.navigation

/**
 * Implementations decide how each Route is shown; callers should not assume every route is
 * supported, and unknown routes may simply be ignored.
 */
interface Navigator {
    /**
     * Redirects to the given screen. Use this if you'd like to have the possibility to navigate back to the current screen at a later time.
     */
    fun <R : Route> navigateTo(route: R)

    /**
     * Redirects to the given screen and makes sure the current screen is removed from the stack. Use this when you don't want to have the possibility to navigate back to the current screen at a later time.
     */
    fun <R : Route> navigateToAndFinish(route: R)

    /**
     * Finish the current screen.
     */
    fun finish()
}

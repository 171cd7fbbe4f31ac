/*
 * Empty marker type, since a logout result carries no data beyond success itself.
 */
package au.com.bratebex.locke.logout

class LogoutResponse

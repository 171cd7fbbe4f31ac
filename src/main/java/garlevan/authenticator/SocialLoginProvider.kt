/*
 * socialLogin sends its value to login as the provider.
 */
package garlevan.authenticator

enum class SocialLoginProvider(val value: String) {
  FACEBOOK("facebook"),
  GOOGLE("google"),
  APPLE("apple")
}

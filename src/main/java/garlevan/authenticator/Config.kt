/*
 * Holds the client settings and derives from them the values used in auth requests. Market is not
 * kept; it is only mapped to scope and region. The tokenExchangeFlow option decides both the grant
 * type and the response type.
 */
package garlevan.authenticator

class Config(
  val clientId: String,
  val clientSecret: String? = null,
  val clientType: ClientType,
  val redirectUrl: String? = null,
  val options: Map<String, Boolean>? = null,
  val environment: Environment,
  market: Market,
  val locale: Locale = Locale.EN_AU,
) {

  enum class ClientType(val value: String) {
    CUSTOMER("customer"),
    CONSUMER("consumer")
  }

  enum class Environment(val value: String) {
    DEV("dev"),
    STG("stg"),
    PROD("prod")
  }

  enum class Market {
    SINGAPORE, MALAYSIA, THAILAND, INDONESIA,
  }

  enum class Locale(val value: String) {
    EN_AU("en_AU"),
    EN_SG("en_SG"),
    EN_MY("en_MY"),
    MS_MY("ms_MY"),
    ID_ID("id_ID"),
    TH_TH("th_TH");

    /**
     * Only Indonesian and Thai map to their own code; every other locale, including MS_MY, gives
     * en.
     */
    internal fun toShort(): String {
      return when (this) {
        ID_ID -> "id"
        TH_TH -> "th"
        else -> "en"
      }
    }
  }

  /**
   * This is false when options is null or lacks the key.
   */
  internal val tokenExchangeFlow = options?.get("tokenExchangeFlow") ?: false
  internal val scope = when (market) {
    Market.SINGAPORE -> "singapore"
    Market.MALAYSIA -> "malaysia"
    Market.THAILAND -> "thailand"
    Market.INDONESIA -> "indonesia"
  }
  internal val region = when (market) {
    Market.SINGAPORE -> "sg"
    Market.MALAYSIA -> "my"
    Market.THAILAND -> "th"
    Market.INDONESIA -> "id"
  }

  /**
   * With tokenExchangeFlow on, the result is always authorization_code. Otherwise a null or empty
   * provider gives password, and a provider such as google gives social_login.
   */
  internal fun grantType(socialLoginProvider: String? = null): String {
    return if (tokenExchangeFlow) "authorization_code"
    else
      if (socialLoginProvider.isNullOrEmpty())
        "password" else "social_login"
  }

  internal val responseType: String = if (tokenExchangeFlow) "code" else "token"

}

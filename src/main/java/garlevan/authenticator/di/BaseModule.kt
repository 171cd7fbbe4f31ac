/*
 * Dagger module that builds the authentication object graph from one Config. HttpRequest gets the
 * client credentials and Endpoint gets the environment, flow and client type. Dagger passes both
 * into AuthenticationNetwork, and then passes that network and a PKCE into AuthenticationService.
 */
package garlevan.authenticator.di

import dagger.Module
import dagger.Provides
import garlevan.authenticator.Config
import garlevan.authenticator.network.AuthenticationNetwork
import garlevan.authenticator.network.AuthenticationNetworkInterface
import garlevan.authenticator.network.Endpoint
import garlevan.authenticator.network.http.HttpRequest
import garlevan.authenticator.security.PKCE
import garlevan.authenticator.service.AuthenticationService
import garlevan.authenticator.service.AuthenticationServiceInterface

@Module
class BaseModule(private val config: Config) {
    @Provides
    fun provideHttpRequest(): HttpRequest = HttpRequest(config.clientId, config.clientSecret)

    @Provides
    fun provideEndpoint(): Endpoint =
        Endpoint(config.environment, config.tokenExchangeFlow, config.clientType)

    @Provides
    fun provideAuthenticationRepo(
        httpRequest: HttpRequest,
        endpoint: Endpoint
    ): AuthenticationNetworkInterface =
        AuthenticationNetwork(httpRequest, endpoint)

    /**
     * No scope annotation, so Dagger calls this for every injection point and each one gets a new
     * PKCE.
     */
    @Provides
    fun providePKCE(): PKCE = PKCE()

    @Provides
    fun provideAuthenticationService(
        network: AuthenticationNetworkInterface,
        pkce: PKCE
    ): AuthenticationServiceInterface =
        AuthenticationService(network, config, pkce)
}

/*
 * Builds the AuthenticationServiceInterface from a network layer and a PKCE object through the
 * module's provideAuthenticationService. get asks both providers for values each time and caches
 * nothing. The static method takes finished values, which lets DaggerBaseComponent pass the
 * network factory's output straight in.
 */
package garlevan.authenticator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import garlevan.authenticator.network.AuthenticationNetworkInterface;
import garlevan.authenticator.security.PKCE;
import garlevan.authenticator.service.AuthenticationServiceInterface;

public final class BaseModule_ProvideAuthenticationServiceFactory implements Factory<AuthenticationServiceInterface> {
  private final BaseModule module;

  private final Provider<AuthenticationNetworkInterface> networkProvider;

  private final Provider<PKCE> pkceProvider;

  public BaseModule_ProvideAuthenticationServiceFactory(BaseModule module,
      Provider<AuthenticationNetworkInterface> networkProvider, Provider<PKCE> pkceProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
    this.pkceProvider = pkceProvider;
  }

  @Override
  public AuthenticationServiceInterface get() {
    // Java evaluates arguments left to right, so the network provider is resolved before the PKCE
    // provider. Both are resolved on every call.
    return provideAuthenticationService(module, networkProvider.get(), pkceProvider.get());
  }

  public static BaseModule_ProvideAuthenticationServiceFactory create(BaseModule module,
      Provider<AuthenticationNetworkInterface> networkProvider, Provider<PKCE> pkceProvider) {
    return new BaseModule_ProvideAuthenticationServiceFactory(module, networkProvider, pkceProvider);
  }

  public static AuthenticationServiceInterface provideAuthenticationService(BaseModule instance,
      AuthenticationNetworkInterface network, PKCE pkce) {
    return Preconditions.checkNotNull(instance.provideAuthenticationService(network, pkce), "Cannot return null from a non-@Nullable @Provides method");
  }
}

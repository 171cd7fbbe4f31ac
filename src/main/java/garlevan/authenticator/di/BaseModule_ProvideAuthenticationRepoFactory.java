/*
 * Builds the AuthenticationNetworkInterface by passing an HttpRequest and an Endpoint to the
 * module's provideAuthenticationRepo. The instance path, get, pulls both dependencies from their
 * providers and calls the module again on every call, and nothing is cached here. The static path
 * takes values that are already made, and it is the one the component uses.
 */
package garlevan.authenticator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import garlevan.authenticator.network.AuthenticationNetworkInterface;
import garlevan.authenticator.network.Endpoint;
import garlevan.authenticator.network.http.HttpRequest;

public final class BaseModule_ProvideAuthenticationRepoFactory implements Factory<AuthenticationNetworkInterface> {
  private final BaseModule module;

  private final Provider<HttpRequest> httpRequestProvider;

  private final Provider<Endpoint> endpointProvider;

  public BaseModule_ProvideAuthenticationRepoFactory(BaseModule module,
      Provider<HttpRequest> httpRequestProvider, Provider<Endpoint> endpointProvider) {
    this.module = module;
    this.httpRequestProvider = httpRequestProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public AuthenticationNetworkInterface get() {
    return provideAuthenticationRepo(module, httpRequestProvider.get(), endpointProvider.get());
  }

  public static BaseModule_ProvideAuthenticationRepoFactory create(BaseModule module,
      Provider<HttpRequest> httpRequestProvider, Provider<Endpoint> endpointProvider) {
    return new BaseModule_ProvideAuthenticationRepoFactory(module, httpRequestProvider, endpointProvider);
  }

  public static AuthenticationNetworkInterface provideAuthenticationRepo(BaseModule instance,
      HttpRequest httpRequest, Endpoint endpoint) {
    // If the module returns null, this throws with the given message, so no caller ever receives a
    // null network layer.
    return Preconditions.checkNotNull(instance.provideAuthenticationRepo(httpRequest, endpoint), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Wires one BaseModule into the Authenticator, and the builder requires that module. inject builds
 * the whole chain by calling the static factory methods directly: HttpRequest and Endpoint go into
 * the network layer, that layer plus PKCE goes into the service, and the service is stored on the
 * Authenticator. Nothing is cached, so each inject call asks the module again for every object.
 */
package garlevan.authenticator.di;

import dagger.internal.Preconditions;

import garlevan.authenticator.Authenticator;
import garlevan.authenticator.Authenticator_MembersInjector;
import garlevan.authenticator.network.AuthenticationNetworkInterface;
import garlevan.authenticator.service.AuthenticationServiceInterface;

public final class DaggerBaseComponent implements BaseComponent {
  private final BaseModule baseModule;

  private DaggerBaseComponent(BaseModule baseModuleParam) {
      this.baseModule = baseModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Evaluates the HttpRequest before the Endpoint, then hands both to the repo provider. Each
   * module method runs once per call.
   */
  private AuthenticationNetworkInterface getAuthenticationNetworkInterface() {
    return BaseModule_ProvideAuthenticationRepoFactory.provideAuthenticationRepo(baseModule, BaseModule_ProvideHttpRequestFactory.provideHttpRequest(baseModule), BaseModule_ProvideEndpointFactory.provideEndpoint(baseModule));
  }

  private AuthenticationServiceInterface getAuthenticationServiceInterface() {
    return BaseModule_ProvideAuthenticationServiceFactory.provideAuthenticationService(baseModule, getAuthenticationNetworkInterface(), BaseModule_ProvidePKCEFactory.providePKCE(baseModule));
  }

  @Override
  public void inject(Authenticator authenticator) {
    injectAuthenticator(authenticator);
  }

  private Authenticator injectAuthenticator(Authenticator instance) {
    Authenticator_MembersInjector.injectService(instance, getAuthenticationServiceInterface());
    return instance;
  }

  public static final class Builder {
    private BaseModule baseModule;

    private Builder() {
    }

    public Builder baseModule(BaseModule baseModule) {
      this.baseModule = Preconditions.checkNotNull(baseModule);
      return this;
    }

    public BaseComponent build() {
      // Fails if baseModule was never set, because build has no default module to fall back on.
      Preconditions.checkBuilderRequirement(baseModule, BaseModule.class);
      return new DaggerBaseComponent(baseModule);
    }
  }
}

/*
 * Supplies an Endpoint by calling the module's provideEndpoint, either through get on an instance
 * that holds the module or through the static method.
 */
package garlevan.authenticator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import garlevan.authenticator.network.Endpoint;

public final class BaseModule_ProvideEndpointFactory implements Factory<Endpoint> {
  private final BaseModule module;

  public BaseModule_ProvideEndpointFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public Endpoint get() {
    return provideEndpoint(module);
  }

  public static BaseModule_ProvideEndpointFactory create(BaseModule module) {
    return new BaseModule_ProvideEndpointFactory(module);
  }

  public static Endpoint provideEndpoint(BaseModule instance) {
    // A null endpoint from the module throws here instead of being passed on.
    return Preconditions.checkNotNull(instance.provideEndpoint(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

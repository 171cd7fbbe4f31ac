/*
 * Supplies an HttpRequest from the module's provideHttpRequest. get holds no cache, so each call
 * reaches the module again.
 */
package garlevan.authenticator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import garlevan.authenticator.network.http.HttpRequest;

public final class BaseModule_ProvideHttpRequestFactory implements Factory<HttpRequest> {
  private final BaseModule module;

  public BaseModule_ProvideHttpRequestFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public HttpRequest get() {
    return provideHttpRequest(module);
  }

  public static BaseModule_ProvideHttpRequestFactory create(BaseModule module) {
    return new BaseModule_ProvideHttpRequestFactory(module);
  }

  public static HttpRequest provideHttpRequest(BaseModule instance) {
    // Throws with this message when the module returns null, so callers such as the repo factory
    // never receive a null request.
    return Preconditions.checkNotNull(instance.provideHttpRequest(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

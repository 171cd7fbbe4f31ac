/*
 * Supplies the PKCE object by calling the module's providePKCE once per get or per static call,
 * with nothing cached.
 */
package garlevan.authenticator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import garlevan.authenticator.security.PKCE;

public final class BaseModule_ProvidePKCEFactory implements Factory<PKCE> {
  private final BaseModule module;

  public BaseModule_ProvidePKCEFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public PKCE get() {
    return providePKCE(module);
  }

  public static BaseModule_ProvidePKCEFactory create(BaseModule module) {
    return new BaseModule_ProvidePKCEFactory(module);
  }

  public static PKCE providePKCE(BaseModule instance) {
    // A null PKCE from the module is rejected here with an exception.
    return Preconditions.checkNotNull(instance.providePKCE(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Sets the service field of an Authenticator. injectMembers asks the provider for one instance on
 * each call and passes it to the static injectService, which DaggerBaseComponent also calls
 * directly.
 */
package garlevan.authenticator;

import dagger.MembersInjector;

import javax.inject.Provider;

import garlevan.authenticator.service.AuthenticationServiceInterface;

public final class Authenticator_MembersInjector implements MembersInjector<Authenticator> {
  private final Provider<AuthenticationServiceInterface> serviceProvider;

  public Authenticator_MembersInjector(Provider<AuthenticationServiceInterface> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<Authenticator> create(
      Provider<AuthenticationServiceInterface> serviceProvider) {
    return new Authenticator_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(Authenticator instance) {
    injectService(instance, serviceProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package.
   */
  public static void injectService(Authenticator instance,
      AuthenticationServiceInterface service) {
    instance.service = service;
  }
}

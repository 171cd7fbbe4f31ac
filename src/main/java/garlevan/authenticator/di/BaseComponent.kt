/*
 * Dagger component wiring BaseModule's providers into an Authenticator's injected members.
 */
package garlevan.authenticator.di

import dagger.Component
import garlevan.authenticator.Authenticator

@Component(modules = [BaseModule::class])
interface BaseComponent {
    fun inject(authenticator: Authenticator)
}

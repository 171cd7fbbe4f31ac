// Stands in for React Native (com.facebook.react): the bridge's host, a type that ReactNativeFlipper names.
// The app runs bridgeless, on the ReactHost of DefaultReactHost.
package com.facebook.react;

public class ReactInstanceManager {}

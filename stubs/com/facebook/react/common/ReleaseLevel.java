// Stands in for React Native (com.facebook.react.common): how far along the React Native features in use are.
package com.facebook.react.common;

public enum ReleaseLevel {
  EXPERIMENTAL,
  CANARY,
  STABLE,
}

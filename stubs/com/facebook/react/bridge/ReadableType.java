// Stands in for React Native (com.facebook.react.bridge): the types a value from JS can have.
package com.facebook.react.bridge;

public enum ReadableType {
  Null,
  Boolean,
  Number,
  String,
  Map,
  Array,
}

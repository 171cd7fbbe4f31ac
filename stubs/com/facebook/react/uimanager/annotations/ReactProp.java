// Stands in for React Native (com.facebook.react.uimanager.annotations): marks a view manager's setter of
// the JS prop it names.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
  /**
   * Only name here; React Native's ReactProp also has default values and customType.
   */
  String name();
}

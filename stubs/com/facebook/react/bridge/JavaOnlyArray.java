// Stands in for React Native (com.facebook.react.bridge): the array behind Arguments.createArray, holding
// null, Boolean, Number, String, JavaOnlyMap and JavaOnlyArray values; prints as JSON.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Getters cast the stored list value, and toArrayList turns nested bridge values into plain Java
 * ones.
 */
public class JavaOnlyArray implements WritableArray {
  private final List<Object> values = new ArrayList<>();

  @Override public int size() { return values.size(); }

  @Override public boolean isNull(int index) { return values.get(index) == null; }

  @Override public boolean getBoolean(int index) { return (Boolean) values.get(index); }

  @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }

  @Override public int getInt(int index) { return ((Number) values.get(index)).intValue(); }

  @Override public String getString(int index) { return (String) values.get(index); }

  @Override public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }

  @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }

  @Override public ReadableType getType(int index) { return Arguments.typeOf(values.get(index)); }

  @Override public ArrayList<Object> toArrayList() {
    ArrayList<Object> list = new ArrayList<>();
    for (Object value : values) list.add(Arguments.toJava(value));
    return list;
  }

  @Override public void pushBoolean(boolean value) { values.add(value); }

  void add(Object value) { values.add(value); }

  public Object get(int index) { return values.get(index); }

  /**
   * Gives JSON here, while React Native prints the backing list.
   */
  @Override public String toString() { return Arguments.toJson(this); }
}

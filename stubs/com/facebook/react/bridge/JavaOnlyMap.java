// Stands in for React Native (com.facebook.react.bridge): the map behind Arguments.createMap, holding
// null, Boolean, Number, String, JavaOnlyMap and JavaOnlyArray values; prints as JSON.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Getters cast the stored value, and toHashMap turns nested bridge values into plain Java ones.
 */
public class JavaOnlyMap implements WritableMap {
  /**
   * Keeps insertion order, unlike React Native's HashMap, so keys iterate and print in the order
   * they were put.
   */
  private final Map<String, Object> values = new LinkedHashMap<>();

  @Override public boolean hasKey(String name) { return values.containsKey(name); }

  @Override public boolean isNull(String name) { return values.get(name) == null; }

  @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }

  @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }

  @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }

  @Override public String getString(String name) { return (String) values.get(name); }

  @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }

  @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }

  @Override public ReadableType getType(String name) { return Arguments.typeOf(values.get(name)); }

  @Override public ReadableMapKeySetIterator keySetIterator() {
    Iterator<String> keys = values.keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override public boolean hasNextKey() { return keys.hasNext(); }

      @Override public String nextKey() { return keys.next(); }
    };
  }

  @Override public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> map = new HashMap<>();
    for (Map.Entry<String, Object> e : values.entrySet()) map.put(e.getKey(), Arguments.toJava(e.getValue()));
    return map;
  }

  @Override public void putBoolean(String key, boolean value) { values.put(key, value); }

  @Override public void putDouble(String key, double value) { values.put(key, value); }

  @Override public void putInt(String key, int value) { values.put(key, value); }

  @Override public void putNull(String key) { values.put(key, null); }

  @Override public void putString(String key, String value) { values.put(key, value); }

  public Object get(String key) { return values.get(key); }

  void put(String key, Object value) { values.put(key, value); }

  /**
   * Gives JSON here, while React Native prints the backing map.
   */
  @Override public String toString() { return Arguments.toJson(this); }
}

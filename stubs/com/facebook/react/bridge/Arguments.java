// Stands in for React Native (com.facebook.react.bridge): makes the maps and arrays that cross the bridge,
// from plain Java values (Map, List, Boolean, Number, String, null) and back, and prints them as JSON.
package com.facebook.react.bridge;

import com.google.gson.GsonBuilder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Arguments {
  public static WritableMap createMap() { return new JavaOnlyMap(); }

  public static WritableArray createArray() { return new JavaOnlyArray(); }

  public static WritableMap makeNativeMap(Map<String, ?> map) {
    JavaOnlyMap result = new JavaOnlyMap();
    // Values of other types pass through unchanged here; React Native's makeNativeMap throws
    // IllegalArgumentException for them.
    for (Map.Entry<String, ?> e : map.entrySet()) result.put(e.getKey(), fromJava(e.getValue()));
    return result;
  }

  public static WritableArray makeNativeArray(List<?> list) {
    JavaOnlyArray result = new JavaOnlyArray();
    for (Object value : list) result.add(fromJava(value));
    return result;
  }

  @SuppressWarnings("unchecked")
  static Object fromJava(Object value) {
    if (value instanceof Map) return makeNativeMap((Map<String, ?>) value);
    if (value instanceof List) return makeNativeArray((List<?>) value);
    return value;
  }

  static Object toJava(Object value) {
    if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
    if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
    if (value instanceof Map) {
      Map<Object, Object> map = new LinkedHashMap<>();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put(e.getKey(), toJava(e.getValue()));
      return map;
    }
    return value;
  }

  static ReadableType typeOf(Object value) {
    if (value == null) return ReadableType.Null;
    if (value instanceof Boolean) return ReadableType.Boolean;
    if (value instanceof Number) return ReadableType.Number;
    if (value instanceof ReadableMap) return ReadableType.Map;
    if (value instanceof ReadableArray) return ReadableType.Array;
    return ReadableType.String;
  }

  /**
   * A value from JS as the parameter type of a native method or prop setter: numbers are converted, and
   * a missing value is false or 0 for a primitive parameter.
   */
  public static Object toParameter(Object value, Class<?> type) {
    if (type == boolean.class) return value != null && (Boolean) value;
    if (type == int.class || type == Integer.class) {
      return value == null ? (type == int.class ? (Object) 0 : null) : (Object) ((Number) value).intValue();
    }
    if (type == double.class || type == Double.class) {
      return value == null ? (type == double.class ? (Object) 0.0 : null) : (Object) ((Number) value).doubleValue();
    }
    return value;
  }

  /** JSON text of any value that crosses the bridge. */
  public static String toJson(Object value) {
    return new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(toJava(value));
  }
}

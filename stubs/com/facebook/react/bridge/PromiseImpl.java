// Stands in for React Native (com.facebook.react.bridge): the promise the bridge hands to a native method.
// It settles once, keeps what it was settled with and prints it, as JS would receive it.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
  private static final String DEFAULT_ERROR = "EUNSPECIFIED";
  private final String call;
  private boolean settled;
  private boolean rejected;
  private Object value;
  private String code;
  private String message;

  public PromiseImpl(String call) { this.call = call; }

  @Override public void resolve(Object value) { settle(false, value, null, null); }

  @Override public void reject(String code, String message) { settle(true, null, code, message); }

  @Override public void reject(String code, Throwable throwable) { settle(true, null, code, throwable.getMessage()); }

  @Override public void reject(String code, String message, Throwable throwable) { settle(true, null, code, message); }

  @Override public void reject(Throwable throwable) { settle(true, null, DEFAULT_ERROR, throwable.getMessage()); }

  private void settle(boolean rejected, Object value, String code, String message) {
    if (settled) return;
    settled = true;
    this.rejected = rejected;
    this.value = value;
    this.code = code;
    this.message = message;
    System.out.println(rejected ? call + " rejected: " + code + " " + message : call + " resolved: " + Arguments.toJson(value));
  }

  public boolean isSettled() { return settled; }

  public boolean isRejected() { return rejected; }

  public Object getValue() { return value; }

  public String getCode() { return code; }

  public String getMessage() { return message; }
}

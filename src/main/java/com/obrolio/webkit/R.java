package com.obrolio.webkit;

public final class R {
  private R() {}

  public static final class xml {
    public static int file_paths = 2132148226;

    private xml() {}
  }
}

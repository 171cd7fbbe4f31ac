package com.eightbitlab.blurview;

public final class R {
  private R() {}

  public static final class attr {
    public static int blurOverlayColor = 2130968712;

    private attr() {}
  }

  public static final class drawable {
    public static int blue_noise = 2131231054;

    private drawable() {}
  }

  public static final class styleable {
    public static int[] BlurView = new int[] {2130968712};

    public static int BlurView_blurOverlayColor = 0;

    private styleable() {}
  }
}

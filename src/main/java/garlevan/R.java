package garlevan;

public final class R {
  private R() {}
}

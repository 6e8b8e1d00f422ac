// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

/** The orientation a tree layout works in; the stand-in knows only the plain top-to-bottom one. */
public class LayoutConfig {
  public static final LayoutConfig DEFAULT = new LayoutConfig();

  public LayoutConfig invert() {
    return this;
  }

  public static LayoutConfig inverted(LayoutConfig config) {
    return config.invert();
  }
}

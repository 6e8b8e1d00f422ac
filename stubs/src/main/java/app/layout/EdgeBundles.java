// Stand-in for the host platform: only what the parts call.
package app.layout;

/** How a layout bundles edges. */
public class EdgeBundles {
  private Object bundleOptions;
  private double bundlingStrength;

  /** The options of the bundling (the caller's layout options). */
  public void setBundleOptions(Object options) {
    this.bundleOptions = options;
  }

  public void setBundlingStrength(double strength) {
    this.bundlingStrength = strength;
  }
}

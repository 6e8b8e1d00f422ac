// Stand-in for the host platform: only what the parts call.
package app.layout;

/** The keys of the port constraints at the edges' sources and targets (the same keys as {@link PortMapKeys}). */
public class ConstraintKeys {
  public static final Object SOURCE_KEY = PortMapKeys.SOURCE;
  public static final Object TARGET_KEY = PortMapKeys.TARGET;
}

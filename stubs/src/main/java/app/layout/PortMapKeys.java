// Stand-in for the host platform: only what the parts call.
package app.layout;

/** The keys of the port constraints at the edges' sources and targets. */
public class PortMapKeys {
  public static final Object SOURCE = "SOURCE_PORT_CONSTRAINT";
  public static final Object TARGET = "TARGET_PORT_CONSTRAINT";
}

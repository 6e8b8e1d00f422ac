// Stand-in for the host platform: only what the parts call.
package app.layout;

/** Makes port constraints. */
public final class PortSides extends SideConstraint {
  private PortSides(byte side, boolean fixed) {
    super(side, fixed);
  }

  /** A constraint to the side (0 for any); a fixed one is strong. */
  public static PortSides create(byte side, boolean fixed) {
    return new PortSides(side, fixed);
  }
}

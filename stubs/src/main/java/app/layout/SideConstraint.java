// Stand-in for the host platform: only what the parts call.
package app.layout;

import java.util.Objects;

/** A port constraint: the side of the node an edge end keeps to (0 for any), and whether it is strong (the port is fixed). */
public class SideConstraint {
  private final byte side;
  private final boolean strong;

  public SideConstraint(byte side, boolean strong) {
    this.side = side;
    this.strong = strong;
  }

  public boolean isStrong() {
    return strong;
  }

  public boolean equals(Object o) {
    return o instanceof SideConstraint && ((SideConstraint) o).side == side && ((SideConstraint) o).strong == strong;
  }

  public int hashCode() {
    return Objects.hash(side, strong);
  }

  public String toString() {
    return "SideConstraint[" + side + (strong ? ", strong]" : "]");
  }
}

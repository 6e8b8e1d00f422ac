// Stand-in for the host platform: only what the parts call.
package graph.layout;

/** The sides an edge end may use at a node, kept under INBOUND and OUTBOUND in the graph's data maps. */
public class EdgeRecord {
  public static final Object INBOUND = "EdgeRecord.INBOUND";
  public static final Object OUTBOUND = "EdgeRecord.OUTBOUND";
  private final int sides;
  private final boolean blocked;

  public EdgeRecord(int sides, boolean blocked) {
    this.sides = sides;
    this.blocked = blocked;
  }

  public boolean hasSide(int side) {
    return (sides & side) != 0;
  }

  public boolean isBlocked() {
    return blocked;
  }
}

/*
 * Rotates and mirrors port states (ad), port sides (a3) and anchor points by the partition
 * orientation that a graph data provider under "PARTITION_ORIENTATION_DPKEY" supplies. The
 * orientation byte 0 to 3 picks a quarter turn, and the boolean that R.b gives for it adds a
 * mirror. e and b form one pair: e swaps every port state for a normalized copy and records the
 * swap in a_3, and b puts the originals back. The per-port pair a(graph, port, side) and a(graph,
 * port) keeps the original state and side in c. It sets an oriented state and later restores that
 * state and transforms the anchor.
 */
package a.j;

import a.e.j;
import app.table.la;
import a.g.l;

import java.util.HashMap;
import java.util.Map;

public class b7
{
  /**
   * Returns the orientation byte, or 0 when the graph has no provider under the key.
   */
  private static byte d(l graph) {
    a.g.K provider = graph.a("PARTITION_ORIENTATION_DPKEY");
    return provider != null ? ((R)provider.get(graph)).c() : 0;
  }

  /**
   * Returns false when there is no provider; otherwise returns R.b of the current orientation,
   * which the other methods use as the mirror flag.
   */
  static boolean a(l graph) {
    a.g.K provider = graph.a("PARTITION_ORIENTATION_DPKEY");
    if (provider != null) {
      R r = (R)provider.get(graph);
      return r.b(r.c());
    }
    return false;
  }

  /**
   * For each node's b5 array from the aO.c provider, installs a normalized copy of each port state
   * and maps new to old in a_3 so that b can undo it.
   */
  public void e(l graph)
  {
    a.g.K provider = graph.a(aO.c);
    if (provider != null)
      for (a.g.H hn = graph.i(); hn.f(); hn.e()) {
        b5[] ports = (b5[])provider.get(hn.c_3());
        if (ports != null)
          for (int i = 0; i < ports.length; i++) {
            b5 port = ports[i];
            ad oldState = port.h();
            ad newState = a(oldState);
            this.a_3.put(newState, oldState);
            port.a(newState);
          }
      }
  }

  /**
   * Looks up the original by the port's current state, so each port must still hold the exact ad
   * object that e stored as the key.
   */
  public void b(l graph)
  {
    a.g.K provider = graph.a(aO.c);
    if (provider != null)
      for (a.g.H hn = graph.i(); hn.f(); hn.e()) {
        b5[] ports = (b5[])provider.get(hn.c_3());
        if (ports != null)
          for (int i = 0; i < ports.length; i++) {
            b5 port = ports[i];
            ad key = port.h();
            ad state = (ad)this.a_3.get(key);
            port.a(state);
          }
      }
  }

  public void a(l graph, b5 port, a3 side)
  {
    // Only the first call for a port records its state; later calls return here, so the stored
    // original is never overwritten by an already oriented state.
    if (this.c.containsKey(port))
    {
      return;
    }

    ad oldPortState = port.h();
    a3 orientedSide = a(graph, side);
    b_ portState = new b_(oldPortState, orientedSide, null);
    this.c.put(port, portState);

    // The new state is built from a normalized copy of the original with the oriented side, while
    // the anchor step below still uses the unrotated side.
    port.a(c(graph, a(oldPortState), orientedSide));

    a(port, side);
  }

  /**
   * Collapses each flag group to a single value by priority. For example, s() gives 4, else o()
   * gives 1, else 2, and the other five groups follow the same pattern.
   */
  private ad a(ad portState)
  {
    ad normalizedFlags = new ad(portState);

    if (portState.s()) {
      normalizedFlags.a((byte) 4);
    }
    else if (portState.o()) {
      normalizedFlags.a((byte) 1);
    } else {
      normalizedFlags.a((byte) 2);
    }

    if (portState.q()) {
      normalizedFlags.f((byte) 8);
    }
    else if (portState.h()) {
      normalizedFlags.f((byte) 16);
    } else {
      normalizedFlags.f((byte) 32);
    }

    if (portState.j()) {
      normalizedFlags.c((byte) 1);
    }
    else if (portState.i()) {
      normalizedFlags.c((byte) 2);
    } else {
      normalizedFlags.c((byte) 4);
    }

    if (portState.p())
      normalizedFlags.g((byte) 2);
    else {
      normalizedFlags.g((byte) 1);
    }

    if (portState.d())
      normalizedFlags.e((byte) 1);
    else {
      normalizedFlags.e((byte) 2);
    }

    if (portState.w())
      normalizedFlags.d((byte) 1);
    else {
      normalizedFlags.d((byte) 2);
    }
    return normalizedFlags;
  }

  public void a(l graph, b5 port)
  {
    // The anchor is read and transformed before any state is restored, and it is written back last
    // so that the repositioning step inside cannot overwrite it.
    j anchorAbs = a(graph, port.d().j());

    b_ portState = (b_)this.c.get(port);
    if (portState != null) {
      // Re-places the anchor from a normalized copy of the stored state and the stored original
      // side, then puts back the original state object.
      port.a(a(b_.b(portState)));
      a(port, b_.a(portState));
      port.a(b_.b(portState));
      this.c.remove(port);
    }

    port.d().b(anchorAbs);
  }

  private ad c(l graph, ad portState, a3 side)
  {
    ad result = new ad(portState);
    result.f(a(graph, portState, side));
    // The c and g/e/d groups are forced to fixed values, and only the f group and the angle depend
    // on the input.
    result.c((byte) 1);

    double angle = d(graph, portState, side);
    // When r() holds, b() reflects the angle to pi minus the angle and y() turns it a half turn.
    // An angle of 0.5 with both set becomes pi - 0.5 + pi.
    if (portState.r()) {
      if (result.b()) {
        angle = 3.141592653589793D - angle;
      }
      if (result.y()) {
        angle += 3.141592653589793D;
      }
    }
    result.a(angle);

    result.g((byte) 2);
    result.e((byte) 1);
    result.d((byte) 1);

    return result;
  }

  private byte a(l graph, ad portState, a3 side)
  {
    // Swaps 16 and 32 for the listed side combinations, and swaps again under the mirror flag. For
    // example, 16 with i() on side e and the flag set goes to 32 and back to 16; a value of 8
    // stays 8.
    byte result = portState.k();
    if (((portState.i()) && ((side == a3.e) || (side == a3.d))) || ((portState
      .l()) && ((side == a3.e) || (side == a3.c)))) {
      result = a(result);
    }
    if (a(graph)) {
      result = a(result);
    }
    return result;
  }

  private double d(l graph, ad portState, a3 side)
  {
    // Adds a quarter turn per side: c adds 0, b adds pi/2, d adds pi and e adds 3pi/2. With v() =
    // 0, side d and the mirror flag, pi becomes 0.
    double result = portState.v();
    if (portState.p()) {
      result += 0.0D;
    }
    else if (side == a3.c) {
      result += 0.0D;
    }
    else if (side == a3.b) {
      result += 1.5707963267948966D;
    }
    else if (side == a3.d) {
      result += 3.141592653589793D;
    }
    else if (side == a3.e) {
      result += 4.71238898038469D;
    }
    if (a(graph)) {
      result = 3.141592653589793D - result;
    }
    return result;
  }

  private j a(l graph, j point)
  {
    // Orientation 1 without the mirror maps (x, y) to (y, -x), so (3, 1) becomes (1, -3); with the
    // mirror it becomes (1, 3). Any orientation outside 0 to 3 leaves the point unchanged.
    switch (d(graph))
    {
    case 0:
      if (a(graph)) {
        return new j(-point.a(), point.b());
      }
      return point;
    case 1:
      if (a(graph)) {
        return new j(point.b(), point.a());
      }
      return new j(point.b(), -point.a());
    case 2:
      if (a(graph)) {
        return new j(point.a(), -point.b());
      }
      return new j(-point.a(), -point.b());
    case 3:
      if (a(graph)) {
        return new j(-point.b(), -point.a());
      }
      return new j(-point.b(), point.a());
    }

    return point;
  }

  private static a3 a(l graph, a3 side)
  {
    // Under the mirror flag, a side for which e() holds is first replaced by a(), and then it is
    // turned by the orientation; an orientation outside 0 to 3 yields null.
    side = a(graph) && side.e() ? side.a() : side;
    switch (d(graph))
    {
    case 0:
      return side;
    case 1:
      return side.c();
    case 2:
      return side.a();
    case 3:
      return side.d();
    }
    return null;
  }

  public static a3 a(a3 side, byte orientation, int side_mask) {
    // Works the same way as the graph-based version, but the mirror flag comes from the
    // orientation and the bit mask.
    side = a(orientation, side_mask) && side.e() ? side.a() : side;
    switch (orientation)
    {
    case 0:
      return side;
    case 1:
      return side.c();
    case 2:
      return side.a();
    case 3:
      return side.d();
    }
    return null;
  }

  /**
   * Tests one bit per orientation: 0 tests 0x1, 1 tests 0x8, 2 tests 0x4 and 3 tests 0x2. For
   * example, orientation 2 with directions 0x5 gives true.
   */
  public static boolean a(byte orientation, int directions) {
    switch (orientation)
    {
    case 0:
      return (directions & 0x1) != 0;
    case 1:
      return (directions & 0x8) != 0;
    case 2:
      return (directions & 0x4) != 0;
    case 3:
      return (directions & 0x2) != 0;
    }
    return false;
  }

  // Swaps 16 and 32; any other flag becomes 8.
  private byte a(byte flag) {
    switch (flag)
    {
    case 16:
      return 32;
    case 32:
      return 16;
    }
    return 8;
  }

  public static void a(b5 port, a3 preferredSide)
  {
    a.e.N anchorOffset = a(port.h(), preferredSide);

    a.e.G rc = port.d();
    rc.g(anchorOffset.a(), anchorOffset
      .d());
    port.a(rc);
  }

  /**
   * The side order here runs c, e, d, b, which differs from the order used when building angles.
   * The z() check skips the side turn, and when r() holds, b() negates v() and y() subtracts pi.
   */
  public static a.e.N a(ad state, a3 preferredSide)
  {
    double angle = 0.0D;

    if (state.z()) {
      angle += 0.0D;
    }
    else if (a3.c
      .equals(preferredSide)) {
      angle += 0.0D;
    }
    else if (a3.e
      .equals(preferredSide)) {
      angle += 1.5707963267948966D;
    }
    else if (a3.d
      .equals(preferredSide)) {
      angle += 3.141592653589793D;
    }
    else if (a3.b
      .equals(preferredSide)) {
      angle += 4.71238898038469D;
    }

    double ra = state.v();
    if (state.r()) {
      if (state.b()) {
        ra = -ra;
      }
      if (state.y()) {
        ra -= 3.141592653589793D;
      }
    }
    return a(angle + ra);
  }

  /**
   * Maps the angle to (sin, -cos): 0 gives (0, -1) and pi/2 gives about (1, 0).
   */
  public static a.e.N a(double angle) {
    return new a.e.N(Math.sin(angle), 
      -Math.cos(angle));
  }

  /**
   * Maps each port to a b_ that holds its original state and side; the entry lives from the first
   * a(graph, port, side) call until a(graph, port).
   */
  private final Map c = 
    new HashMap();

  /**
   * Maps each normalized state installed by e to the port's original state.
   */
  private final Map a_3 = 
    new HashMap();
  private static final long d = la.a(-8461723034472339721L, 4808321602345938662L, null).a(133239435646332L);
  private static final String b = "PARTITION_ORIENTATION_DPKEY";
}

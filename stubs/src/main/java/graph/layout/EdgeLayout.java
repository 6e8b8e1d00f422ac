// Stand-in for the host platform: only what the parts call.
package graph.layout;

import z.A.A;

/** An edge's ports, relative to its nodes' centres. */
public interface EdgeLayout {
  default void z(A sourcePoint) {}

  default void f(A targetPoint) {}

  default A f_5() { return new A(0, 0); }
}

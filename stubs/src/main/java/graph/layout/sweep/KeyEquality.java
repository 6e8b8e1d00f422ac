// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

/** Tells whether two items stand for the same entry. */
public class KeyEquality {
  public boolean same(Object a, Object b) {
    return a == b;
  }
}

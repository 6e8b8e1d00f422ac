// Stand-in for the host platform: only what the parts call.
package layout.router.polyline;

/** The weights of a router's penalties. */
public class Weights implements Cloneable {
  public Weights copy() {
    try {
      return (Weights)clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}

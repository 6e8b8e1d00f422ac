// Stand-in for the host platform: only what the parts call.
package app.geom;

public interface Scale {
  default double scaledX() {
    return 1;
  }

  default double scaledY() {
    return 1;
  }
}

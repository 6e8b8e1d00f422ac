// Stand-in for the host platform: only what the parts call.
package app.table;

import app.range.Handler;

/** Zooms a model to the scale of a range's ends: the library's work, which the stand-in does not do. */
public class Zoom implements Handler {
  public Zoom(Object model) {
  }
}

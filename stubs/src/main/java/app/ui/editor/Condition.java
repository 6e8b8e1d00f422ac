// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

/** A condition on option values, for the option editor. */
public class Condition {
  /** Whether both conditions hold. */
  public Condition and(Condition other) {
    return new Condition();
  }
}

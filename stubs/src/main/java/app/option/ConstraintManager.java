// Stand-in for the host platform: only what the parts call.
package app.option;

/** Ties whether an option can be edited to another option's value; the stand-in has no dialog to tie. */
public class ConstraintManager {
  private final OptionHandler options;

  public ConstraintManager(OptionHandler options) {
    this.options = options;
  }

  public void enableOnValueEquals(String source, Object value, String target) {
  }
}

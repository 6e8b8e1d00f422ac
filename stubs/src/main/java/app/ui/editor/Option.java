// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

/** One option of an option set: its value. */
public class Option {
  private Object value;

  public Option(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}

// Stand-in for the host platform: only what the parts call.
package app.table.tree;

import app.table.TableCell;

/** A cell with a check mark. */
public class ToggleCell extends TableCell {
  private boolean checked;

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}

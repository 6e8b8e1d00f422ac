// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.awt.Color;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/** An option field that edits a colour: its value and the menu it picks from. */
public class ColorFieldEditor {
  protected ColorMenu menu;
  protected JComponent popupAnchor = new JPanel();
  protected Object owner;
  private Object value;

  public ColorFieldEditor() {
  }

  public ColorFieldEditor(GridItem item, Object resources, Map map, MainGui gui) {
    this.owner = gui;
    initialize(new GridContext(), map);
  }

  void initialize(GridContext context, Map map) {
  }

  void showEditorPopup(boolean leftAligned) {
  }

  /** Takes the value picked in the menu. */
  public void valueChosen(JPopupMenu menu, Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public void setColor(Color color) {
    this.value = color;
  }

  /** The menu shown on the component; made on first use. */
  public ColorMenu getColorMenu(JComponent component) {
    if (menu == null) menu = new ColorMenu(component);
    return menu;
  }
}

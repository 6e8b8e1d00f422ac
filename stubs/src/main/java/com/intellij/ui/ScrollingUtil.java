// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JList;

public class ScrollingUtil {
  /**
   * Empty here; IntelliJ installs the list's keyboard navigation actions.
   */
  public static void installActions(JList<?> list, JComponent focusParent) {
  }

  public static void ensureIndexIsVisible(JList<?> list, int index, int moveDirection) {
    if (index >= 0) list.ensureIndexIsVisible(index);
  }

  public static void ensureIndexIsVisible(javax.swing.JTable table, int index, int moveDirection) {
    if (index >= 0) table.scrollRectToVisible(table.getCellRect(index, 0, true));
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui.customization;

import javax.swing.JComponent;

/** Gives a component the context menu of a customizable action group (the stand-in shows no menus). */
public class CustomizationUtil {
  public static void installPopupHandler(JComponent component, String groupId, String place) {
  }
}

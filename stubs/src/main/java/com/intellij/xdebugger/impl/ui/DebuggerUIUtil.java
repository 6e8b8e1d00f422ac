// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.ui;

public final class DebuggerUIUtil {
  /** A popup showing the component. */
  public static com.intellij.openapi.ui.popup.JBPopup createValuePopup(com.intellij.openapi.project.Project project,
                                                                       javax.swing.JComponent component, Object toFocus) {
    com.intellij.openapi.ui.popup.ComponentPopupBuilder builder =
      com.intellij.openapi.ui.popup.JBPopupFactory.getInstance().createComponentPopupBuilder(component, null);
    return (builder != null ? builder : new com.intellij.openapi.ui.popup.ComponentPopupBuilder() {}).createPopup();
  }
}

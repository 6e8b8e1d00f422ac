// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.option;

import javax.swing.JComponent;

public class OptionHandler {
  public OptionHandler(String name) {
  }

  public void addInt(String name, int value) {
  }

  public void addEnum(String name, String[] values, int selected) {
  }

  /**
   * Options are not stored here: getInt always gives 0 and getString null, whatever was added,
   * where the platform's handler returns the stored value.
   */
  public int getInt(String name) {
    return 0;
  }

  public String getString(String name) {
    return null;
  }

  public JComponent createEditorComponent() {
    return null;
  }

  public void commitValues() {
  }
}

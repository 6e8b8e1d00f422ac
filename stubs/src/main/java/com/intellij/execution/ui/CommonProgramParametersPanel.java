// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

/** The shared run parameters panel; its macro support offers macros in a field (the stand-in host knows none). */
public class CommonProgramParametersPanel {
  public static void addMacroSupport(javax.swing.JTextField textField) {
  }
}

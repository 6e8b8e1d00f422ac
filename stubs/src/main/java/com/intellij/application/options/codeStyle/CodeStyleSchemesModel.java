// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.codeStyle;

/** The code style schemes being edited on the settings pages. */
public class CodeStyleSchemesModel {
  /** The settings copy that the pages edit. */
  public static class ModelSettings extends com.intellij.psi.codeStyle.CodeStyleSettings {
  }
}

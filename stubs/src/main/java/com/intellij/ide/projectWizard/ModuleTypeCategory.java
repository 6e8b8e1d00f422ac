// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectWizard;

/** A category of the new-project wizard that makes modules of one type. */
public class ModuleTypeCategory extends ProjectCategory {
  /** The categories of Java modules. */
  public static class Java extends ModuleTypeCategory {
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.actions;

import com.intellij.ide.util.PropertiesComponent;

/** The options last chosen in the reformat dialog, kept in the properties. */
public class LastRunReformatCodeOptionsProvider {
  private static final String OPTIMIZE_IMPORTS_KEY = "LayoutCode.optimizeImports";
  private static final String CODE_CLEANUP_KEY = "LayoutCode.codeCleanup";
  private final PropertiesComponent myPropertiesComponent;

  public LastRunReformatCodeOptionsProvider(PropertiesComponent propertiesComponent) {
    myPropertiesComponent = propertiesComponent;
  }

  public void saveOptimizeImportsState(boolean state) {
    myPropertiesComponent.setValue(OPTIMIZE_IMPORTS_KEY, state);
  }

  public boolean getLastOptimizeImports() {
    return myPropertiesComponent.getBoolean(OPTIMIZE_IMPORTS_KEY);
  }

  public void saveCodeCleanupState(boolean state) {
    myPropertiesComponent.setValue(CODE_CLEANUP_KEY, state);
  }

  public boolean getLastCodeCleanup() {
    return myPropertiesComponent.getBoolean(CODE_CLEANUP_KEY);
  }
}

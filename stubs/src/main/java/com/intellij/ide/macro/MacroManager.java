// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;

public class MacroManager {
  private static final MacroManager instance = new MacroManager();

  public static MacroManager getInstance() {
    return instance;
  }

  public String expandSilentMacros(String str, boolean firstQueueExpand, DataContext dataContext) throws Macro.ExecutionCancelledException {
    return str;
  }

  public String expandMacrosInString(String str, boolean firstQueueExpand, DataContext dataContext) throws Macro.ExecutionCancelledException {
    return str;
  }
}

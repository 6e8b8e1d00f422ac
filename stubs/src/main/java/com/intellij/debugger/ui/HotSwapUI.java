// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui;

import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.openapi.project.Project;

/** Reloads changed classes in a debugged process; the stand-in host debugs nothing. */
public class HotSwapUI {
  public static HotSwapUI getInstance(Project project) {
    return new HotSwapUIImpl();
  }

  public void reloadChangedClasses(DebuggerSession session, boolean compileBeforeHotswap) {
  }
}

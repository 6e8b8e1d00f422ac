// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.ide.SelectInContext;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class SelectInContextImpl {
  /** What the event's context shows (its file); none in the stand-in host, which opens no editors. */
  public static SelectInContext createContext(AnActionEvent event) {
    return null;
  }
}

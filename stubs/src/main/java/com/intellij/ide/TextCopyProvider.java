// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;

import java.util.Collection;

/** Copies text lines that the subclass gives. */
public abstract class TextCopyProvider implements CopyProvider {
  /** The lines to copy, or null where nothing is to be copied. */
  public Collection<String> getTextLinesToCopy() {
    return null;
  }

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  /** The lines joined, one a line, or null. */
  public String getTextToCopy() {
    Collection<String> lines = getTextLinesToCopy();
    return lines == null || lines.isEmpty() ? null : String.join("\n", lines);
  }
}

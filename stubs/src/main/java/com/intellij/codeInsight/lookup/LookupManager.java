// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.project.Project;

public class LookupManager {
  private static final LookupManager instance = new LookupManager();

  public static LookupManager getInstance(Project project) {
    return instance;
  }

  public static LookupEx getActiveLookup(com.intellij.openapi.editor.Editor editor) {
    return editor == null || editor.getProject() == null ? null : getInstance(editor.getProject()).getActiveLookup();
  }

  /**
   * Always null here, unlike the platform, which returns the editor's shown lookup.
   */
  public LookupEx getActiveLookup() {
    return null;
  }
}

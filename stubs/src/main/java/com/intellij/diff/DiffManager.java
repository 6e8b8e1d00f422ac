// Stand-in for the host platform: only what the parts call.
package com.intellij.diff;

import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.openapi.project.Project;

/** The stand-in host has no merge tool: a merge shown is cancelled. */
public class DiffManager {
  private static final DiffManager INSTANCE = new DiffManager();

  public static DiffManager getInstance() {
    return INSTANCE;
  }

  /** A panel to show diff requests in, released with the parent. */
  public DiffRequestPanel createRequestPanel(Project project, com.intellij.openapi.Disposable parent, java.awt.Window window) {
    return new DiffRequestPanel();
  }

  public void showMerge(Project project, TextMergeRequest request) {
    request.applyResult(MergeResult.CANCEL);
  }
}

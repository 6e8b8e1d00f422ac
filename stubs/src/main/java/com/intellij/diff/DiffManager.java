// Stand-in for the host platform: only what the parts call.
package com.intellij.diff;

import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.openapi.project.Project;

/** The stand-in host has no merge tool: a merge shown is cancelled. A diff shown is kept with its window. */
public class DiffManager {
  private static final DiffManager INSTANCE = new DiffManager();
  private final java.util.List<DiffRequestPanel> myShown = new java.util.concurrent.CopyOnWriteArrayList<>();

  public static DiffManager getInstance() {
    return INSTANCE;
  }

  /** A panel to show diff requests in, released with the parent. */
  public DiffRequestPanel createRequestPanel(Project project, com.intellij.openapi.Disposable parent, java.awt.Window window) {
    return new DiffRequestPanel();
  }

  /** Shows the request in a diff window, with the viewer of the first registered diff tool that can show it; kept as shown. */
  public void showDiff(Project project, com.intellij.diff.requests.DiffRequest request) {
    DiffRequestPanel window = createRequestPanel(project, null, null);
    window.setRequest(request);
    DiffContext context = new DiffContext(project);
    for (FrameDiffTool tool : host.Registry.<FrameDiffTool>extensions("com.intellij.diff.FrameDiffTool")) {
      if (tool.canShow(context, request)) {
        FrameDiffTool.DiffViewer viewer = tool.createComponent(context, request);
        viewer.init();
        window.getComponent().add(viewer.getComponent());
        break;
      }
    }
    myShown.add(window);
  }

  /** The diff windows shown, each with its request and the viewer that shows it. */
  public java.util.List<DiffRequestPanel> getShownWindows() {
    return myShown;
  }

  public void showMerge(Project project, TextMergeRequest request) {
    request.applyResult(MergeResult.CANCEL);
  }
}

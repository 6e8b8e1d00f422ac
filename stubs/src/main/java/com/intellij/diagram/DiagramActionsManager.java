// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Tells the diagram's listeners of changes, for undo (the stand-in keeps no listeners). */
public class DiagramActionsManager {
  private static final DiagramActionsManager INSTANCE = new DiagramActionsManager();

  public static DiagramActionsManager getInstance(Project project) {
    return INSTANCE;
  }

  public void notifyUmlListeners(DiagramBuilder builder, DiagramState oldState, PsiFile[] files) {
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.psi.PsiElement;

import java.util.List;

import javax.swing.Icon;

public class DiagramAction extends AnAction {
  public DiagramAction(String text, String description, Icon icon) {
    getTemplatePresentation().setText(text);
  }

  /**
   * Always null here; the platform takes the builder from the event's data context.
   */
  public static DiagramBuilder getBuilder(AnActionEvent e) {
    return null;
  }

  public static DiagramDataModel getDataModel(AnActionEvent e) {
    DiagramBuilder builder = getBuilder(e);
    return builder == null ? null : builder.getDataModel();
  }

  public static List<DiagramNode> getSelectedNodesExceptNotes(AnActionEvent e) {
    return List.of();
  }

  /** The stand-in runs the command in place. */
  public static void performCommand(DiagramBuilder builder, Runnable command, String name, String groupId, PsiElement... affected) {
    command.run();
  }
}

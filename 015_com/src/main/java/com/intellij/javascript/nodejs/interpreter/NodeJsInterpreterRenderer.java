package com.intellij.javascript.nodejs.interpreter;

import com.intellij.openapi.project.Project;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;

import static com.intellij.lang.javascript.JavaScriptBundle.message;

/** A row of the interpreter lists: the reference's name; the project's one with the interpreter it stands for. */
public final class NodeJsInterpreterRenderer extends ColoredListCellRenderer<NodeJsInterpreterRef> {
  private final Project myProject;

  /** In a combo box the row is as high as the box's. */
  public NodeJsInterpreterRenderer(@NotNull Project project, boolean inComboBox) {
    myProject = project;
    if (inComboBox) adjustBorderHeight(this);
  }

  @Override
  protected void customizeCellRenderer(JList<? extends NodeJsInterpreterRef> list, NodeJsInterpreterRef ref, int index, boolean selected, boolean hasFocus) {
    if (ref == null) return;
    NodeJsInterpreterRef projectRef = NodeJsInterpreterManager.getInstance(myProject).getInterpreterRef();
    if (ref.isProjectRef()) {
      append(message("node.js.interpreter.project"));
      append(" " + projectRef.getReferenceName(), SimpleTextAttributes.GRAYED_ATTRIBUTES);
      return;
    }
    append(ref.getReferenceName(), ref.resolve(myProject) != null ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.ERROR_ATTRIBUTES);
    if (ref.equals(projectRef)) append(" " + message("node.js.interpreter.project.default"), SimpleTextAttributes.GRAYED_ATTRIBUTES);
  }

  /** A list row as high as a combo box's: one pixel of space above and below. */
  public static void adjustBorderHeight(@NotNull JComponent component) {
    component.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
  }
}

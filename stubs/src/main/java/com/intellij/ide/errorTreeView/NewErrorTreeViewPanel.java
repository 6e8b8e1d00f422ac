// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ui.MessageCategory;
import com.intellij.util.ui.StatusText;

import javax.swing.JPanel;

/** A message view: messages with their file and place, kept in its structure. */
public class NewErrorTreeViewPanel extends JPanel implements Disposable {
  protected final Project myProject;
  protected final String myHelpId;
  protected final Tree myTree = new Tree();
  private final ErrorViewStructure myErrorViewStructure = new ErrorViewStructure();
  private String myProgressText;

  public NewErrorTreeViewPanel(Project project, String helpId) {
    super(new java.awt.BorderLayout());
    add(myTree, java.awt.BorderLayout.CENTER);
    myProject = project;
    myHelpId = helpId;
  }

  /** The line's prefix of a message's exported text (line < 0: none). */
  public static String createExportPrefix(int line) {
    return line < 0 ? "" : "(" + line + ")";
  }

  /** The line's and column's prefix of a message's shown text (line < 0: none). */
  public static String createRendererPrefix(int line, int column) {
    return line < 0 ? "" : column < 0 ? "(" + line + ")" : "(" + line + ", " + column + ")";
  }

  public ErrorViewStructure getErrorViewStructure() {
    return myErrorViewStructure;
  }

  /** Adds a message about the file's line and column (0-based), as a node that leads there. */
  public void addMessage(int type, String[] text, VirtualFile file, int line, int column, Object data) {
    ErrorTreeElementKind kind = switch (type) {
      case MessageCategory.ERROR -> ErrorTreeElementKind.ERROR;
      case MessageCategory.WARNING -> ErrorTreeElementKind.WARNING;
      case MessageCategory.NOTE -> ErrorTreeElementKind.NOTE;
      case MessageCategory.SIMPLE -> ErrorTreeElementKind.GENERIC;
      default -> ErrorTreeElementKind.INFO;
    };
    Navigatable navigatable = file == null ? null : new com.intellij.openapi.fileEditor.OpenFileDescriptor(myProject, file, line, column);
    String prefix = file == null ? "" : file.getPath() + ":" + (line + 1) + ":" + (column + 1);
    myErrorViewStructure.addSimpleMessageElement(new NavigatableMessageElement(kind, null, text, navigatable, prefix, prefix));
  }

  public void updateTree() {
  }

  public StatusText getEmptyText() {
    return myTree.getEmptyText();
  }

  public void setProgressText(String text) {
    myProgressText = text;
  }

  public void clearProgressData() {
    myProgressText = null;
  }

  /** The element of the selected node; null where none is selected. */
  public ErrorTreeElement getSelectedErrorTreeElement() {
    Object node = myTree.getLastSelectedPathComponent();
    return node instanceof ErrorTreeElement element ? element : null;
  }

  public void close() {
  }

  @Override
  public void dispose() {
  }
}

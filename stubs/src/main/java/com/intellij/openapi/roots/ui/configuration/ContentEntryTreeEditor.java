// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import java.util.List;

/** The folder tree of the selected content root, with the actions that mark its folders. */
public class ContentEntryTreeEditor {
  protected final JTree myTree = new JTree();
  protected final DefaultActionGroup myEditingActionsGroup = new DefaultActionGroup();
  private final List<ModuleSourceRootEditHandler<?>> myEditHandlers;
  private ContentEntryEditor myContentEntryEditor;

  public ContentEntryTreeEditor(Project project, List<ModuleSourceRootEditHandler<?>> editHandlers) {
    myEditHandlers = editHandlers;
    createEditingActions();
  }

  protected void createEditingActions() {
  }

  public List<ModuleSourceRootEditHandler<?>> getEditHandlers() {
    return myEditHandlers;
  }

  public ContentEntryEditor getContentEntryEditor() {
    return myContentEntryEditor;
  }

  /** Shows the root of that editor (null: none). */
  public void setContentEntryEditor(ContentEntryEditor contentEntryEditor) {
    myContentEntryEditor = contentEntryEditor;
    ContentEntry entry = contentEntryEditor == null ? null : contentEntryEditor.getContentEntry();
    if (entry != null) myTree.setCellRenderer(getContentEntryCellRenderer(entry));
  }

  protected TreeCellRenderer getContentEntryCellRenderer(ContentEntry contentEntry) {
    return new ContentEntryTreeCellRenderer(this, contentEntry, myEditHandlers);
  }

  public void update() {
    myTree.repaint();
  }
}

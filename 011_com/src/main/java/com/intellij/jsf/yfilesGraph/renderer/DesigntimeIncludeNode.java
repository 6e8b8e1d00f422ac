/*
 * Shows an included JSP file as a leaf of a page's tree, labelled with its file name and icon.
 * Going to source and going to the declaration both open that file in a focused editor. Both
 * actions are offered only while the file has a virtual file.
 */
package com.intellij.jsf.yfilesGraph.renderer;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.ui.treeStructure.SimpleNode;

import org.jetbrains.annotations.NotNull;

/** A page the page includes as it is written (an include directive): its file is both source and declaration. */
public class DesigntimeIncludeNode extends BasicPageTreeNode {
  private final JspFile myInclude;

  public DesigntimeIncludeNode(JspFile include) {
    myInclude = include;
  }

  @Override
  protected void doUpdate() {
    setPlainText(myInclude.getName());
    setUniformIcon(myInclude.getIcon(0));
  }

  @Override
  @NotNull
  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }

  @Override
  @NotNull
  public Object[] getEqualityObjects() {
    // Nodes built for the same included file count as the same tree node.
    return new Object[]{myInclude};
  }

  @Override
  public boolean canGotoSource() {
    // Without a virtual file there is nothing for the editor to open.
    return myInclude.getVirtualFile() != null;
  }

  @Override
  public boolean canGotoDeclaration() {
    return canGotoSource();
  }

  @Override
  public void gotoSource() {
    VirtualFile file = myInclude.getVirtualFile();
    if (file != null) {
      // No offset is given, so the file opens at the editor's default position; true moves focus
      // to it.
      FileEditorManager.getInstance(myInclude.getProject()).openTextEditor(new OpenFileDescriptor(myInclude.getProject(), file), true);
    }
  }

  @Override
  public void gotoDeclaration() {
    gotoSource();
  }
}

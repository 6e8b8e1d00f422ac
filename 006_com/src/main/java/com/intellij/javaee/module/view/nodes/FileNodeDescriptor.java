/*
 * Represents a single PSI file as a leaf node in the tree. Its tooltip is the file's presentable
 * path, and it offers no delete provider. Requests for the IDE view are forwarded to a JAM parent
 * node when one exists.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.actionSystem.DataKeys;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class FileNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiFile> {
  public FileNodeDescriptor(@NotNull PsiFile file, final NodeDescriptor parentDescriptor, Object parameters) {
    super(file, parentDescriptor, parameters);
  }

  public String getNewTooltip() {
    return getElement().getVirtualFile().getPresentableUrl();
  }

  /**
   * The tree orders this node among its siblings by this fixed weight of 101.
   */
  public int getWeight() {
    return 101;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  /**
   * The IDE_VIEW key is answered by a parent that is a JamNodeDescriptor. Every other key, and
   * IDE_VIEW under any other kind of parent, falls through to the superclass.
   */
  public Object getData(@NotNull String dataId) {
    if (DataKeys.IDE_VIEW.is(dataId)) {
      NodeDescriptor nodeDescriptor = getParentDescriptor();
      if (nodeDescriptor instanceof JamNodeDescriptor) {
        return ((JamNodeDescriptor)nodeDescriptor).getData(dataId);
      }
    }

    return super.getData(dataId);
  }

  public boolean isAlwaysLeaf() {
    return true;
  }

}

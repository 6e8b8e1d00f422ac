/*
 * Shows an include path's attribute value as a leaf labelled with the raw value. Source navigation
 * opens the file the value's references resolve to, worked out again on each call. Declaration
 * navigation opens the including page at the value itself.
 */
package com.intellij.jsf.yfilesGraph.renderer;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.ui.treeStructure.SimpleNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A page the page includes when it runs (the path in an include tag's attribute): the source is the file the path
 * resolves to, the declaration the attribute value.
 */
public class RuntimeIncludeNode extends BasicPageTreeNode {
  private final XmlAttributeValue myValue;

  public RuntimeIncludeNode(XmlAttributeValue value) {
    myValue = value;
  }

  @Override
  protected void doUpdate() {
    setPlainText(myValue.getValue());
  }

  @Override
  @NotNull
  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }

  @Override
  @NotNull
  public Object[] getEqualityObjects() {
    // Nodes built for the same attribute value count as the same tree node.
    return new Object[]{myValue};
  }

  /** The file the value's last resolving reference leads to. */
  @Nullable
  private PsiFile getIncludedFile() {
    // Walks the references from last to first and stops at the first whose target is a file. For
    // example, with references [folder, page] the page wins. A value whose references resolve only
    // to directories or to nothing gives null.
    PsiReference[] references = myValue.getReferences();
    for (int i = references.length - 1; i >= 0; i--) {
      PsiElement target = references[i].resolve();
      if (target instanceof PsiFile) return (PsiFile)target;
    }
    return null;
  }

  @Override
  public boolean canGotoSource() {
    // Resolves the references on every call rather than caching a target, so the answer follows
    // edits to the value.
    return getIncludedFile() != null;
  }

  @Override
  public boolean canGotoDeclaration() {
    // The attribute value itself is the declaration, so this is always available, even when the
    // path resolves to nothing.
    return true;
  }

  @Override
  public void gotoSource() {
    PsiFile file = getIncludedFile();
    // A resolved file without a virtual file cannot be opened, so nothing happens.
    if (file != null && file.getVirtualFile() != null) {
      FileEditorManager.getInstance(myValue.getProject()).openTextEditor(new OpenFileDescriptor(myValue.getProject(), file.getVirtualFile()), true);
    }
  }

  @Override
  public void gotoDeclaration() {
    // Opening at the value's text offset puts the caret on the attribute value in the including
    // page.
    VirtualFile file = myValue.getContainingFile().getVirtualFile();
    if (file != null) {
      FileEditorManager.getInstance(myValue.getProject())
        .openTextEditor(new OpenFileDescriptor(myValue.getProject(), file, myValue.getTextOffset()), true);
    }
  }
}

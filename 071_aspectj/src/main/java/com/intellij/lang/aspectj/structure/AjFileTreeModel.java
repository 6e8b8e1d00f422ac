/*
 * Builds the structure view of an AspectJ file from the file and its editor. The root node shows
 * the file name and lists one Java class node per entry of the file's getClasses, in that order.
 * The inter-type members provider is the only node provider offered, so any further nodes come
 * from it.
 */
package com.intellij.lang.aspectj.structure;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TextEditorBasedStructureViewModel;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.ide.structureView.impl.java.JavaClassTreeElement;
import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.ide.util.treeView.smartTree.ProvidingTreeModel;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The structure of an AspectJ file: its classes and aspects as Java class nodes; the inter-type members of an aspect
 * come from the inter-type members provider.
 */
public class AjFileTreeModel extends TextEditorBasedStructureViewModel implements ProvidingTreeModel {
  private final PsiAspectJFile myFile;

  public AjFileTreeModel(PsiAspectJFile file, Editor editor) {
    super(editor, file);
    myFile = file;
  }

  @Override
  public StructureViewTreeElement getRoot() {
    return new PsiTreeElementBase<PsiAspectJFile>(myFile) {
      @Override
      public Collection<StructureViewTreeElement> getChildrenBase() {
        // The list is built anew on each call, so the children follow the file as it is now; a
        // file with no classes gives a root with no children.
        List<StructureViewTreeElement> children = new ArrayList<>();
        for (PsiClass aClass : myFile.getClasses()) children.add(new JavaClassTreeElement(aClass, false));
        return children;
      }

      @Override
      public String getPresentableText() {
        return myFile.getName();
      }
    };
  }

  @Override
  public Collection<NodeProvider<?>> getNodeProviders() {
    return List.of(InterTypeMembersProvider.getInstance());
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView.impl.common;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import javax.swing.Icon;

/** A node of a structure view that stands for an element; its children come from getChildrenBase. */
public abstract class PsiTreeElementBase<T extends PsiElement> implements StructureViewTreeElement {
  private final T myElement;

  protected PsiTreeElementBase(T element) {
    myElement = element;
  }

  public T getElement() {
    return myElement;
  }

  @Override
  public T getValue() {
    return myElement;
  }

  public Collection<StructureViewTreeElement> getChildrenBase() {
    return java.util.List.of();
  }

  @Override
  public StructureViewTreeElement[] getChildren() {
    return getChildrenBase().toArray(new StructureViewTreeElement[0]);
  }

  public String getPresentableText() {
    return null;
  }

  public Icon getIcon(boolean open) {
    return myElement == null ? null : myElement.getIcon(0);
  }

  /** Whether the node's location string is searched too; not here. */
  public boolean isSearchInLocationString() {
    return false;
  }

  /** Where the node's element is, shown beside its name; nothing here. */
  public String getLocationString() {
    return null;
  }
}

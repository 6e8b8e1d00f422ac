// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** A file's structure from its root node. */
public class StructureViewModelBase extends TextEditorBasedStructureViewModel {
  private final StructureViewTreeElement myRoot;

  public StructureViewModelBase(PsiFile file, Editor editor, StructureViewTreeElement root) {
    super(editor, file);
    myRoot = root;
  }

  @Override
  public StructureViewTreeElement getRoot() {
    return myRoot;
  }

  /** The node at the editor's caret; none found here. */
  public Object getCurrentEditorElement() {
    return null;
  }

  /** The element that a node stands for, from the one given. */
  protected Object findAcceptableElement(PsiElement element) {
    return element;
  }

  public Sorter[] getSorters() {
    return new Sorter[0];
  }

  public Grouper[] getGroupers() {
    return new Grouper[0];
  }

  private Class<?>[] mySuitableClasses = new Class<?>[0];

  /** The classes of the elements the view shows nodes for. */
  public StructureViewModelBase withSuitableClasses(Class<?>... classes) {
    mySuitableClasses = classes;
    return this;
  }
}

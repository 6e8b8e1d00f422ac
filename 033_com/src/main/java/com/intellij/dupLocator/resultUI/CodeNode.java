package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A result tree node for one occurrence of a duplicate, under its GroupNode.
 */
public class CodeNode extends DefaultMutableTreeNode {
  private final Project myProject;
  private final PsiFragment myFragment;

  public CodeNode(Project project, PsiFragment fragment) {
    super(fragment);
    myProject = project;
    myFragment = fragment;
  }

  public Project getProject() {
    return myProject;
  }

  public PsiFragment getFragment() {
    return myFragment;
  }

  /** The file of the fragment's first element; invalidated when that element is gone. */
  public VirtualFile getVirtualFile() throws InvalidatedException {
    PsiFile file = first().getContainingFile();
    VirtualFile vFile = file != null ? file.getVirtualFile() : null;
    if (vFile == null) throw new InvalidatedException();
    return vFile;
  }

  /** From the first element's start to the last element's end. */
  public TextRange getTextRange() throws InvalidatedException {
    PsiElement[] elements = myFragment.getElements();
    PsiElement last = elements[elements.length - 1];
    if (last == null || !last.isValid()) throw new InvalidatedException();
    return new TextRange(first().getTextRange().getStartOffset(), last.getTextRange().getEndOffset());
  }

  @Override
  public GroupNode getParent() {
    return (GroupNode)super.getParent();
  }

  private PsiElement first() throws InvalidatedException {
    PsiElement[] elements = myFragment.getElements();
    if (elements.length == 0 || elements[0] == null || !elements[0].isValid()) throw new InvalidatedException();
    return elements[0];
  }
}

package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DuplicatesPresentation;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;


/**
 * A result tree node for one occurrence of a duplicate, under its GroupNode.
 */
public class CodeNode extends BasicTreeNode {
  private final Project myProject;
  private final PsiFragment myFragment;

  public CodeNode(Project project, PsiFragment fragment) {
    super(null, fragment);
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

  /** A marker of the occurrence's range in its file's document. */
  public RangeMarker getRangeMarker() throws InvalidatedException {
    Document document = FileDocumentManager.getInstance().getDocument(getVirtualFile());
    if (document == null) throw new InvalidatedException();
    return document.createRangeMarker(getTextRange());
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

  /** The presentation of the profile that found this duplicate, or null. */
  public DuplicatesPresentation getPresentation() {
    return getParent() != null ? getParent().getPresentation() : null;
  }

  public boolean isLeftInDiff() {
    DuplicatesModel model = getModel();
    return model != null && model.getLeft() == this;
  }

  public boolean isRightInDiff() {
    DuplicatesModel model = getModel();
    return model != null && model.getRight() == this;
  }

  /** Where the occurrence starts, while its code is there; else null. */
  public OpenFileDescriptor getOpenFileDescriptorIfValid() {
    try {
      return new OpenFileDescriptor(myProject, getVirtualFile(), getTextRange().getStartOffset());
    }
    catch (InvalidatedException e) {
      return null;
    }
  }

  /** "a.xml:3" (the file and the line the occurrence starts on), or the invalidated mark. */
  public SimpleColoredText getTitle(boolean selected) {
    try {
      int start = getTextRange().getStartOffset();
      String text = first().getContainingFile().getText();
      int line = 1;
      for (int i = 0; i < start && i < text.length(); i++) {
        if (text.charAt(i) == '\n') line++;
      }
      return new SimpleColoredText(getVirtualFile().getName() + ":" + line, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
    catch (InvalidatedException e) {
      return new SimpleColoredText(com.intellij.dupLocator.DupLocatorBundle.message("duplicates.invalidated"), SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
  }
}

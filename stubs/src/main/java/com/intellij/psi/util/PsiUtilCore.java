// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class PsiUtilCore {
  /** An element that stands for none, where null cannot be kept. */
  public static final PsiElement NULL_PSI_ELEMENT = new PsiElement() {
    @Override
    public String toString() {
      return "NULL_PSI_ELEMENT";
    }
  };


  public static com.intellij.psi.tree.IElementType getElementType(com.intellij.lang.ASTNode p0) {
    return p0 == null ? null : p0.getElementType();
  }

  public static <T extends com.intellij.psi.PsiElement> T getOriginalElement(T element, Class<? extends T> elementClass) {
    return element;
  }

  public static PsiFile getTemplateLanguageFile(com.intellij.psi.xml.XmlFile p0) {
    return null;
  }

  public static PsiElement[] toPsiElementArray(java.util.Collection<? extends PsiElement> elements) {
    return elements.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** The file of the template-data language of the element's view, else its own file. */
  public static PsiFile getTemplateLanguageFile(com.intellij.psi.PsiElement element) {
    if (element == null) return null;
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    com.intellij.psi.FileViewProvider provider = file.getViewProvider();
    if (provider instanceof com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider) {
      return provider.getPsi(((com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider)provider).getTemplateDataLanguage());
    }
    return file;
  }

  /** The virtual file of the element's file, if it has one. */
  public static com.intellij.openapi.vfs.VirtualFile getVirtualFile(PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }

  /** The element's language, else its file's. */
  public static com.intellij.lang.Language findLanguageFromElement(PsiElement element) {
    com.intellij.lang.Language language = element.getLanguage();
    PsiFile file = element.getContainingFile();
    return language != null || file == null ? language : file.getLanguage();
  }

  public static com.intellij.lang.Language getLanguageAtOffset(PsiFile file, int offset) {
    com.intellij.psi.PsiElement element = file.findElementAt(offset);
    return element != null ? element.getLanguage() : file.getLanguage();
  }

  public static boolean hasErrorElementChild(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.psi.PsiErrorElement) return true;
    }
    return false;
  }

  public static void ensureValid(PsiElement element) {
    if (!element.isValid()) throw new com.intellij.psi.PsiInvalidElementAccessException(element);
  }

  public static com.intellij.psi.tree.IElementType getElementType(PsiElement element) {
    return element == null || element.getNode() == null ? null : element.getNode().getElementType();
  }

  /** The file's code model, as the project's PSI manager makes it. */
  public static PsiFile getPsiFile(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return com.intellij.psi.PsiManager.getInstance(project).findFile(file);
  }

  /** The element at the offset, else the file itself. */
  public static PsiElement getElementAtOffset(PsiFile file, int offset) {
    PsiElement element = file.findElementAt(offset);
    return element != null ? element : file;
  }
}

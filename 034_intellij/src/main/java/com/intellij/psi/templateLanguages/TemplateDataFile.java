/*
 * A PSI file that holds the template-data language part of a template-language view provider and
 * presents it as an XML file. Physical state, containing directory, file type and PSI roots are
 * all taken from the main template file, which PsiUtilCore.getTemplateLanguageFile finds for this
 * file. XML queries such as the document, root tag and element processing go through the first
 * XmlDocument child. The file's language comes from the view provider.
 */
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateDataFile extends PsiFileImpl implements XmlFile {

  public TemplateDataFile(final IFileElementType type, FileViewProvider viewProvider) {
    // The same element type is passed as both the element type and the content element type.
    super(type, type, viewProvider);
  }

  public boolean isPhysical() {
    return getFile().isPhysical();
  }

  public PsiDirectory getContainingDirectory() {
    return getFile().getContainingDirectory();
  }

  @NotNull
  public FileType getFileType() {
    return getFile().getViewProvider().getFileType();
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Nullable
  public PsiDirectory getParent() {
    // Returns null here, while getContainingDirectory delegates to the template file.
    return null;
  }

  private PsiFile getFile() {
    return PsiUtilCore.getTemplateLanguageFile(this);
  }

  @NotNull
  public PsiFile[] getPsiRoots() {
    return getFile().getPsiRoots();
  }

  @NotNull
  public PsiFile getOriginalFile() {
    PsiFile originalFile = super.getOriginalFile();
    // Super returns this file itself when it has no separate original. In that case the template
    // file's original is used, and the tree in this file's data language is taken from that
    // original's view provider, so this file still maps to the matching data-language tree.
    if (originalFile == this) {
      final PsiFile file = PsiUtilCore.getTemplateLanguageFile(this);
      originalFile = file.getOriginalFile();
      return originalFile.getViewProvider().getPsi(getLanguage());
    }

    return originalFile;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    // The cast requires the view provider to be a TemplateLanguageFileViewProvider; any other
    // provider throws ClassCastException.
    return ((TemplateLanguageFileViewProvider)getViewProvider()).getTemplateDataLanguage();
  }

  public boolean isTemplateDataFile() {
    return true;
  }

  public XmlDocument getDocument() {
    // Yields null when no XmlDocument child exists, which getRootTag and processElements both
    // handle.
    return findChildByClass(XmlDocument.class);
  }

  public XmlTag getRootTag() {
    final XmlDocument document = getDocument();
    return document == null ? null : document.getRootTag();
  }

  public boolean processElements(final PsiElementProcessor processor, final PsiElement place) {
    final XmlDocument document = getDocument();
    // With no document there is nothing to visit, so true is returned and processing continues.
    return document == null || document.processElements(processor, place);
  }

  @NotNull
  public GlobalSearchScope getFileResolveScope() {
    // References in this file resolve against the project's whole scope.
    return ProjectScope.getAllScope(getProject());
  }

  public boolean ignoreReferencedElementAccessibility() {
    return false;
  }
}

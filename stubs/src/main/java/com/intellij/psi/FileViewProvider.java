// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.Language;

public interface FileViewProvider {

  default com.intellij.lang.Language getBaseLanguage() {
    return null;
  }

  /** The languages of its files: the base language, for a view of one language. */
  default java.util.Set<Language> getLanguages() {
    java.util.Set<Language> languages = new java.util.LinkedHashSet<>();
    if (getBaseLanguage() != null) languages.add(getBaseLanguage());
    return languages;
  }


  default com.intellij.psi.PsiFile getPsi(com.intellij.lang.Language target) {
    return null;
  }

  /** The file of each of its languages. */
  default java.util.List<PsiFile> getAllFiles() {
    java.util.List<PsiFile> files = new java.util.ArrayList<>();
    for (Language language : getLanguages()) {
      PsiFile file = getPsi(language);
      if (file != null) files.add(file);
    }
    return files;
  }

  default com.intellij.psi.PsiManager getManager() {
    return null;
  }

  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  /** The text of the file. */
  default CharSequence getContents() {
    try {
      return getVirtualFile() == null ? "" : com.intellij.openapi.vfs.VfsUtilCore.loadText(getVirtualFile());
    }
    catch (java.io.IOException e) {
      return "";
    }
  }

  default com.intellij.openapi.fileTypes.FileType getFileType() {
    return getVirtualFile() != null ? getVirtualFile().getFileType() : null;
  }

  /** The element at the offset in the file of the base language. */
  default com.intellij.psi.PsiElement findElementAt(int offset) {
    return findElementAt(offset, getBaseLanguage());
  }

  default com.intellij.psi.PsiElement findElementAt(int offset, Language language) {
    com.intellij.psi.PsiFile file = getPsi(language);
    return file != null ? file.findElementAt(offset) : null;
  }

  /** As the host's: the document the document manager keeps for the view's file, so that its edits are committed to it. */
  default com.intellij.openapi.editor.Document getDocument() {
    com.intellij.psi.PsiFile psi = getBaseLanguage() == null ? null : getPsi(getBaseLanguage());
    if (psi != null) return PsiDocumentManager.getInstance(psi.getProject()).getDocument(psi);
    com.intellij.openapi.vfs.VirtualFile file = getVirtualFile();
    return file == null ? null : com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(file);
  }

  /** Whether the file is a real one (not made in memory). */
  default boolean isPhysical() {
    return getVirtualFile() != null && !(getVirtualFile() instanceof com.intellij.testFramework.LightVirtualFile);
  }
}

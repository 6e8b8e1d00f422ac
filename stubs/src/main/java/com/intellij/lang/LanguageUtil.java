// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public class LanguageUtil {

  public static boolean isInTemplateLanguageFile(com.intellij.psi.PsiFile p0) {
    return false;
  }

  public static boolean isInTemplateLanguageFile(com.intellij.psi.xml.XmlFile p0) {
    return false;
  }

  public static boolean isInTemplateLanguageFile(com.intellij.psi.PsiElement p0) {
    return false;
  }

  /** The language of the file's text: the one it was made with, else its file type's. */
  public static com.intellij.lang.Language getLanguageForPsi(com.intellij.openapi.project.Project project,
                                                             com.intellij.openapi.vfs.VirtualFile file) {
    if (file == null) return null;
    if (file instanceof com.intellij.testFramework.LightVirtualFile && ((com.intellij.testFramework.LightVirtualFile)file).getLanguage() != null) {
      return ((com.intellij.testFramework.LightVirtualFile)file).getLanguage();
    }
    com.intellij.openapi.fileTypes.FileType type = file.getFileType();
    return type instanceof com.intellij.openapi.fileTypes.LanguageFileType ? ((com.intellij.openapi.fileTypes.LanguageFileType)type).getLanguage() : null;
  }

  public static com.intellij.openapi.fileTypes.LanguageFileType getLanguageFileType(com.intellij.lang.Language language) {
    return language == null ? null : language.getAssociatedFileType();
  }
}

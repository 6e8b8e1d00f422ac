// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public class LanguageFileType implements FileType {

  private com.intellij.lang.Language myLanguage;

  public LanguageFileType() {
  }

  protected LanguageFileType(com.intellij.lang.Language language) {
    myLanguage = language;
  }

  @Override
  public com.intellij.lang.Language getLanguage() {
    return myLanguage;
  }

  public java.nio.charset.Charset extractCharsetFromFileContent(com.intellij.openapi.project.Project project,
                                                                com.intellij.openapi.vfs.VirtualFile file, CharSequence content) {
    return null;
  }

  public boolean isJVMDebuggingSupported() {
    return false;
  }

  /**
   * This stub ignores the secondary flag, which IntelliJ keeps.
   */
  protected LanguageFileType(com.intellij.lang.Language language, boolean secondary) {
    this(language);
  }
}

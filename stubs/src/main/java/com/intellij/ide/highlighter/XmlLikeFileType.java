// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.LanguageFileType;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.Charset;

public class XmlLikeFileType extends LanguageFileType {
  protected XmlLikeFileType(Language language) {
    super(language);
  }

  /**
   * Always null here; the platform reads the encoding from the XML prolog.
   */
  public String getCharset(VirtualFile file, byte[] content) {
    return null;
  }

  public Charset extractCharsetFromFileContent(Project project, VirtualFile file, CharSequence content) {
    return null;
  }

  public boolean isJVMDebuggingSupported() {
    return false;
  }
}

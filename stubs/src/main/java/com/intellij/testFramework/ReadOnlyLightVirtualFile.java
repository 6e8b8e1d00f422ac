// Stand-in for the host platform: only what the parts call.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;

/** A file of text in memory that may not be changed. */
public class ReadOnlyLightVirtualFile extends LightVirtualFile {
  public ReadOnlyLightVirtualFile(String name, Language language, CharSequence text) {
    super(name, (FileType)(language == null ? null : language.getAssociatedFileType()), text);
    this.language = language;
  }
}

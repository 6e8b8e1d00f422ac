// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;

public interface TemplateLanguageFileViewProvider extends FileViewProvider {
  default Language getTemplateDataLanguage() {
    return null;
  }

  /** The node type of the file of that language's root content, or null. */
  default com.intellij.psi.tree.IElementType getContentElementType(Language language) {
    return null;
  }
}

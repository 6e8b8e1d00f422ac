// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;

public interface TemplateLanguageFileViewProvider extends FileViewProvider {
  default Language getTemplateDataLanguage() {
    return null;
  }
}

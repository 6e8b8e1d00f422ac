// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jsp;

import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;

public interface JspxFileViewProvider extends TemplateLanguageFileViewProvider {
  /** The language of the Java tree that holds a page's scriptlets. */
  com.intellij.lang.Language JAVA_HOLDER_METHOD_TREE_LANGUAGE = new com.intellij.lang.Language("JAVA_HOLDER_METHOD_TREE") {
  };

  default boolean isFacelets() {
    return false;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;

public class ELLanguage extends com.intellij.lang.Language {
  public static final ELLanguage INSTANCE = new ELLanguage();

  /** Registers its highlighter, as the expression-language support does in the host. */
  protected ELLanguage() {
    super("EL");
    SyntaxHighlighterFactory.LANGUAGE_FACTORY.addExplicitExtension(this, new SyntaxHighlighterFactory() {
      @Override
      public com.intellij.openapi.fileTypes.SyntaxHighlighter getSyntaxHighlighter(com.intellij.openapi.project.Project project,
                                                                                  com.intellij.openapi.vfs.VirtualFile file) {
        return new ELHighlighter();
      }
    });
  }
}

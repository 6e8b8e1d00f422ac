// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class SyntaxHighlighterFactory {
  public static final com.intellij.lang.LanguageExtension<SyntaxHighlighterFactory> LANGUAGE_FACTORY =
    new com.intellij.lang.LanguageExtension<>("com.intellij.lang.syntaxHighlighterFactory");

  /** The highlighter of the factory registered for the language, or null. */
  public static SyntaxHighlighter getSyntaxHighlighter(Language language, Project project, VirtualFile virtualFile) {
    SyntaxHighlighterFactory factory = LANGUAGE_FACTORY.forLanguage(language);
    return factory != null ? factory.getSyntaxHighlighter(project, virtualFile) : null;
  }

  /**
   * Abstract in IntelliJ; here a factory that does not override it gives null.
   */
  public SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile) {
    return null;
  }

  public static SyntaxHighlighter getSyntaxHighlighter(FileType fileType, Project project, VirtualFile virtualFile) {
    return fileType != null ? getSyntaxHighlighter(fileType.getLanguage(), project, virtualFile) : null;
  }
}

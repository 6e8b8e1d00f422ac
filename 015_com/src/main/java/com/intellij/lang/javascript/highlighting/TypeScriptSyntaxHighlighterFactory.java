/*
 * Ignores the project and file it is given, returning a new TypeScript highlighter with keyword
 * colouring on for every request, so each caller gets its own instance.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Gives TypeScript files the TypeScript highlighter, keywords included. */
public class TypeScriptSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
  @Override
  public SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile) {
    return new TypeScriptHighlighter(false);
  }
}

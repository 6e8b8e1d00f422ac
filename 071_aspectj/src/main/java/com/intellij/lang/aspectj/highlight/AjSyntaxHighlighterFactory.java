/*
 * Builds an AjFileHighlighter whose Java language level comes from the project when one is
 * available.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.impl.JavaPsiImplementationHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
  @Override
  @NotNull
  public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
    // With no project, the highest language level is used. Otherwise the project's effective level
    // for the file is used; the file may be null.
    return new AjFileHighlighter(project == null ? LanguageLevel.HIGHEST
                                 : JavaPsiImplementationHelper.getInstance(project).getEffectiveLanguageLevel(virtualFile));
  }
}

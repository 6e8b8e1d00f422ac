package com.intellij.plugins.drools.lang.support;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.drools.DroolsLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor highlighter of Drools files: lexes the text with the syntax highlighter registered for the
 * Drools language and colours it with the editor's scheme.
 */
public class DroolsEditorHighlighter extends LexerEditorHighlighter {
  public DroolsEditorHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile, @NotNull EditorColorsScheme colors) {
    super(SyntaxHighlighterFactory.getSyntaxHighlighter(DroolsLanguage.INSTANCE, project, virtualFile), colors);
  }
}

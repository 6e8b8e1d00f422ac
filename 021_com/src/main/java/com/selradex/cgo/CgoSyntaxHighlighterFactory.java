/*
 * Chooses the highlighter used both for cgo display and, through CgoParserDefinition, as its
 * lexer. A new highlighter is built on every call, and the project and file arguments are not
 * read.
 */
package com.selradex.cgo;

import com.intellij.ide.highlighter.custom.CustomFileHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.impl.AbstractFileType;
import com.intellij.openapi.fileTypes.impl.CustomSyntaxTableFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Reuses the syntax table of a custom "C++" file type if one is registered, otherwise plain text.
public class CgoSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
  @NotNull
  public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
    // The lookup is by the exact name "C++"; if no such type is registered, the result is null.
    FileType cpp = FileTypeManager.getInstance().findFileTypeByName("C++");
    // A null or non-custom type fails this check and falls through to plain text. Only a custom
    // file type carries a syntax table that can be reused.
    if (cpp instanceof AbstractFileType) {
      return new CustomFileHighlighter(((CustomSyntaxTableFileType)cpp).getSyntaxTable());
    }
    return new PlainSyntaxHighlighter();
  }
}

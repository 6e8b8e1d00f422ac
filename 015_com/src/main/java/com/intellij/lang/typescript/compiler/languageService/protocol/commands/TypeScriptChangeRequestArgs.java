package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** A change of a file's text in the server: the range from line and offset to end line and end offset (from 1) is replaced. */
public class TypeScriptChangeRequestArgs extends TypeScriptFileLocationRequestArgs {
  public int endLine;
  public int endOffset;
  public String insertString;

  /** Replaces the whole text the server holds (of the given length, line count and last line start) with the new text. */
  public static @NotNull TypeScriptChangeRequestArgs build(@NotNull VirtualFile file, @NotNull CharSequence text, long oldLength,
                                                           int oldLineCount, int oldLastLineStartOffset) {
    TypeScriptChangeRequestArgs args = new TypeScriptChangeRequestArgs();
    String path = JSLanguageServiceUtil.normalizeNameAndPath(file);
    args.file = path == null ? null : LocalFilePath.create(path);
    args.line = 1;
    args.offset = 1;
    args.endLine = Math.max(oldLineCount, 1);
    args.endOffset = (int)(oldLength - oldLastLineStartOffset) + 1;
    args.insertString = text.toString();
    return args;
  }
}

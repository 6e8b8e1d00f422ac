/*
 * Builds the server's "open" command from an editor's file. The constructor fills the sent
 * arguments with the file's normalized path, the editor text when one is given, and the project
 * config path. It also keeps the file, its stamp, length, line count and last line's start on the
 * Java side. Only the getters expose those kept values; they never go into the arguments.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens a file in the server: with its text where the editor's differs from the disk (else the server reads the file), in the given project. */
public class TypeScriptOpenEditorCommand extends TypeScriptCommandWithArguments<TypeScriptOpenEditorCommand.Arguments> {
  private final VirtualFile myFile;
  private final long myTimestamp;
  private final long myContentLength;
  private final int myLineCount;
  private final int myLastLineStartOffset;

  public TypeScriptOpenEditorCommand(@NotNull VirtualFile file, long timestamp, long contentLength, int lineCount, int lastLineStartOffset,
                                     @Nullable CharSequence content, @Nullable String projectFileName) {
    super("open", new Arguments());
    myFile = file;
    myTimestamp = timestamp;
    myContentLength = contentLength;
    myLineCount = lineCount;
    myLastLineStartOffset = lastLineStartOffset;
    // Normalization can yield null, and the file argument then stays null instead of wrapping a
    // null path.
    String path = JSLanguageServiceUtil.normalizeNameAndPath(file);
    arguments.file = path == null ? null : LocalFilePath.create(path);
    arguments.fileContent = content == null ? null : content.toString();
    // Without a project config path the server is left to pick the project itself, so the field
    // stays null.
    arguments.projectFileName = projectFileName == null ? null : LocalFilePath.create(projectFileName);
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public long getTimestamp() {
    return myTimestamp;
  }

  public long getContentLength() {
    return myContentLength;
  }

  public int getLineCount() {
    return myLineCount;
  }

  public int getLastLineStartOffset() {
    return myLastLineStartOffset;
  }

  public static class Arguments extends TypeScriptFileWithConfigArgs {
    public String fileContent;
  }
}

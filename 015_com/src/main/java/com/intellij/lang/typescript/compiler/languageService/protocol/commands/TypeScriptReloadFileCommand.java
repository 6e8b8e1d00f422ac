/*
 * Builds the server's "reload" command for a file and keeps the file itself for the caller. The
 * file's normalized path is sent twice, as file and as tmpfile.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Makes the server read a file changed on disk again. */
public class TypeScriptReloadFileCommand extends TypeScriptCommandWithArguments<TypeScriptReloadFileCommand.Arguments> {
  private final VirtualFile myFile;

  public TypeScriptReloadFileCommand(@NotNull VirtualFile file) {
    super("reload", new Arguments());
    myFile = file;
    String path = JSLanguageServiceUtil.normalizeNameAndPath(file);
    arguments.file = path == null ? null : LocalFilePath.create(path);
    // tmpfile is the same path object as file, so both name the file itself; when the path is
    // null, both are null.
    arguments.tmpfile = arguments.file;
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public static class Arguments extends TypeScriptFileObject {
    public LocalFilePath tmpfile;
  }
}

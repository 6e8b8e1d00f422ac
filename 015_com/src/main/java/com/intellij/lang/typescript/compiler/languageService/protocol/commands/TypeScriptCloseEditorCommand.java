package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Closes a file in the server (it reads the file from disk again). */
public class TypeScriptCloseEditorCommand extends TypeScriptCommandWithArguments<TypeScriptFileObject> {
  private final VirtualFile myFile;

  public TypeScriptCloseEditorCommand(@NotNull TypeScriptFileObject args, @NotNull VirtualFile file) {
    super("close", args);
    myFile = file;
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }
}

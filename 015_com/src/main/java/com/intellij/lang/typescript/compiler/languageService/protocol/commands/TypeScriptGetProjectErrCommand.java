package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** The errors of the whole project of a file; the server sends them as events. */
public class TypeScriptGetProjectErrCommand extends TypeScriptCommandWithArguments<TypeScriptGetProjectErrCommand.Arguments> {
  public TypeScriptGetProjectErrCommand(String path) {
    super("geterrForProject", new Arguments());
    arguments.file = LocalFilePath.create(path);
  }

  public static class Arguments extends TypeScriptFileObject {
    public int delay;
  }
}

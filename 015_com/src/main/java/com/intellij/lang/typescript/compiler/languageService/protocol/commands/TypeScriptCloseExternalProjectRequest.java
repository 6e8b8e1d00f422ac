package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** Closes the project of a config of a non-standard name once no open file uses it. */
public class TypeScriptCloseExternalProjectRequest extends TypeScriptCommandWithArguments<TypeScriptFileWithConfigArgs> {
  public TypeScriptCloseExternalProjectRequest(String configPath) {
    super("closeExternalProject", new TypeScriptFileWithConfigArgs());
    arguments.projectFileName = com.intellij.lang.javascript.service.protocol.LocalFilePath.create(configPath);
  }
}

package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** Makes the server read the projects again: all of them, or the one of the given config. */
public class TypeScriptReloadProjectsCommand extends TypeScriptCommandWithArguments<TypeScriptFileWithConfigArgs> {
  public TypeScriptReloadProjectsCommand() {
    this(null);
  }

  public TypeScriptReloadProjectsCommand(TypeScriptFileWithConfigArgs args) {
    super("reloadProjects", args);
  }
}

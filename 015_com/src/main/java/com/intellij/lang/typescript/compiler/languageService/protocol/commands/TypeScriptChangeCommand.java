package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** Changes a file's text in the server. */
public class TypeScriptChangeCommand extends TypeScriptCommandWithArguments<TypeScriptChangeRequestArgs> {
  public TypeScriptChangeCommand(TypeScriptChangeRequestArgs args) {
    super("change", args);
  }
}

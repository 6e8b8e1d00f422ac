package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** Compiles a file or a config's project and answers with the files it wrote and, where asked, the errors. */
public class TypeScriptCompileCommand extends TypeScriptCommandWithArguments<TypeScriptCompileFileArgs> {
  public TypeScriptCompileCommand(TypeScriptCompileFileArgs args) {
    super("compileOnSaveEmitFile", args);
  }
}

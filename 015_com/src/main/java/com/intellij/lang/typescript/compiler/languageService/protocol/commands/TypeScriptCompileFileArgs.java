package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** The arguments of a compile: the file or project, whether errors come back, whether to emit whatever the settings say, and the roots the output path's macros expand to. */
public class TypeScriptCompileFileArgs extends TypeScriptFileWithConfigArgs {
  public boolean includeErrors;
  public boolean force;
  public LocalFilePath contentRootForMacro;
  public LocalFilePath sourceRootForMacro;
}

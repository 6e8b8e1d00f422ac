package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** The arguments of a command about a file in a project: the project's config file, where it is not the file's usual one. */
public class TypeScriptFileWithConfigArgs extends TypeScriptFileObject {
  public LocalFilePath projectFileName;
}

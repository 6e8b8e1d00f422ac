package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** The arguments of a command about one file: its path. */
public class TypeScriptFileObject implements JSLanguageServiceObject {
  public LocalFilePath file;
}

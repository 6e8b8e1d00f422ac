package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** The arguments of a command about a place in a file: its line and offset in the line, both counted from 1. */
public class TypeScriptFileLocationRequestArgs extends TypeScriptFileObject {
  public int line;
  public int offset;
}

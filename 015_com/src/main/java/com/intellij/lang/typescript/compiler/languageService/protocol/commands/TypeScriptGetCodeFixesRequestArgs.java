package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** The arguments of a fixes request: the file, the error's range (lines and offsets from 1) and its codes. */
public class TypeScriptGetCodeFixesRequestArgs extends TypeScriptFileObject {
  public int startLine;
  public int startOffset;
  public int endLine;
  public int endOffset;
  public int[] errorCodes;
}

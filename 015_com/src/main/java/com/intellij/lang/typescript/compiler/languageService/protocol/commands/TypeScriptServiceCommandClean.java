package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** Asks the services to read their projects again: all (no compiler id) or that of one config. */
public class TypeScriptServiceCommandClean {
  private final String myCompilerId;

  public TypeScriptServiceCommandClean(String compilerId) {
    myCompilerId = compilerId;
  }

  public String getCompilerId() {
    return myCompilerId;
  }
}

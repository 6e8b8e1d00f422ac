package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

/** A piece of a symbol's shown text with its kind ("keyword", "punctuation", "parameterName"...). */
public class TypeScriptSymbolDisplayPart {
  public String text;
  public String kind;
}

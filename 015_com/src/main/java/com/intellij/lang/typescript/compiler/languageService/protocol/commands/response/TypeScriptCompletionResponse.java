package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceResponse;

/** The completion entries (or their details) at a place. */
public class TypeScriptCompletionResponse implements JSLanguageServiceResponse {
  public CompletionEntryDetail[] body;

  /** An entry: its name, kind and modifiers, and, once details are asked for, its shown signature. */
  public static class CompletionEntryDetail {
    public String name;
    public String kind;
    public String kindModifiers;
    public TypeScriptSymbolDisplayPart[] displayParts;
  }
}

package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import java.util.List;

/** The details (signature, documentation) of the named completion entries at a place. */
public class CompletionDetailsRequest extends TypeScriptCommandWithArguments<CompletionDetailsRequest.Arguments> {
  public CompletionDetailsRequest(List<String> entryNames) {
    super("completionEntryDetails", new Arguments(entryNames));
  }

  public static class Arguments extends TypeScriptFileLocationRequestArgs {
    public final List<String> entryNames;

    Arguments(List<String> entryNames) {
      this.entryNames = entryNames;
    }
  }
}

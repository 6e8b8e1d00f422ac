package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

/** The error codes the server has fixes for. */
public class GetCodeFixesRequest extends TypeScriptCommandWithArguments<JSLanguageServiceObject> {
  public GetCodeFixesRequest() {
    super("getSupportedCodeFixes", null);
  }
}

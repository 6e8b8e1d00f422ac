/*
 * The answer to the getCodeFixes command: its body lists the code actions that are offered.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceResponse;

/** The fixes of an error. */
public class TypeScriptGetCodeFixesResponse implements JSLanguageServiceResponse {
  public TypeScriptCodeActionInfo[] body;
}

/*
 * Asks the server for the fixes of the errors in a range, under the command name "getCodeFixes",
 * and is marked with the cacheable-command interface.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;

/** The fixes of an error. */
public class TypeScriptGetCodeFixes extends TypeScriptCommandWithArguments<TypeScriptGetCodeFixesRequestArgs>
  implements JSLanguageServiceCacheableCommand {
  public TypeScriptGetCodeFixes(TypeScriptGetCodeFixesRequestArgs args) {
    super("getCodeFixes", args);
  }
}

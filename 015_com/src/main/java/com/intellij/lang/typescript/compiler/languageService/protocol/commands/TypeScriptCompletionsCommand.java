/*
 * Wraps the completion arguments in a command that the server receives under the name
 * "completions".
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/** The completion entries at a place. */
public class TypeScriptCompletionsCommand extends TypeScriptCommandWithArguments<TypeScriptCompletionsRequestArgs> {
  public TypeScriptCompletionsCommand(TypeScriptCompletionsRequestArgs args) {
    super("completions", args);
  }
}

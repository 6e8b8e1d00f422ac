/*
 * Bundles several language service commands so they travel in one message under the command name
 * "composite". The nested commands are stored exactly as passed and handed back unchanged by
 * getNestedCommands.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import org.jetbrains.annotations.NotNull;

/** Commands sent together in one message. */
public class TypeScriptCompositeCommand implements JSLanguageServiceCommand {
  private final JSLanguageServiceCommand[] myCommands;

  /**
   * The varargs array is kept by reference, so a caller that passes its own array shares it with
   * this command.
   */
  public TypeScriptCompositeCommand(JSLanguageServiceCommand... commands) {
    myCommands = commands;
  }

  public JSLanguageServiceCommand[] getNestedCommands() {
    return myCommands;
  }

  @Override
  public @NotNull String getCommand() {
    return "composite";
  }
}

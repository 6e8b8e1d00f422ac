package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import org.jetbrains.annotations.NotNull;

/** A command of the TypeScript server by its protocol name, sent with its arguments (an empty object where it has none). */
public class TypeScriptCommandWithArguments<T extends JSLanguageServiceObject> implements JSLanguageServiceSimpleCommand {
  private static final JSLanguageServiceObject NO_ARGUMENTS = new JSLanguageServiceObject() {
  };
  private final String myCommand;
  public final T arguments;

  public TypeScriptCommandWithArguments(@NotNull String command, T arguments) {
    myCommand = command;
    this.arguments = arguments;
  }

  @Override
  public @NotNull String getCommand() {
    return myCommand;
  }

  @Override
  public @NotNull JSLanguageServiceObject toSerializableObject() {
    return arguments != null ? arguments : NO_ARGUMENTS;
  }

  @Override
  public String toString() {
    return myCommand;
  }
}

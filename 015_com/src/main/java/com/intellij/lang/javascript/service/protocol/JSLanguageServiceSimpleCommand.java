package com.intellij.lang.javascript.service.protocol;

import org.jetbrains.annotations.NotNull;

/** A command that carries its own arguments: what is sent for it is made from the command itself. */
public interface JSLanguageServiceSimpleCommand extends JSLanguageServiceCommand {
  @NotNull JSLanguageServiceObject toSerializableObject();
}

package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;

import java.util.LinkedHashMap;
import java.util.List;

/** Several commands sent one after the other, in order, as one: each command's arguments with the command. */
public class TypeScriptCommandSetRequest implements JSLanguageServiceObject {
  public final LinkedHashMap<JSLanguageServiceObject, JSLanguageServiceCommand> nestedRequests = new LinkedHashMap<>();

  public TypeScriptCommandSetRequest(List<? extends JSLanguageServiceSimpleCommand> commands) {
    for (JSLanguageServiceSimpleCommand command : commands) {
      nestedRequests.put(command.toSerializableObject(), command);
    }
  }
}

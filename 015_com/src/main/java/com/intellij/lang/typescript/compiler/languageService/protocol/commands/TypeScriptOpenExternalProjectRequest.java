package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** Opens the project of a config of a non-standard name, which the server would not find by itself. */
public class TypeScriptOpenExternalProjectRequest extends TypeScriptCommandWithArguments<TypeScriptOpenExternalProjectRequest.Arguments> {
  public TypeScriptOpenExternalProjectRequest(String configPath) {
    super("openExternalProject", new Arguments());
    arguments.projectFileName = LocalFilePath.create(configPath);
  }

  public static class Arguments implements JSLanguageServiceObject {
    public LocalFilePath projectFileName;
    public final String[] rootFiles = {};
    public final Object options = new Object();
  }
}

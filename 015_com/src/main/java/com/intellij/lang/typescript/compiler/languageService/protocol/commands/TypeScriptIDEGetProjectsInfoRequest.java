package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

/** The server's projects with their files, for the service's structure view. */
public class TypeScriptIDEGetProjectsInfoRequest extends TypeScriptCommandWithArguments<JSLanguageServiceObject> {
  public TypeScriptIDEGetProjectsInfoRequest() {
    super("ideGetProjectsInfo", null);
  }
}

/*
 * The answer to the projects-info command: for each server project, its name and the names of its
 * files.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceResponse;

/** The server's projects with their files. */
public class TypeScriptIDEGetProjectsInfoResponse implements JSLanguageServiceResponse {
  public IDEGetProjectsInfo[] body;

  public static class IDEGetProjectsInfo {
    public String projectName;
    public String[] fileNames;
  }
}

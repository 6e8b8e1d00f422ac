// Stand-in for the host platform: only what the parts call.
package com.intellij.ws.utils;

public class CommonWsUtils {
  /** Refreshes the virtual files from the disk (the stand-in's files read the disk as it is). */
  public static void doFileSystemRefresh() {
  }

  /** The text of the named file template with its parameters (name, value, ...) put in (the stand-in has no templates: ""). */
  public static String getFromFileTemplateWithCustomParameters(com.intellij.openapi.project.Project project, String templateName, String[] parameters) {
    return "";
  }

  /** The client class's text from the named template (the stand-in has no templates: ""). */
  public static String getDefaultClientCode(com.intellij.openapi.project.Project project, String packageName, String className, String templateName) {
    return "";
  }
}

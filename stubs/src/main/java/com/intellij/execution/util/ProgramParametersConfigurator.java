// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.util;

/** Expands the macros of run parameters; the stand-in host knows no macros, so the text stays. */
public class ProgramParametersConfigurator {
  public static String expandMacros(String path) {
    return path == null ? "" : path;
  }

  /** The parameters the text gives, split as a command line splits them (quotes kept together), macros expanded. */
  public static java.util.List<String> expandMacrosAndParseParameters(String parametersString) {
    return com.intellij.util.execution.ParametersListUtil.parse(expandMacros(parametersString));
  }
}

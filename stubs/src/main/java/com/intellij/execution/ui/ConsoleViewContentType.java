// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

public class ConsoleViewContentType {
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
  public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
  public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT");
  public static final ConsoleViewContentType USER_INPUT = new ConsoleViewContentType("USER_INPUT");
  public static final ConsoleViewContentType LOG_ERROR_OUTPUT = new ConsoleViewContentType("LOG_ERROR_OUTPUT");
  public static final ConsoleViewContentType LOG_VERBOSE_OUTPUT = new ConsoleViewContentType("LOG_VERBOSE_OUTPUT");
  public static final ConsoleViewContentType LOG_WARNING_OUTPUT = new ConsoleViewContentType("LOG_WARNING_OUTPUT");

  private final String myName;

  public ConsoleViewContentType(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }

  public com.intellij.openapi.editor.markup.TextAttributes getAttributes() {
    // Gives empty attributes, with no colors or font style, where the platform's type reads them
    // from the editor color scheme.
    return new com.intellij.openapi.editor.markup.TextAttributes();
  }

  /** The console type of a process output type. */
  public static ConsoleViewContentType getConsoleViewType(com.intellij.openapi.util.Key<?> processOutputType) {
    if (processOutputType == com.intellij.execution.process.ProcessOutputTypes.STDERR) return ERROR_OUTPUT;
    if (processOutputType == com.intellij.execution.process.ProcessOutputTypes.SYSTEM) return SYSTEM_OUTPUT;
    return NORMAL_OUTPUT;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

/** A killable process handler whose output may hold colours (the stand-in hands the text on as it is). */
public class KillableColoredProcessHandler extends KillableProcessHandler {
  public KillableColoredProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }

  /** The stand-in's output has no colour codes to take out, so the flag changes nothing. */
  public KillableColoredProcessHandler(GeneralCommandLine commandLine, boolean withMediator) throws ExecutionException {
    this(commandLine);
  }

  /** Output reaches the listeners through here, with its colour as its attributes. */
  @Override
  public void notifyTextAvailable(String text, com.intellij.openapi.util.Key outputType) {
    coloredTextAvailable(text, outputType);
  }

  public void coloredTextAvailable(String text, com.intellij.openapi.util.Key attributes) {
    super.notifyTextAvailable(text, attributes);
  }

  public KillableColoredProcessHandler(Process process, String commandLine) {
    this(process, commandLine, java.nio.charset.StandardCharsets.UTF_8);
  }

  public KillableColoredProcessHandler(Process process, String commandLine, java.nio.charset.Charset charset) {
    super(process, commandLine, charset);
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.util.regex.Pattern;

/** Hands on process text with its ANSI escape sequences taken out, under the output's own type (no colours). */
public class AnsiEscapeDecoder {
  private static final Pattern ESCAPE = Pattern.compile("\u001B\\[[0-9;?]*[A-Za-z]|\u001B\\][^\u0007]*\u0007");

  public interface ColoredTextAcceptor {
    void coloredTextAvailable(String text, Key attributes);
  }

  public void escapeText(String text, Key outputType, ColoredTextAcceptor acceptor) {
    String plain = ESCAPE.matcher(text).replaceAll("");
    if (!plain.isEmpty()) acceptor.coloredTextAvailable(plain, outputType);
  }
}

/*
 * Immutable value holding a line, a position and a message, with a colon-separated export form
 * that importError reads back.
 */
package com.intellij.database.model.properties;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public final class SourceError {
  public final int line;
  public final int pos;
  @NotNull
  public final String message;

  private SourceError(int line, int pos, @NotNull String message) {
    this.line = line;
    this.pos = pos;
    this.message = StringUtil.notNullize(message);
  }

  public static SourceError of(int line, int pos, @NotNull String message) {
    return new SourceError(line, pos, message);
  }

  @Override
  public String toString() {
    return line + "." + pos + ": " + message;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SourceError error = (SourceError)o;

    if (line != error.line) return false;
    if (pos != error.pos) return false;
    if (!message.equals(error.message)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // The message is left out of the hash. Equal errors still share line and pos, so hashing stays
    // consistent with equals.
    return line * 101 + pos;
  }

  public String export() {
    return line + ":" + pos + ":" + message;
  }

  public static SourceError importError(String s) {
    int l = s.indexOf(':');
    int p = l == -1? -1: s.indexOf(':', l + 1);

    return of(l == -1 ? -1 : StringUtil.parseInt(s.substring(0, l), -1),
              p == -1 ? -1 : StringUtil.parseInt(s.substring(l + 1, p), -1),
              s.substring(l == -1 ? 0 : p == -1 ? l + 1 : p + 1));
  }
}

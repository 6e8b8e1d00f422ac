package com.intellij.database.remote.jdba.sql;

import com.intellij.database.remote.jdba.core.ResultLayout;
import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

/** A statement's text with the layout of its result; its display name is the name it is logged by (its first line where it has none). */
public class SqlQuery<R> implements Serializable {
  public final @NotNull String text;
  public final @NotNull ResultLayout<R> layout;
  public final @NotNull String displayName;

  public SqlQuery(@NotNull String text, @NotNull ResultLayout<R> layout) {
    this(text, layout, null);
  }

  public SqlQuery(@NotNull String text, @NotNull ResultLayout<R> layout, String displayName) {
    this.text = text;
    this.layout = layout;
    this.displayName = displayName != null ? displayName : firstLine(text);
  }

  public @NotNull String getText() {
    return text;
  }

  public @NotNull ResultLayout<R> getLayout() {
    return layout;
  }

  public @NotNull String getDisplayName() {
    return displayName;
  }

  private static String firstLine(String text) {
    String trimmed = text.strip();
    int eol = trimmed.indexOf('\n');
    return eol < 0 ? trimmed : trimmed.substring(0, eol).strip() + " ...";
  }

  @Override
  public String toString() {
    return displayName;
  }
}

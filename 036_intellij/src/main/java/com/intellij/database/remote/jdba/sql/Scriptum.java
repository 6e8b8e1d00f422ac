/*
 * of reads each script from the class itself up through its superclasses, and split files their
 * queries into one map. Because putIfAbsent keeps the first text stored for a name and subclasses
 * are read first, a subclass's query hides a superclass's query of the same name. query then looks
 * a name up and wraps the text with the caller's layout, using the name as the display name.
 */
package com.intellij.database.remote.jdba.sql;

import com.intellij.database.remote.jdba.core.ResultLayout;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The named queries of a class's script resource, {@code Name.sql} beside the class, and of its superclasses' scripts for the names
 * it does not hold; a line {@code ---- QueryName} starts each query.
 */
public final class Scriptum {
  private final String myName;
  private final Map<String, String> myQueries = new HashMap<>();

  private Scriptum(String name) {
    myName = name;
  }

  public static @NotNull Scriptum of(@NotNull Class<?> type) {
    Scriptum scriptum = new Scriptum(type.getName());
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try (InputStream stream = c.getResourceAsStream(c.getSimpleName() + ".sql")) {
        if (stream != null) scriptum.split(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return scriptum;
  }

  private void split(String script) {
    String name = null;
    StringBuilder text = new StringBuilder();
    // The appended marker ends the last query so it is stored like the others; for example, '----
    // A\nselect 1' gives A mapped to 'select 1'.
    for (String line : (script + "\n---- ").split("\r?\n")) {
      if (line.startsWith("---- ")) {
        // Text before the first marker has no name, so it is dropped.
        if (name != null) myQueries.putIfAbsent(name, text.toString().strip());
        name = line.substring(5).strip();
        text.setLength(0);
      }
      else text.append(line).append('\n');
    }
  }

  public <R> @NotNull SqlQuery<R> query(@NotNull String name, @NotNull ResultLayout<R> layout) {
    String text = myQueries.get(name);
    if (text == null) throw new IllegalArgumentException("No query " + name + " in the scripts of " + myName);
    return new SqlQuery<>(text, layout, name);
  }
}

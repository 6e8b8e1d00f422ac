package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DbSrcUtils {
  private DbSrcUtils() {
  }

  /** The folder of a project's stored sources: the project's location hash, or the global one for no project. */
  public static @NotNull String getProjectId(@Nullable Project project) {
    return project == null ? "app" : project.getLocationHash(); // "app": DbSrcFileSystem.APP_PROJECT_ID
  }

  /** The names of a stored source's path, from the top: the parts between slashes, empty ones skipped. */
  public static @NotNull List<String> splitPath(@NotNull String path) {
    List<String> result = new ArrayList<>();
    for (String part : path.split("/")) {
      if (!part.isEmpty()) result.add(part);
    }
    return result;
  }

  /**
   * A name as it stands in a stored source's path: the escape sign, the path's separators, the signs that the path
   * gives a meaning ('@' before an object's id, '&' at a name's end) and those that no file name may hold are
   * written as %XX.
   */
  public static @NotNull String escapeChars(@NotNull String name) {
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c < ' ' || ESCAPED.indexOf(c) >= 0) sb.append('%').append(String.format("%02X", (int)c));
      else sb.append(c);
    }
    return sb.toString();
  }

  /** The name that {@link #escapeChars} wrote. */
  public static @NotNull String unescapeChars(@NotNull String name) {
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '%' && i + 2 < name.length() && isHex(name.charAt(i + 1)) && isHex(name.charAt(i + 2))) {
        sb.append((char)Integer.parseInt(name.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  private static final String ESCAPED = "%/\\:*?\"<>|@&";

  private static boolean isHex(char c) {
    return Character.digit(c, 16) >= 0;
  }

  /** The kind whose code a stored source's folder names ({@link ObjectKind#code()}), if there is one. */
  public static @Nullable ObjectKind findKind(@NotNull String code) {
    return ObjectKind.ourKinds.get(code);
  }

  /** The hash of a source text, as the storage hashes the text's stored (UTF-8) content. */
  public static int hashCode(@NotNull CharSequence text) {
    return StringHashBuilder.hashStep(0, text.toString().getBytes(StandardCharsets.UTF_8));
  }

  public static final class StringHashBuilder {
    private StringHashBuilder() {
    }

    /** The hash {@code h} continued over the bytes. */
    public static int hashStep(int h, byte @NotNull [] bytes) {
      for (byte b : bytes) {
        h = 31 * h + b;
      }
      return h;
    }
  }
}

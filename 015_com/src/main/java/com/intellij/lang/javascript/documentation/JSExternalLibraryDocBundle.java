package com.intellij.lang.javascript.documentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * The documentation of known outside libraries, each under a base key: its name ({@code key.name}), the pattern of its
 * version in a file's URL ({@code key.versionMatcher}) and the URL of its documentation ({@code key.url}).
 */
public final class JSExternalLibraryDocBundle {
  private static final String BUNDLE = "messages.JSExternalLibraryDocBundle";

  private JSExternalLibraryDocBundle() {
  }

  private static @Nullable String get(@NotNull String key) {
    ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE);
    return bundle.containsKey(key) ? bundle.getString(key) : null;
  }

  public static @Nullable String getLibraryName(@NotNull String baseKey) {
    return get(baseKey + ".name");
  }

  public static @Nullable String getVersionMatcher(@NotNull String baseKey) {
    return get(baseKey + ".versionMatcher");
  }

  public static @Nullable String getBaseUrl(@NotNull String baseKey) {
    return get(baseKey + ".url");
  }

  /** The base keys of the libraries whose names are known. */
  public static @NotNull List<String> getBaseKeys() {
    List<String> keys = new ArrayList<>();
    for (String key : ResourceBundle.getBundle(BUNDLE).keySet()) {
      if (key.endsWith(".name")) keys.add(key.substring(0, key.length() - ".name".length()));
    }
    return keys;
  }

  /** The base key of the library of the name whose version pattern (where it has one) matches the version. */
  public static @Nullable String getBaseKey(@NotNull String name, @Nullable String version) {
    for (String baseKey : getBaseKeys()) {
      if (!name.equalsIgnoreCase(getLibraryName(baseKey))) continue;
      String matcher = getVersionMatcher(baseKey);
      if (matcher == null || version == null || version.matches(matcher)) return baseKey;
    }
    return null;
  }
}

package com.intellij.database.util;

import com.intellij.database.settings.DatabaseSettings;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/** The settings' parameter patterns compiled, each once, until the settings change. */
public class TokenPatternCache {
  private final DatabaseSettings mySettings;
  private final Map<String, Pattern> myPatterns = new ConcurrentHashMap<>();

  public TokenPatternCache(@NotNull DatabaseSettings settings) {
    mySettings = settings;
  }

  /** The pattern of the regular expression, compiled once. */
  public @NotNull Pattern get(@NotNull String regexp) {
    return myPatterns.computeIfAbsent(regexp, Pattern::compile);
  }

  /** Forgets the compiled patterns (the settings' patterns changed). */
  public void clear() {
    myPatterns.clear();
  }
}

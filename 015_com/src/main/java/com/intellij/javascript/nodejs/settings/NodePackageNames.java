package com.intellij.javascript.nodejs.settings;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** A list of npm package names and when it was made; a list older than a month is outdated. */
public final class NodePackageNames {
  private static final long VALID_MILLIS = TimeUnit.DAYS.toMillis(30);
  private final long myGenerationTimeMillis;
  private final List<String> myNames;

  public NodePackageNames(long generationTimeMillis, @NotNull List<String> names) {
    myGenerationTimeMillis = generationTimeMillis;
    myNames = names;
  }

  public long getGenerationTimeMillis() {
    return myGenerationTimeMillis;
  }

  @NotNull
  public List<String> getNames() {
    return myNames;
  }

  public boolean isValid() {
    return System.currentTimeMillis() - myGenerationTimeMillis < VALID_MILLIS;
  }
}

/*
 * Looks up change log entries in a map keyed by the class name seen in the trace; an unknown name
 * gives null, which leaves the frame unchanged.
 */
package com.intellij.zkm.bytecode;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ChangelogImpl implements Changelog {
  private final Map<String, ? extends ClassData> myClasses;

  ChangelogImpl(@NotNull Map<String, ? extends ClassData> classes) {
    myClasses = classes;
  }

  @Override
  public @Nullable ClassData getClassData(@NotNull String obfuscatedClassName) {
    return myClasses.get(obfuscatedClassName);
  }
}

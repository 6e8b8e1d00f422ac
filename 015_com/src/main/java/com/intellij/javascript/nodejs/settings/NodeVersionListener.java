package com.intellij.javascript.nodejs.settings;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.Nullable;

/** Hears of the chosen Node.js interpreter's version as the settings learn it. */
public interface NodeVersionListener {
  void versionUpdateStarted();

  void versionUpdated(@Nullable NodeJsInterpreter interpreter, @Nullable SemVer version);
}

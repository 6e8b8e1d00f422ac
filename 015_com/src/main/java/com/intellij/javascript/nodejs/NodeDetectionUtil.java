/*
 * A deprecated holder whose only method always returns an empty list of Node interpreters.
 */
package com.intellij.javascript.nodejs;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Deprecated
public final class NodeDetectionUtil {

  private NodeDetectionUtil() {}

  @Deprecated
  public static @NotNull List<File> listAllPossibleNodeInterpreters() {
    return Collections.emptyList();
  }
}

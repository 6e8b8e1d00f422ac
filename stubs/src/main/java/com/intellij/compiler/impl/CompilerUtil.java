// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.impl;

/** Helpers of the build. */
public class CompilerUtil {
  /** The path in double quotes where it has a space. */
  public static String quotePath(String path) {
    return path != null && path.indexOf(' ') >= 0 ? '"' + path + '"' : path;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.sun.jdi.Location;
import com.sun.jdi.Method;

public class DebuggerUtilsEx {
  public static Method getMethod(Location location) {
    return location != null ? location.method() : null;
  }

  /** The location's line, 0-based where asked. */
  public static int getLineNumber(Location location, boolean zeroBased) {
    if (location == null) return -1;
    return location.lineNumber() - (zeroBased ? 1 : 0);
  }

  /** True for the names javac gives lambda bodies, such as lambda$main$0. */
  public static boolean isLambdaName(String name) {
    return name != null && name.startsWith("lambda$");
  }

  /** The lambdas on the position's line; the stand-in has no Java code model, so none. */
  public static java.util.List<com.intellij.psi.PsiElement> collectLambdas(com.intellij.debugger.SourcePosition position, boolean onlyOnTheLine) {
    return java.util.Collections.emptyList();
  }

  public static boolean isInLibraryContent(VirtualFile file, Project project) {
    return false;
  }
}

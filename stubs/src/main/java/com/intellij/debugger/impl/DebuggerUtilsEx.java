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

  public static boolean isInLibraryContent(VirtualFile file, Project project) {
    return false;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.openapi.project.Project;

/** How a long class path gets onto a java command line. */
public enum ShortenCommandLine {
  NONE, MANIFEST, CLASSPATH_FILE, ARGS_FILE;

  /** The project's default for the JDK: none in the stand-in. */
  public static ShortenCommandLine getDefaultMethod(Project project, String rootPath) {
    return NONE;
  }
}

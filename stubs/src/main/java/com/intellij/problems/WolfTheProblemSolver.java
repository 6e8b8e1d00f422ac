// Stand-in for the host platform: only what the parts call.
package com.intellij.problems;

/** The project's files with problems; the stand-in host highlights no file, so it knows of no syntax error. */
public class WolfTheProblemSolver {
  public static WolfTheProblemSolver getInstance(com.intellij.openapi.project.Project project) {
    return new WolfTheProblemSolver();
  }

  public boolean hasSyntaxErrors(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }
}

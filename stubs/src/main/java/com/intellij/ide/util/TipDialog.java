// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

/** The tip-of-the-day dialog. */
public class TipDialog {
  /** Closes the project's tip dialog; the stand-in host shows none. */
  public static void hideForProject(Project project) {
  }
}

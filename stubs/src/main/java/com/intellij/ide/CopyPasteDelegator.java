// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

/** Copy, cut and paste of a component's selected elements; the stand-in host's clipboard actions do nothing. */
public class CopyPasteDelegator {
  private final Project myProject;
  private final JComponent myComponent;

  public CopyPasteDelegator(Project project, JComponent component) {
    myProject = project;
    myComponent = component;
  }

  /** Pastes into the component; the stand-in host has no clipboard. */
  public PasteProvider getPasteProvider() {
    return new PasteProvider() {
    };
  }
}

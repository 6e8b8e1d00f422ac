// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.project.Project;

import java.awt.Color;

/** The project's named file colours; the stand-in host has none configured. */
public class FileColorManager {
  private static final FileColorManager instance = new FileColorManager();

  public static FileColorManager getInstance(Project project) {
    return instance;
  }

  public Color getColor(String name) {
    return null;
  }

  /** The names of the colours that can be picked. */
  public java.util.Collection<String> getColorNames() {
    return java.util.Collections.emptyList();
  }
}

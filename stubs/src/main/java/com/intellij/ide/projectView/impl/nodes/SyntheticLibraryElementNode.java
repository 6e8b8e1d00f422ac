// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.SyntheticLibrary;

/** The project view's node of a library that a provider added. */
public class SyntheticLibraryElementNode extends AbstractTreeNode<SyntheticLibrary> {
  private final ViewSettings settings;

  public SyntheticLibraryElementNode(Project project, SyntheticLibrary library, ItemPresentation itemPresentation, ViewSettings settings) {
    super(project, library);
    this.settings = settings;
  }

  public ViewSettings getSettings() {
    return settings;
  }
}

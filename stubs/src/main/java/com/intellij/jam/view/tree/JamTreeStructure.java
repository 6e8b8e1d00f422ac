// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.tree;

import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleTreeStructure;

/** A tree structure whose root is a model node. */
public class JamTreeStructure extends SimpleTreeStructure {
  private final JamNodeDescriptor<?> myRoot;
  private final Project myProject;

  public JamTreeStructure(JamNodeDescriptor<?> root, Project project) {
    myRoot = root;
    myProject = project;
  }

  public static JamTreeStructure asyncInstance(JamNodeDescriptor<?> root, Project project) {
    return new JamTreeStructure(root, project);
  }

  @Override
  public Object getRootElement() {
    return myRoot;
  }

  public Project getProject() {
    return myProject;
  }
}

package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Base node of the Java EE trees (the web and EJB tool windows and the editors' trees): a model node
 * whose children are Java EE nodes too.
 */
public abstract class JavaeeNodeDescriptor<P> extends JamNodeDescriptor<P> {
  public static final JavaeeNodeDescriptor[] EMPTY_ARRAY = new JavaeeNodeDescriptor[0];

  protected JavaeeNodeDescriptor(Project project, NodeDescriptor parentDescriptor, Object parameters, P element) {
    super(project, parentDescriptor, parameters, element);
  }

  @Override
  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    return EMPTY_ARRAY;
  }
}

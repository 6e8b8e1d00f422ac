// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.module.view.common.attributes;

/** A tree table of a Java EE model's nodes (the DOM editors' attribute views). */
public class JavaeeTreeTableView extends com.intellij.jam.view.treetable.JamTreeTableView {
  public JavaeeTreeTableView(com.intellij.openapi.project.Project project, com.intellij.jam.view.tree.JamNodeDescriptor<?> rootDescriptor) {
    super(project, rootDescriptor);
  }
}

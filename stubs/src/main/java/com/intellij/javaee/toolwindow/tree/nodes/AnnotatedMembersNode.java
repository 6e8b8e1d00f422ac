// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.toolwindow.tree.nodes;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiMember;
import com.intellij.ui.treeStructure.SimpleNode;

/** A tree node of an annotated class or member. */
public class AnnotatedMembersNode<T extends PsiMember> extends PsiMemberSimpleNode<T> {
  public AnnotatedMembersNode(Module module, T member, SimpleNode parent) {
    super(module, member, parent);
  }
}

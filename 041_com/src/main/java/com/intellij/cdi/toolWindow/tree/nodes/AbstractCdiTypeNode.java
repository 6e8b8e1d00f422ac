package com.intellij.cdi.toolWindow.tree.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.javaee.toolwindow.tree.nodes.PsiMemberSimpleNode;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.containers.SortedList;

import java.util.Collection;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** A node of one kind (named beans, qualifiers, scopes) under a module's node; it is shown under its kind's name. */
public abstract class AbstractCdiTypeNode extends SimpleNode {
  private final Module myModule;
  private final CdiNodeTypes myType;
  private final String myName;

  protected AbstractCdiTypeNode(CdiModuleNode parent, @NotNull Module module, @NotNull CdiNodeTypes type, String name) {
    super(parent);
    myModule = module;
    myType = type;
    myName = name;
  }

  public Module getModule() {
    return myModule;
  }

  @Override
  protected void doUpdate() {
    setPlainText(myName);
  }

  @Override
  protected void update(@NotNull PresentationData presentation) {
    presentation.setPresentableText(myName);
  }

  @Override
  public Object[] getEqualityObjects() {
    return new Object[]{myModule, myType};
  }

  /** Member nodes kept sorted by their members' names. */
  protected static Collection<PsiMemberSimpleNode<?>> createSortedList() {
    return new SortedList<>(Comparator.comparing(node -> String.valueOf(node.getMember().getName())));
  }
}

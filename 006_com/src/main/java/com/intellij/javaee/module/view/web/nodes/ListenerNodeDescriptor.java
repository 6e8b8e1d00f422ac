/*
 * Tree node for one web listener, labelled by its class name and expanding to a single
 * ListenerClassNodeDescriptor when the class resolves.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.psi.PsiClass;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ListenerNodeDescriptor extends JavaeeObjectDescriptor<CommonListener> {

  public ListenerNodeDescriptor(final CommonListener filter, final NodeDescriptor parentDescriptor, Object params) {
    super(filter, parentDescriptor, params);
  }

  public String getNewNodeText() {
    final PsiClass aClass = getJamElement().getPsiClass();
    // A listener whose class does not resolve gets an empty label rather than null.
    return aClass == null ? "" : aClass.getName();
  }

  public Object getData(@NotNull final String dataName) {
    // Requests for the PSI element key are answered with the listener class, which may be null;
    // all other keys go to the superclass.
    if (CommonDataKeys.PSI_ELEMENT.getName().equals(dataName)) {
      return getJamElement().getPsiClass();
    }
    return super.getData(dataName);
  }

  @NotNull
  @Override
  public JavaeeNodeDescriptor[] getChildren() {
    final CommonListener element = getJamElement();
    // Validity is checked before the class is resolved, and an invalid or unresolved listener has
    // no children.
    if (element.isValid()) {
      final PsiClass psiClass = element.getPsiClass();
      if (psiClass != null) {
        return new JavaeeNodeDescriptor[]{new ListenerClassNodeDescriptor(psiClass, this, getParameters())};
      }
    }
    return JavaeeNodeDescriptor.EMPTY_ARRAY;
  }

  @Override
  public int getWeight() {
    return 11;
  }

  public Icon getNewIcon() {
    return AllIcons.Nodes.Weblistener;
  }
}

package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;
import com.intellij.ui.SimpleTextAttributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Node over one element of a Java EE model (a bean, a servlet, a field): it stays valid while the
 * element is, shows the subclass's extra text after its name, and navigates where the subclass says.
 */
public abstract class JavaeeObjectDescriptor<T extends CommonModelElement> extends JavaeeNodeDescriptor<T> {

  protected JavaeeObjectDescriptor(T element, NodeDescriptor parentDescriptor, Object parameters) {
    // The project is the parent's, else that of the element's file.
    super(parentDescriptor != null ? parentDescriptor.getProject() : element.getPsiManager().getProject(),
          parentDescriptor, parameters, element);
  }

  protected JavaeeObjectDescriptor(T element, Project project, Object parameters) {
    super(project, null, parameters, element);
  }

  @Override
  public boolean isValid() {
    return getJamElement().isValid();
  }

  @Override
  protected void doUpdate() {
    super.doUpdate();
    String textExt = getNewNodeTextExt();
    if (textExt != null) {
      addColoredFragment(" (" + textExt + ")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
  }

  @Nullable
  protected String getNewNodeTextExt() {
    return null;
  }

  @Nullable
  protected Navigatable getNavigatable() {
    return null;
  }

  @Override
  public Object getData(@NotNull String dataId) {
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      return getNavigatable();
    }
    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      return isValid() ? getJamElement().getIdentifyingPsiElement() : null;
    }
    return super.getData(dataId);
  }
}

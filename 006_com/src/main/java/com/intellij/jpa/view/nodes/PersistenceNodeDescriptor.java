/*
 * Base for persistence-model tree nodes that wrap a CommonModelElement. It ties node validity to
 * the element's validity, appends an optional gray italic suffix to the label after the base
 * update, and supplies a delete provider for the element. getData answers the model element, a
 * navigation target built from the element's first target PSI element, its identifying PSI
 * element, and the owning module found by walking up the parent descriptors.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.DefaultUserResponse;
import com.intellij.jam.view.JamDeleteProvider;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ReflectionUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersistenceNodeDescriptor<P extends CommonModelElement> extends JamNodeDescriptor<P> {

  protected PersistenceNodeDescriptor(final P element, final NodeDescriptor parentDescriptor, final Object parameters) {
    // The project is read from the parent, so this form needs a non-null parent descriptor.
    super(parentDescriptor.getProject(), parentDescriptor, parameters, element);
  }

  protected PersistenceNodeDescriptor(final P element, final Project project, final Object parameters) {
    super(project, null, parameters, element);
  }

  public DeleteProvider getDeleteProvider() {
    // Each call builds a fresh provider bound to the element held at that moment.
    DefaultUserResponse response = new DefaultUserResponse(myProject);
    return new JamDeleteProvider(getJamElement(), response);
  }

  @Override
  public P updateElement() {
    final P m = getJamElement();
    // Returns the element while valid and null once it is not.
    return !m.isValid() ? null : getJamElement();
  }

  public String getNewTooltip() {
    return null;
  }

  @Override
  public boolean isValid() {
    return getJamElement().isValid();
  }

  @Override
  protected void doUpdate() {
    // The base update runs first, so the suffix lands after whatever text it rendered.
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

  @Override
  public Object getData(@NotNull String dataId) {
    if (PersistenceDataKeys.MODEL_ELEMENT_CONTEXT.is(dataId)) {
      return getJamElement();
    }

    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      // A null navigatable does not end the lookup; the id falls through to the later checks and
      // finally to the superclass.
      Object data = getNavigatable();
      if (data != null) return data;
    }

    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      final P element = getJamElement();
      // An invalid element yields null rather than asking it for its identifying PSI element.
      return element.isValid() ? element.getIdentifyingPsiElement() : null;
    }

    if (LangDataKeys.MODULE.is(dataId)) {
      return getParentElementOfType(Module.class);
    }

    return super.getData(dataId);
  }

  @Nullable
  public <T> T getParentElementOfType(Class<T> cls) {
    // The walk starts at this node itself, using the JAM element of JAM nodes and the plain
    // element of others. The first object whose runtime class is assignable to cls wins; reaching
    // the root without a match gives null.
    NodeDescriptor p = this;
    while (p != null) {
      final Object o;
      if (p instanceof JamNodeDescriptor) {
        o = ((JamNodeDescriptor)p).getJamElement();
      }
      else {
        o = p.getElement();
      }
      if (o != null && ReflectionUtil.isAssignable(cls, o.getClass())) {
        // Unchecked, but the assignability test just above guarantees the type.
        return (T)o;
      }
      p = p.getParentDescriptor();
    }
    return null;
  }

  @Nullable
  protected Navigatable getNavigatable() {
    // Only the first target is used. A Navigatable target is returned as is; otherwise a
    // navigatable is created at its text offset in its containing file. No targets, or a file with
    // no virtual file, gives null.
    PsiElement[] targets = JamCommonUtil.getTargetPsiElements(getJamElement());
    if (targets.length == 0) return null;
    final PsiElement element = targets[0];
    if (element instanceof Navigatable) return (Navigatable)element;
    final VirtualFile vFile = element.getContainingFile().getVirtualFile();
    if (vFile == null) return null;
    return PsiNavigationSupport.getInstance().createNavigatable(element.getProject(), vFile, element.getTextOffset());
  }
}

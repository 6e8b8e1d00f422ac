/*
 * Builds the tree node for an interceptor class, reusing the interceptor-method children of its
 * parent class. getData maps data keys to the interceptor itself, to its resolved class and to
 * that class's file. Navigation and node text are also derived from the interceptor class. All
 * file lookups go through findFile, so an unresolved class gives null rather than an error.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InterceptorNodeDescriptor extends InterceptorMethodsNodeDescriptor<Interceptor> {
  @NonNls
  public static final String INTERCEPTOR_SELECTED_OR_PARENT = "InterceptorImpl";

  public InterceptorNodeDescriptor(final Interceptor interceptor, final NodeDescriptor parent, final Object parameters) {
    super(interceptor, parent, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    J2EEModuleParameters parameters = (J2EEModuleParameters) getParameters();
    // The same members check as the parent, made before it is delegated to.
    if (!parameters.showMembers()) return EMPTY_ARRAY;

    return super.getChildren();
  }

  /**
   * Ids are checked in order, and any id not matched here falls through to the parent's getData.
   */
  public Object getData(@NotNull String dataId) {
    if (INTERCEPTOR_SELECTED_OR_PARENT.equals(dataId)) {
      return getJamElement();
    }
    else if (CommonDataKeys.VIRTUAL_FILE.getName().equals(dataId)) {
      return findFile();
    }
    else if (CommonDataKeys.PSI_ELEMENT.getName().equals(dataId)){
      // May return null when the interceptor class reference does not resolve.
      return getJamElement().getInterceptorClass().getValue();
    }

    return super.getData(dataId);
  }

  @Nullable
  private VirtualFile findFile() {
    PsiClass psiClass = getJamElement().getInterceptorClass().getValue();
    PsiFile psiFile = psiClass == null ? null : psiClass.getContainingFile();
    return psiFile == null ? null : psiFile.getVirtualFile();
  }

  protected Navigatable getNavigatable() {
    VirtualFile vFile = findFile();
    // With no file there is nothing to navigate to, so null is returned; otherwise the file opens
    // in the module's project.
    return vFile == null ?
           null : new OpenFileDescriptor(getJamElement().getModule().getProject(), vFile);
  }

  public String getNewNodeText() {
    // An invalid element gives null text instead of reading its class reference.
    if (!getJamElement().isValid()) return null;

    return JavaeeUtil.getClassPresentableText(getJamElement().getInterceptorClass(), false, true);
  }

  @Override
  protected String getNewNodeTextExt() {
    if (!getJamElement().isValid()) return null;

    // The extension text passes the two flags in the opposite order from the main text.
    return JavaeeUtil.getClassPresentableText(getJamElement().getInterceptorClass(), true, false);
  }

  public Icon getNewIcon() {
    return JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;
  }
}

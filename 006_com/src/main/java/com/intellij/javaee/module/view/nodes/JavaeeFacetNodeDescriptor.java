/*
 * Abstract base for tree nodes that stand for a Java EE facet. It keeps the facet and shows the
 * facet with its module name, the facet type's name as tooltip and the type's icon. It answers
 * data requests for the facet, its module, a virtual file made from the facet and navigation to
 * that file. The node counts as valid while the facet and module are live and all the facet's
 * descriptors are valid.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeFacetNodeDescriptor<F extends JavaeeFacet> extends JamNodeDescriptor<F> {
  /**
   * Lets context actions fetch the facet from this node.
   */
  public static final DataKey<JavaeeFacet> FACET_NODE_KEY = DataKey.create("javaee.facet.context");

  private final F myFacet;

  protected JavaeeFacetNodeDescriptor(F facet, Object parameters) {
    // Root-level form: no parent descriptor, and the project is taken from the facet's module.
    super(facet.getModule().getProject(), null, parameters, facet);
    myFacet = facet;
  }

  protected JavaeeFacetNodeDescriptor(F facet, NodeDescriptor parentDescriptor, Object parameters) {
    super(facet.getModule().getProject(), parentDescriptor, parameters, facet);
    myFacet = facet;
  }

  public F getFacet() {
    return myFacet;
  }

  public String getNewTooltip(){
    final F facet = getFacet();
    return facet.getType().getPresentableName();
  }

  public String getNewNodeText(){

    // A disposed facet gives null text.
    if (getFacet().isDisposed()) return null;
    return JavaeeUtil.getFacetWithModuleName(getFacet());
  }

  @Nullable
  protected final FacetAsVirtualFileImpl getVirtualFile() {
    // May be null, in which case VIRTUAL_FILE yields null and NAVIGATABLE yields null too.
    return FacetAsVirtualFileImpl.fileByPath(getFacet());
  }

  public Object getData(@NotNull String dataId) {
    if (FACET_NODE_KEY.is(dataId)) {
      return getFacet();
    }

    if (LangDataKeys.MODULE_CONTEXT.getName().equals(dataId)) {
      return getJamElement().getModule();
    }

    if (CommonDataKeys.VIRTUAL_FILE.getName().equals(dataId)) {
      return getVirtualFile();
    }

    if (CommonDataKeys.NAVIGATABLE.getName().equals(dataId)) {
      final FacetAsVirtualFileImpl file = getVirtualFile();
      return file == null ? null : new OpenFileDescriptor(getProject(), file);
    }
    // Unknown ids return null rather than going to a superclass.
    return null;
  }

  @Nullable
  public DeleteProvider getDeleteProvider() {
    return null;
  }


  public boolean isValid() {
    // Checks stop at the first failure; the cast assumes every facet here is a JavaeeFacetEx.
    return !getJamElement().isDisposed() && !getJamElement().getModule().isDisposed() && ((JavaeeFacetEx)getFacet()).getCommonPart().isAllDescriptorsValid();
  }


  public boolean expandOnDoubleClick() {
    // Double-click does not expand this node.
    return false;
  }

  @Nullable
  public Icon getNewIcon() {
    return getFacet().getType().getIcon();
  }
}

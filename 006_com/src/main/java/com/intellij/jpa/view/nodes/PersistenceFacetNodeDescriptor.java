/*
 * Builds the tree node for a persistence facet, labeled with its module name and the facet type's
 * icon. Its children are the facet's deployment descriptor files that have a PSI file, followed by
 * one node for each persistence unit, each kept only if the tree parameters enable it. Validity
 * and label both follow the facet's disposal state. While the project is in dumb mode or not yet
 * initialized, the node shows no children. Through getData it exposes the facet, its module and a
 * virtual file standing for the facet.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.facet.Facet;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PersistenceFacetNodeDescriptor extends JamNodeDescriptor<PersistenceFacet>{

  public PersistenceFacetNodeDescriptor(final PersistenceFacet facet, final NodeDescriptor parentDescriptor, final Object parameters) {
    // The project comes from the facet's module, not from the parent descriptor.
    super(facet.getModule().getProject(), parentDescriptor, parameters, facet);
  }

  public int getWeight() {
    return Integer.MAX_VALUE;
  }

  protected String getNewNodeText() {
    // A disposed facet yields null text instead of reading its module name.
    if (getFacet().isDisposed()) {
      return null;
    }
    return getJamElement().getModule().getName();
  }

  private Facet getFacet() {
    // The cast assumes the wrapped PersistenceFacet is also a Facet; otherwise it throws
    // ClassCastException.
    return (Facet)getJamElement();
  }

  @Override
  public boolean isValid() {
    return !getFacet().isDisposed();
  }

  protected Icon getNewIcon() {
    return getFacet().getType().getIcon();
  }

  /**
   * A null facet or parameters with showMembers off give an immutable empty list. Otherwise
   * descriptor files come first, when requested, then persistence units in the order
   * getPersistenceUnits returns them.
   */
  private static List<JamNodeDescriptor> getChildrenDescriptors(PersistenceFacet facet, NodeDescriptor parent, Object parameters, boolean includeDeploymentItems) {
    final JamTreeParameters moduleParameters = (JamTreeParameters)parameters;
    if (facet == null || !moduleParameters.showMembers()) {
      return Collections.emptyList();
    }
    final List<JamNodeDescriptor> result = new ArrayList<JamNodeDescriptor>();
    if (includeDeploymentItems) {
      for (ConfigFile descriptor : facet.getDescriptors()) {
        // Config files without a PSI file get no node.
        if (descriptor.getPsiFile() != null) {
          JavaeeDeploymentDescriptorNodeDescriptor nodeDescriptor =
            new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, parent, moduleParameters);
          if (moduleParameters.isNodeEnabled(nodeDescriptor)) result.add(nodeDescriptor);
        }
      }
    }
    for (PersistencePackage unit : facet.getPersistenceUnits()) {
      PersistenceUnitNodeDescriptor nodeDescriptor = new PersistenceUnitNodeDescriptor(unit, parent, moduleParameters);
      if (moduleParameters.isNodeEnabled(nodeDescriptor)) result.add(nodeDescriptor);
    }
    return result;
  }

  @Override
  @NotNull
  public JamNodeDescriptor[] getChildren() {
    final Project project = getFacet().getModule().getProject();
    // Both checks come before any descriptor or unit lookup, so no children are built while
    // DumbService reports dumb mode.
    if (DumbService.isDumb(project) || !project.isInitialized()) return JamNodeDescriptor.EMPTY_ARRAY;
    return getChildrenDescriptors(getJamElement(), this, getParameters(), true).toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  @Override
  public Object getData(@NotNull String dataId) {
    // Both facet keys answer with the same facet object.
    if (PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.is(dataId) || PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      return getJamElement();
    }
    if (LangDataKeys.MODULE_CONTEXT.is(dataId)) {
      return getJamElement().getModule();
    }
    if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) {
      // The file is obtained from the facet through FacetAsVirtualFileImpl.fileByPath rather than
      // from any descriptor file.
      return FacetAsVirtualFileImpl.fileByPath(getFacet());
    }
    return super.getData(dataId);
  }

  @Override
  public boolean expandOnDoubleClick() {
    return false;
  }
}

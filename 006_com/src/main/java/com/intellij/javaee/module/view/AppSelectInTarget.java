/*
 * "Select In" target for the Java EE application tool window: it maps the XML file around the
 * current selection to a path in that view's tree. getPathToSelect finds the enclosing XmlFile,
 * then searches every application facet's descriptors for one backed by the same virtual file. The
 * path is the facet's URL path followed by the XML file. canSelect and selectIn each recompute
 * this path, and an empty array means the target is not offered.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInContext;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.app.JavaeeApplicationView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AppSelectInTarget extends FrameworkSelectInTarget {
  private static Object[] getPathToSelect(final SelectInContext context) {
    final Object selector = context.getSelectorInFile();
    final XmlFile xmlFile;
    if (selector instanceof PsiElement) {
      // Passing false as the strict flag lets the selector itself count when it already is the
      // XmlFile.
      xmlFile = PsiTreeUtil.getParentOfType((PsiElement)selector, XmlFile.class, false);
    } else {
      xmlFile = null;
    }
    // A selector that is not a PSI element, or has no enclosing XmlFile, gives an empty path.
    if (xmlFile == null) {
      return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    }

    final List<Object> treePath = new ArrayList<Object>();

    final Project project = context.getProject();
    final Collection<JavaeeApplicationFacet> facets = JavaeeFacetUtil.getInstance().getJavaeeFacets(JavaeeApplicationFacet.ID, project);
    // The labeled break ends both loops at the first matching descriptor, so a file listed by two
    // facets yields only the first facet's path.
    l1: for (JavaeeApplicationFacet facet : facets) {
      final ConfigFile[] deploymentDescriptors = facet.getDescriptorsContainer().getConfigFiles();
      for (ConfigFile deploymentDescriptor : deploymentDescriptors) {
        if (Comparing.equal(deploymentDescriptor.getVirtualFile(), xmlFile.getVirtualFile())) {
          ContainerUtil.addAll(treePath, FacetUrl.getPath(facet));
          treePath.add(xmlFile);
          break l1;
        }
      }
    }

    return ArrayUtil.toObjectArray(treePath);
  }

  public boolean canSelect(final SelectInContext context) {
    return getPathToSelect(context).length > 0;
  }

  public void selectIn(final SelectInContext context, final boolean requestFocus) {
    JavaeeApplicationView.select(context.getProject(), getPathToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    return "JavaEE:App";
  }

  public float getWeight() {
    return 4;
  }

  @NotNull
  public String getPresentableName() {
      return JavaeeApplicationFacetType.getInstance().getPresentableName();
  }
}

/*
 * Implements "select in" for the Web tool window by computing, from the element under the caret, a
 * tree path into the web view. canSelect and selectIn each recompute that path. A file under a web
 * root returns its path at once. Otherwise a class acting as a servlet or filter contributes its
 * node path. An XML file that is a descriptor of a web facet in its module then appends the facet
 * path and the file. An empty path means there is nothing to select.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInContext;
import com.intellij.j2ee.web.WebRolesUtil;
import com.intellij.j2ee.web.filter.role.FilterClassRole;
import com.intellij.j2ee.web.servlet.role.ServletClassRole;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.web.FilterUrl;
import com.intellij.javaee.module.view.web.ServletUrl;
import com.intellij.javaee.module.view.web.WebRootFileUrl;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebSelectInTarget extends FrameworkSelectInTarget {
  private static Object[] getPathToSelect(final SelectInContext context) {
    final Object selector = context.getSelectorInFile();
    // Non-PSI selectors and elements outside any web facet give an empty path, which makes
    // canSelect return false.
    if (!(selector instanceof PsiElement)) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    final PsiElement element = (PsiElement)selector;
    final WebFacet webFacet = WebUtil.getWebFacet(element);
    if (webFacet == null) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;

    final List<Object> treePath = new ArrayList<Object>();

    PsiFile file = element.getContainingFile();
    final Project project = element.getProject();

    // Uses the containing file when there is one, otherwise the element itself; a non-null result
    // ends the search here.
    final Object[] rootFilePath = WebRootFileUrl.getPath(file == null? element : file);
    if (rootFilePath != null) {
      ContainerUtil.addAll(treePath, rootFilePath);
      return ArrayUtil.toObjectArray(treePath);
    }
    final PsiClass clazz = SelectInTargetUtil.getClassSelected(element);
    if (clazz != null) {
      final ServletClassRole servletClassRole = WebRolesUtil.getServletRole(clazz);
      Servlet servlet = servletClassRole == null ? null : servletClassRole.getServlet();

      final FilterClassRole filterClassRole = WebRolesUtil.getFilterRole(clazz);
      Filter f = filterClassRole == null ? null : filterClassRole.getFilter();

      // When a class has both roles, the servlet path is taken and the filter is ignored.
      if (servlet != null) {
        ContainerUtil.addAll(treePath, ServletUrl.getPath(servlet));
      }
      else if (f != null) {
        ContainerUtil.addAll(treePath, FilterUrl.getPath(f));
      }
    }
    // This step still runs after a servlet or filter path was added, so a matching descriptor
    // appends its facet path and file after that path.
    XmlFile xmlFile = null;
    if (element instanceof XmlFile) {
      xmlFile = (XmlFile)element;
    }
    else {
      xmlFile = PsiTreeUtil.getParentOfType(element, XmlFile.class);
    }
    if (xmlFile != null) {
      final Module module = JamCommonUtil.findModuleForPsiElement(xmlFile);
      // Without a module, the path gathered so far is returned as it stands.
      if (module == null) return ArrayUtil.toObjectArray(treePath);
      for (WebFacet facet : WebFacet.getInstances(module)) {
        for (ConfigFile descriptor : facet.getDescriptorsContainer().getConfigFiles()) {
          // Matches by virtual file and stops at the first descriptor of any web facet in the
          // module that matches.
          if (Comparing.equal(descriptor.getVirtualFile(), xmlFile.getVirtualFile())) {
            addFoundDescriptor(project, treePath, facet, xmlFile);
            return ArrayUtil.toObjectArray(treePath);
          }
        }
      }
    }
    return ArrayUtil.toObjectArray(treePath);
  }

  public boolean canSelect(SelectInContext context) {
    return getPathToSelect(context).length > 0;
  }

  public void selectIn(final SelectInContext context, final boolean requestFocus) {
    WebView.select(context.getProject(), getPathToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    return "Web";
  }

  @NotNull
  public String getPresentableName() {
    return WebFacetType.getInstance().getPresentableName();
  }

  private static void addFoundDescriptor(final Project project, final List<Object> treePath, final WebFacet webFacet, final XmlFile xmlFile) {
    // Appends the facet's own path first and the descriptor file last, so the file becomes the
    // deepest node to select.
    ContainerUtil.addAll(treePath, FacetUrl.getPath(webFacet));
    treePath.add(xmlFile);
  }
}

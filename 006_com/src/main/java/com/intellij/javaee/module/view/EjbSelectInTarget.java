/*
 * Decides what the EJB tool window should highlight for the current selection and asks EjbView to
 * select it. getElementToSelect covers three cases. A virtual file standing for an EJB facet
 * element maps to its bean or to the facet. A PSI element in a bean class maps to that class's
 * path, with the method added when it has an EJB role. An XML file registered as a descriptor of
 * an EJB facet in its module maps to that file. canSelect and selectIn each recompute the target
 * from the context.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.Facet;
import com.intellij.ide.SelectInContext;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.EjbClassUrl;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbSelectInTarget extends FrameworkSelectInTarget {

  @Nullable
  protected static Object getElementToSelect(SelectInContext context) {
    Object selector = context.getSelectorInFile();

    VirtualFile virtualFile = context.getVirtualFile();

    if (virtualFile instanceof FrameworkElementAsVirtualFileImpl) {
      Facet facet = ((FrameworkElementAsVirtualFileImpl)virtualFile).findFacet();

      if (facet instanceof EjbFacet) {
        // Only an EjbAsVirtualFile can yield a bean; other framework files, or a bean that cannot
        // be found, fall back to the facet itself.
        EnterpriseBean ejb = virtualFile instanceof EjbAsVirtualFile ? ((EjbAsVirtualFile)virtualFile).findElement(context.getProject()) : null;

        return ejb == null ? facet : ejb;
      }
    }

    // Past the facet case, a PSI selector is required; any other selector gives null.
    if (!(selector instanceof PsiElement)) return null;

    PsiElement element = (PsiElement)selector;

    PsiMethod selectedMethod = PsiTreeUtil.getParentOfType(element, PsiMethod.class);

    PsiClass selected = null;

    if (selectedMethod != null) {
      selected = selectedMethod.getContainingClass();

      EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(selected);
      // The method is kept only when the class's first EJB role gives it a method role; otherwise
      // the whole class is used instead.
      if (roles.length == 0 || (roles[0].getMethodRole(selectedMethod) == null)) {
        selectedMethod = null;
      }
    }

    if (selectedMethod == null) {
      // When no class is found here, selected stays null and the XML descriptor branch is taken.
      selected = SelectInTargetUtil.getClassSelected(element);
    }

    List<Object> elementToSelect = new ArrayList<Object>();
    if (selectedMethod != null) {
      Object[] path = EjbClassUrl.getPath(selected);

      // A null path leaves the list empty, so the result is null.
      if (path != null) {
        ContainerUtil.addAll(elementToSelect, path);
        elementToSelect.add(selectedMethod);
      }
    } else if (selected != null) {
      // A class without EJB roles contributes nothing.
      if (OldEjbRolesUtil.getEjbRoles(selected).length > 0) {
        Object[] path = EjbClassUrl.getPath(selected);

        if (path != null) {
          ContainerUtil.addAll(elementToSelect, path);
        }
      }
    } else {
      // Accepts the element itself when it is an XmlFile; otherwise it takes the nearest enclosing
      // XmlFile.
      XmlFile xmlFile = element instanceof XmlFile ? (XmlFile) element : (XmlFile)PsiTreeUtil.getParentOfType(element, XmlFile.class);

      if (xmlFile != null) {
        Module module = JamCommonUtil.findModuleForPsiElement(xmlFile);
        boolean found = false;

        if (module != null) {
          final java.util.Collection<EjbFacet> ejbFacets = EjbFacet.getInstances(module);

          for (EjbFacet facet : ejbFacets) {
            ConfigFile[] descriptors = facet.getDescriptorsContainer().getConfigFiles();
            for (ConfigFile descriptor : descriptors) {
              // Comparing.equal also treats two null virtual files as equal.
              if (Comparing.equal(descriptor.getVirtualFile(), xmlFile.getVirtualFile())) {
                ContainerUtil.addAll(elementToSelect, FacetUrl.getPath(facet));
                elementToSelect.add(xmlFile);
                found = true;
                break;
              }
            }
            // Stops at the first facet that owns the file, so that facet's path wins.
            if (found) {
              break;
            }
          }
        }
      }
    }

    // Only the last entry is returned: the method for a role method, the path's last element for a
    // class, and the XmlFile for a descriptor.
    return elementToSelect.size() > 0 ? elementToSelect.get(elementToSelect.size() - 1) : null;
  }

  public boolean canSelect(SelectInContext context) {
    return getElementToSelect(context) != null;
  }

  public void selectIn(SelectInContext context, boolean requestFocus) {
    EjbView.select(context.getProject(), getElementToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    return "EJB";
  }

  public float getWeight() {
    return 1f;
  }

  @Override
  @NotNull
  public String getPresentableName() {
    return EjbFacetType.getInstance().getPresentableName();
  }
}

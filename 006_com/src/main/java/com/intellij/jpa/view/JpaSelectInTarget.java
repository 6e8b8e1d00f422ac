/*
 * Lets the IDE's Select In action reveal the current editor element in the Persistence tool
 * window. Both canSelect and selectIn rebuild the same path from the context. For a Java class
 * with persistence roles, the path comes from JpaClassUrl. For an XML file, the path comes from
 * the first persistence facet that either lists the file as a descriptor or maps its DOM root
 * through one of its units. A non-empty path means the element can be selected, and that path is
 * what JpaView.select receives.
 */
package com.intellij.jpa.view;

import com.intellij.facet.Facet;
import com.intellij.ide.SelectInContext;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.FrameworkSelectInTarget;
import com.intellij.javaee.module.view.SelectInTargetUtil;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JpaSelectInTarget extends FrameworkSelectInTarget {

  protected final static Logger LOG = Logger.getInstance(JpaSelectInTarget.class.getName());

  /**
   * Returns the path in root-to-leaf order, or an empty array when the selector is not a valid PSI
   * element or nothing in the project matches it.
   */
  private static Object[] getPathToSelect(SelectInContext context) {
    Object element = context.getSelectorInFile();
    if (!(element instanceof PsiElement)) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    PsiElement psiELement = (PsiElement)element;
    // Stale PSI is rejected before any class or file lookup reaches into it.
    if (!psiELement.isValid()) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;

    PsiClass psiClass = SelectInTargetUtil.getClassSelected(psiELement);
    List<Object> path = new ArrayList<>();

    Project project = context.getProject();
    if (psiClass != null) {
      if (PersistenceCommonUtil.getPersistenceRoles(psiClass).length > 0) {
        ContainerUtil.addAll(path, JpaClassUrl.getPath(psiClass));
      }
    }
    else {
      // With no enclosing class, the containing file is tried instead, and only XML files are
      // considered; any other file leaves the path empty.
      PsiFile psiFile = psiELement.getContainingFile();
      if (psiFile instanceof XmlFile) {
        XmlFile file = (XmlFile)psiFile;

        DomFileElement<DomElement> fileElement = DomManager.getDomManager(project).getFileElement(file, DomElement.class);
        DomElement rootElement = fileElement == null ? null : fileElement.getRootElement();
        // mappings stays null unless the file's DOM root is a persistence mapping document, and
        // only then can the unit search below match.
        PersistenceMappings mappings = rootElement instanceof PersistenceMappings ? (PersistenceMappings)rootElement : null;

        for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
          // Identity comparison: the descriptor must resolve to the very same PsiFile instance as
          // the selected file.
          ConfigFile file1 = ContainerUtil.find(facet.getDescriptors(), item -> item.getPsiFile() == file);
          if (file1 != null) {
            // A descriptor match gives the facet's own path followed by the file, with no unit in
            // between, and the loop stops at this first matching facet.
            ContainerUtil.addAll(path, FacetUrl.getPath((Facet)facet));
            path.add(file);
            break;
          }

          // Reached only when the file is not a descriptor of this facet; a unit matches if its
          // default mappings or its declared mapping files contain this root.
          if (mappings != null) {
            PersistencePackage persistenceUnit =
              ContainerUtil.find(facet.getPersistenceUnits(),
                                 unit -> facet.getDefaultEntityMappings(unit).contains(mappings) ||
                                         PersistenceCommonUtil.getDomEntityMappings(PersistenceMappings.class, unit, facet).contains(mappings));
            // Here the unit sits between the facet path and the file, so the file is revealed
            // under that unit.
            if (persistenceUnit != null) {
              ContainerUtil.addAll(path, FacetUrl.getPath((Facet)facet));
              path.add(persistenceUnit);
              path.add(file);
              break;
            }
          }
        }
      }

    }
    return ArrayUtil.toObjectArray(path);
  }

  @Override
  public boolean canSelect(SelectInContext context) {
    // The full path is built just to test for emptiness, and selectIn builds it again from the
    // same context.
    return getPathToSelect(context).length > 0;
  }

  @Override
  public void selectIn(SelectInContext context, boolean tryRequestFocus) {
    JpaView.select(context.getProject(), getPathToSelect(context), tryRequestFocus);
  }

  @Override
  public String getToolWindowId() {
    // Same string as JpaToolWindowFactory.TOOL_WINDOW_ID, so Select In opens the window that
    // factory fills.
    return "Persistence";
  }

  @Override
  public float getWeight() {
    return 3;
  }

  @NotNull
  @Override
  protected String getPresentableName() {
    return JpaFacetType.getInstance().getPresentableName();
  }
}

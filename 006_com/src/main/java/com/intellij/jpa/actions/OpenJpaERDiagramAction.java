/*
 * Shows the JPA entity-relationship diagram for a persistence unit. The action is enabled only
 * when both a persistence facet and a unit are in context. JpaDiagramProvider wraps such a pair in
 * a UnitInfo backed by JpaDiagramSupport, found either from the data context or from a path in the
 * framework virtual file system. It also maps a unit back to that path and to a display name, so
 * resolveUnitInfoByFQN and getUnitQualifiedName are inverses of each other.
 */
package com.intellij.jpa.actions;

import com.intellij.diagram.DiagramProvider;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.jpa.JpaDiagramSupport;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.diagram.PersistenceDiagramProvider;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.ElementDescriptionUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.uml.core.actions.ShowDiagram;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenJpaERDiagramAction extends ShowDiagram {
  @Override
  public void update(@NotNull final AnActionEvent e) {
    PersistenceFacet facet = e.getData(PersistenceDataKeys.PERSISTENCE_FACET);
    PersistencePackage unit = e.getData(PersistenceDataKeys.PERSISTENCE_UNIT);
    boolean enabled = facet != null && unit != null;
    e.getPresentation().setEnabled(enabled);
    // When disabled, the action is hidden in popup menus but stays visible, greyed out, in other
    // places.
    e.getPresentation().setVisible(enabled || !ActionPlaces.isPopupPlace(e.getPlace()));
  }

  @Nullable
  @Override
  public DiagramProvider getProvider(@NotNull final AnActionEvent e) {
    // A new provider instance is returned for each call.
    return new JpaDiagramProvider();
  }

  public static class JpaDiagramProvider extends PersistenceDiagramProvider<PersistencePackage, PersistentObject, PersistentAttribute> {

    @Override
    public String getID() {
      return "Persistence";
    }

    @Override
    public String getPresentableName() {
      return "JPA ER Diagram";
    }

    /**
     * Returns null unless both facet and unit are present; the diagram support is built from the
     * facet.
     */
    static UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute>  getUnitInfo(PersistenceFacet facet, PersistencePackage unit) {
      if (unit == null || facet == null) {
        return null;
      } else {
        return new UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute >(new JpaDiagramSupport(facet), unit);
      }
    }

    @Override
    protected Object findInDataContext(DataContext dataContext) {
      PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
      PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(dataContext);
      return getUnitInfo(facet, unit);
    }

    @Override
    protected UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute> resolveUnitInfoByFQN(String fqn, Project project) {
      // The given name is treated as a path in the framework virtual file system. Only files
      // representing a persistence package resolve; any other path gives null.
      VirtualFile virtualFile = FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(fqn);

      if (virtualFile instanceof PersistencePackageAsVirtualFileImpl) {
        PersistenceFacet facet = ((PersistencePackageAsVirtualFileImpl)virtualFile).getPersistenceFacet();
        PersistencePackage unit = ((PersistencePackageAsVirtualFileImpl)virtualFile).findElement();
        return getUnitInfo(facet, unit);
      }
      return null;
    }

    @Override
    protected String getUnitQualifiedName(UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute> unitInfo) {
      // The cast holds for UnitInfo values made by getUnitInfo, whose support is always a
      // JpaDiagramSupport. An empty string is returned when no virtual file represents the unit.
      PersistencePackageAsVirtualFileImpl file = PersistencePackageAsVirtualFileImpl.findFile(unitInfo.myUnit, ((JpaDiagramSupport)unitInfo.mySupport).getFacet());
      return file == null ? "" : file.getPath();
    }

    @Override
    protected String getUnitDisplayName(UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute> unitInfo, ElementDescriptionLocation location) {
      // Without a PSI element, the unit's own name value is used. Otherwise the element
      // description for the location is used, falling back to the PSI name when the description is
      // empty; a non-named element may still yield an empty name.
      PsiElement element = unitInfo.myUnit.getIdentifyingPsiElement();
      if (element == null) {
        return unitInfo.myUnit.getName().getValue();
      } else {
        String name = ElementDescriptionUtil.getElementDescription(element, location);
        if (StringUtil.isEmpty(name) && element instanceof PsiNamedElement) {
          name = ((PsiNamedElement)element).getName();
        }
        return name;
      }
    }
  }
}

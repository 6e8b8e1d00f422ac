/*
 * Shows an entity-relationship diagram of the entity beans in an EJB facet. The action reads the
 * facet from the facet node in the data context and leaves the rest to ShowDiagram, which finds
 * the nested provider by its ID. The provider turns a facet into a unit through getUnitInfo and
 * round-trips units through a path string: getUnitQualifiedName gives the facet's virtual-file
 * path, and resolveUnitInfoByFQN turns such a path back into a facet and unit.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.diagram.DiagramProvider;
import com.intellij.facet.Facet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.moduleLevel.EjbPersistenceDiagramSupport;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.diagram.PersistenceDiagramProvider;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.uml.core.actions.ShowDiagram;
import com.intellij.usageView.UsageViewLongNameLocation;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenEjbERDiagramAction extends ShowDiagram {
  @Override
  public void update(@NotNull final AnActionEvent e) {
    final JavaeeFacet facet = e.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
    final EjbJar ejbJar = facet instanceof EjbFacet ? ((EjbFacet)facet).getXmlRoot() : null;
    // Enabled only for an EJB facet whose descriptor lists at least one entity bean. Outside popup
    // menus a disabled action stays visible but greyed; in popups it is hidden.
    final boolean enabled = ejbJar != null && !ejbJar.getEnterpriseBeans().getEntities().isEmpty();
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(enabled || !ActionPlaces.isPopupPlace(e.getPlace()));
  }

  @Nullable
  @Override
  public DiagramProvider getProvider(@NotNull AnActionEvent e) {
    return DiagramProvider.findByID(EjbDiagramProvider.ID);
  }

  public static class EjbDiagramProvider extends PersistenceDiagramProvider<EjbJar, EntityBean, JavaeeModelElement> {
    /**
     * This string is both the key that getProvider looks up and the value getID returns, and it
     * must match the allowed pattern of letters, digits, underscore and hyphen.
     */
    public static final String ID = "EntityBeans";

    @Override
    @Pattern("[a-zA-Z0-9_-]*")
    public String getID() {
      return ID;
    }

    @Override
    public String getPresentableName() {
      return "EJB ER Diagram";
    }

    /**
     * Returns null for a null facet, a non-EJB facet, or an EJB facet without a descriptor root,
     * so callers get no unit in those cases.
     */
    static UnitInfo<EjbJar, EntityBean, JavaeeModelElement> getUnitInfo(Facet facet) {
      final EjbJar ejbJar = facet instanceof EjbFacet ? ((EjbFacet)facet).getXmlRoot() : null;
      if (ejbJar != null) {
        return new UnitInfo<>(new EjbPersistenceDiagramSupport((EjbFacet)facet), ejbJar);
      }
      return null;
    }

    @Override
    protected Object findInDataContext(final DataContext context) {
      final Facet facet = JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getData(context);
      return getUnitInfo(facet);
    }

    @Override
    protected UnitInfo<EjbJar, EntityBean, JavaeeModelElement> resolveUnitInfoByFQN(final String fqn, final Project project) {
      final VirtualFile virtualFile = FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(fqn);
      final Facet facet = virtualFile instanceof FacetAsVirtualFile ? ((FacetAsVirtualFile)virtualFile).findFacet() : null;
      return getUnitInfo(facet);
    }

    @Override
    protected String getUnitQualifiedName(final UnitInfo<EjbJar, EntityBean, JavaeeModelElement> unitInfo) {
      // The unit's support is the EjbPersistenceDiagramSupport built in getUnitInfo, so the cast
      // holds for units made here.
      final Facet facet = ((EjbPersistenceDiagramSupport)unitInfo.mySupport).getFacet();
      return FacetAsVirtualFileImpl.fileByPath(facet).getPath();
    }

    @Override
    protected String getUnitDisplayName(final UnitInfo<EjbJar, EntityBean, JavaeeModelElement> unitInfo, final ElementDescriptionLocation location) {
      final String moduleName = ((EjbPersistenceDiagramSupport)unitInfo.mySupport).getFacet().getModule().getName();
      // The long-name location gets a descriptive label, e.g. module core gives "Entity Beans (in
      // core)"; every other location gets just the module name.
      return location == UsageViewLongNameLocation.INSTANCE ? "Entity Beans (in " + moduleName + ")" : moduleName;
    }
  }
}

package com.intellij.jpa.view.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Virtual file that stands for one persistence unit of a persistence facet, looked up by the unit's name. */
public class PersistencePackageAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<Facet> implements PersistencePackagePointer {
  @NonNls public static final String UNIT_TYPE = "PersistenceUnit";

  PersistencePackageAsVirtualFileImpl(FacetPointer<Facet> facetPointer, String elementName) {
    super(facetPointer, UNIT_TYPE, elementName);
  }

  /** The unit's name, or null where it has none. */
  @Nullable
  public static String getElementName(@NotNull PersistencePackage unit) {
    return unit.getName() == null ? null : unit.getName().getValue();
  }

  /** The file of a unit of the facet, or null where the unit has no name. */
  @Nullable
  public static PersistencePackageAsVirtualFileImpl findFile(@NotNull PersistencePackage unit, @NotNull PersistenceFacet facet) {
    String name = getElementName(unit);
    if (StringUtil.isEmpty(name) || !(facet instanceof Facet)) return null;
    String path = getPath((Facet)facet, UNIT_TYPE, name);
    return (PersistencePackageAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
  }

  @Override
  public String getElementName() {
    return super.getElementName();
  }

  @Override
  public FacetPointer<Facet> getFacetPointer() {
    return super.getFacetPointer();
  }

  @Override
  @Nullable
  public PersistenceFacet getPersistenceFacet() {
    Facet facet = findFacet();
    return facet instanceof PersistenceFacet ? (PersistenceFacet)facet : null;
  }

  /** The facet's unit of this file's name, or null where it is gone. */
  @Override
  @Nullable
  public PersistencePackage findElement() {
    PersistenceFacet facet = getPersistenceFacet();
    if (facet == null) return null;
    for (PersistencePackage unit : facet.getPersistenceUnits()) {
      if (getElementName().equals(getElementName(unit))) return unit;
    }
    return null;
  }

  @Override
  public String getPresentableName() {
    return "Persistence Unit '" + getElementName() + "'";
  }

  @Override
  protected Icon getIcon() {
    return null;
  }

  /** Makes the files of the persistence facets' units. */
  public static class Provider extends FrameworkElementVirtualFileProvider {
    @Override
    public FrameworkElementAsVirtualFileImpl createFileByPath(@NotNull FacetPointer<Facet> facetPointer, String elementType, String elementName) {
      return UNIT_TYPE.equals(elementType) ? new PersistencePackageAsVirtualFileImpl(facetPointer, elementName) : null;
    }
  }
}

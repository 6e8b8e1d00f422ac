package com.intellij.javaee.converting;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.javaee.facet.JavaeeFacet;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * What one project conversion knows of its old Java EE modules: each module's facet type, registered while the module
 * files are pre-processed, so that a module's packaging entries naming another module can name its new facet.
 */
public class JavaeeConvertingContext {
  private final Map<String, FacetTypeId<? extends JavaeeFacet>> myModuleTypes = new HashMap<>();

  public void registerModule(String moduleName, FacetTypeId<? extends JavaeeFacet> type) {
    myModuleTypes.put(moduleName, type);
  }

  /** The facet type of the registered module, or null when the module was no Java EE module. */
  @Nullable
  public FacetTypeId<? extends JavaeeFacet> getFacetType(String moduleName) {
    return myModuleTypes.get(moduleName);
  }

  /**
   * The id of the facet that the registered module becomes (the converted module holds one facet of its type named as
   * the module: "type/name"), or null when the module was no Java EE module.
   */
  @Nullable
  public String getFacetId(String moduleName) {
    FacetTypeId<? extends JavaeeFacet> type = getFacetType(moduleName);
    return type == null ? null : getStringId(type) + "/" + moduleName;
  }

  /** The string id of the facet type (the registered type's; the id's own name where none is registered). */
  public static String getStringId(FacetTypeId<? extends JavaeeFacet> type) {
    FacetType<?, ?> facetType = FacetTypeRegistry.getInstance().findFacetType(type);
    return facetType != null && facetType.getStringId() != null ? facetType.getStringId() : type.toString();
  }
}

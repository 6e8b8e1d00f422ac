// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;

import java.util.List;

public class PersistenceCommonUtil {
  /** The roles of the class in the units of the project's persistence facets: the entities, embeddables and mapped superclasses of it. */
  public static PersistenceClassRole[] getPersistenceRoles(PsiClass aClass) {
    if (aClass == null || aClass.getProject() == null) return new PersistenceClassRole[0];
    List<PersistenceClassRole> roles = new java.util.ArrayList<>();
    for (PersistenceFacet facet : getAllPersistenceFacets(aClass.getProject())) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        com.intellij.persistence.model.PersistenceMappings mappings = facet.getEntityMappings(unit);
        if (mappings == null) continue;
        com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper helper = mappings.getModelHelper();
        addRoles(roles, aClass, facet, unit, helper.getPersistentEntities(), com.intellij.persistence.roles.PersistenceClassRoleEnum.ENTITY);
        addRoles(roles, aClass, facet, unit, helper.getPersistentEmbeddables(), com.intellij.persistence.roles.PersistenceClassRoleEnum.EMBEDDABLE);
        addRoles(roles, aClass, facet, unit, helper.getPersistentSuperclasses(),
                 com.intellij.persistence.roles.PersistenceClassRoleEnum.MAPPED_SUPERCLASS);
      }
    }
    return roles.toArray(new PersistenceClassRole[0]);
  }

  private static void addRoles(List<PersistenceClassRole> roles, PsiClass aClass, PersistenceFacet facet, PersistencePackage unit,
                               List<? extends com.intellij.persistence.model.PersistentObject> objects,
                               com.intellij.persistence.roles.PersistenceClassRoleEnum type) {
    for (com.intellij.persistence.model.PersistentObject object : objects) {
      PsiClass objectClass = object.getClazz() == null ? null : object.getClazz().getValue();
      if (objectClass == null || !(objectClass == aClass || java.util.Objects.equals(objectClass.getQualifiedName(), aClass.getQualifiedName()))) continue;
      roles.add(new PersistenceClassRole() {
        @Override public com.intellij.persistence.model.PersistentObject getPersistentObject() { return object; }
        @Override public PersistenceFacet getFacet() { return facet; }
        @Override public com.intellij.persistence.roles.PersistenceClassRoleEnum getType() { return type; }
        @Override public PersistencePackage getPersistenceUnit() { return unit; }
      });
    }
  }

  /** The persistence facets of the project's modules. */
  /** An id of the element that stays the same while it does: a class's qualified name, else the element's text. */
  public static String getUniqueId(com.intellij.psi.PsiElement element) {
    if (element == null) return null;
    return element instanceof PsiClass psiClass && psiClass.getQualifiedName() != null ? psiClass.getQualifiedName() : element.getText();
  }

  public static List<PersistenceFacet> getAllPersistenceFacets(Project project) {
    List<PersistenceFacet> result = new java.util.ArrayList<>();
    for (Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      result.addAll(getAllPersistenceFacets(module));
    }
    return result;
  }

  /** The module's persistence facets. */
  public static List<PersistenceFacet> getAllPersistenceFacets(Module module) {
    List<PersistenceFacet> result = new java.util.ArrayList<>();
    for (com.intellij.facet.Facet<?> facet : com.intellij.facet.FacetManager.getInstance(module).getAllFacets()) {
      if (facet instanceof PersistenceFacet persistenceFacet) result.add(persistenceFacet);
    }
    return result;
  }

  /** The persistence facets of the module and of the modules it depends on (the stand-in's modules depend on none). */
  public static List<PersistenceFacet> getAllPersistenceFacetsWithDependencies(Module module) {
    return getAllPersistenceFacets(module);
  }

  /** The model browser over the facet's unit (the stand-in's: the registered helper's browser over all units). */
  public static PersistenceModelBrowser createFacetAndUnitModelBrowser(PersistenceFacet facet, PersistencePackage unit,
                                                                       com.intellij.persistence.roles.PersistenceClassRoleEnum type) {
    return createSameUnitsModelBrowser((com.intellij.psi.PsiElement)null);
  }

  /** The model browser over the units that the element belongs to (the stand-in's: the registered helper's browser over all units). */
  public static PersistenceModelBrowser createSameUnitsModelBrowser(com.intellij.psi.PsiElement element) {
    com.intellij.persistence.PersistenceHelper helper = com.intellij.persistence.PersistenceHelper.getHelper();
    PersistenceModelBrowser browser = helper == null ? null : helper.createModelBrowser();
    return browser != null ? browser : new PersistenceModelBrowser() {
    };
  }

  /** The model browser over the units that the DOM element belongs to. */
  public static PersistenceModelBrowser createSameUnitsModelBrowser(com.intellij.util.xml.DomElement element) {
    return new PersistenceModelBrowser() {
    };
  }

  /** The persistent objects that the mapping declares. */
  public static com.intellij.util.Query<com.intellij.persistence.model.PersistentObject> queryPersistentObjects(
    com.intellij.persistence.model.PersistenceMappings mappings) {
    return com.intellij.util.EmptyQuery.getEmptyQuery();
  }

  /** The Java type of an attribute's type: its container kind (a JDK collection or map, or an array), base type and parameters. */
  public static JavaTypeInfo getTypeInfo(com.intellij.psi.PsiType type) {
    if (type instanceof com.intellij.psi.PsiArrayType array) return new JavaTypeInfo(JavaContainerType.ARRAY, type, array.getComponentType());
    Class<?> c = null;
    try {
      if (type instanceof com.intellij.psi.PsiClassType) c = Class.forName(type.getCanonicalText(), false, JavaTypeInfo.class.getClassLoader());
    }
    catch (ClassNotFoundException | LinkageError ignored) {
    }
    com.intellij.psi.PsiType[] args = c == null ? null : ((com.intellij.psi.PsiClassType)type).getParameters();
    // a map's parameters are its value type, then its key type
    if (c != null && java.util.Map.class.isAssignableFrom(c)) {
      return new JavaTypeInfo(JavaContainerType.MAP, type, args.length == 2 ? new com.intellij.psi.PsiType[]{args[1], args[0]} : args);
    }
    return c != null && java.util.Collection.class.isAssignableFrom(c) ? new JavaTypeInfo(JavaContainerType.COLLECTION, type, args)
                                                                       : new JavaTypeInfo(null, type);
  }

  /** As {@link #getTypeInfo(com.intellij.psi.PsiType)}, for an attribute with the converter class. */
  public static JavaTypeInfo getTypeInfo(com.intellij.psi.PsiType type, PsiClass converterClass) {
    return getTypeInfo(type);
  }

  /** The entity type a member's type targets: the element type of a container, else the type itself. */
  public static com.intellij.psi.PsiType getTargetEntityType(com.intellij.psi.PsiType type) {
    return getTypeInfo(type).getValueType();
  }

  public static com.intellij.psi.PsiType getTargetEntityType(com.intellij.psi.PsiMember member) {
    return getTargetEntityType(com.intellij.psi.util.PropertyUtilBase.getPropertyType(member));
  }

  /** The type of the entity's primary key, or null. */
  public static com.intellij.psi.PsiType getPrimaryKeyClass(com.intellij.persistence.model.PersistentEntityBase entity, PersistenceModelBrowser browser) {
    return null;
  }

  /** Whether two relationship attributes' multiplicities are each other's inverse. */
  public static boolean haveCorrespondingMultiplicity(PersistentRelationshipAttribute attribute, PersistentRelationshipAttribute other) {
    com.intellij.persistence.model.RelationshipType type = attribute.getAttributeModelHelper() == null ? null : attribute.getAttributeModelHelper().getRelationshipType();
    com.intellij.persistence.model.RelationshipType otherType = other.getAttributeModelHelper() == null ? null : other.getAttributeModelHelper().getRelationshipType();
    return type != null && otherType == type.getInverseType();
  }

  public static PsiClass getTargetClass(PersistentRelationshipAttribute attribute) {
    return null;
  }

  public static PsiClass getTargetClass(PersistentEmbeddedAttribute attribute) {
    return null;
  }

  public static <T> List<T> getDomEntityMappings(Class<T> mappingsClass, PersistencePackage unit, PersistenceFacet facet) {
    return List.of();
  }

  /**
   * Adds to the collection what the function makes of each persistence role of the facet's (unit's) classes, skipping nulls, and
   * gives it. The stand-in knows the roles of no class (as {@link #getPersistenceRoles}), so nothing is added.
   */
  public static <T, C extends java.util.Collection<T>> C mapPersistenceRoles(C result, Project project, PersistenceFacet facet, PersistencePackage unit,
                                                                             com.intellij.util.Function<? super PersistenceClassRole, ? extends T> mapper) {
    return result;
  }
}

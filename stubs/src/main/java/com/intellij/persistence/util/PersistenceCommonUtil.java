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
  public static PersistenceClassRole[] getPersistenceRoles(PsiClass aClass) {
    return new PersistenceClassRole[0];
  }

  public static List<PersistenceFacet> getAllPersistenceFacets(Project project) {
    return List.of();
  }

  public static List<PersistenceFacet> getAllPersistenceFacets(Module module) {
    return List.of();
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
}

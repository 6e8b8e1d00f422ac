// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.util;

import com.intellij.openapi.util.Condition;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

import java.util.List;

public interface PersistenceModelBrowser {
  /**
   * The filter is dropped in this stub, so acceptsRole below accepts every role whatever filter
   * was set.
   */
  default PersistenceModelBrowser setRoleFilter(Condition<? super PersistenceClassRole> filter) {
    return this;
  }

  default boolean acceptsRole(PersistenceClassRole role) {
    return true;
  }

  /**
   * Every query in this stub is empty, and so is every list below, so callers see a model with no
   * objects, attributes, facets, listeners or units.
   */
  default Query<PersistentObject> queryPersistentObjectHierarchy(PersistentObject object) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistentAttribute> queryAttributes(PersistentObject object) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistenceFacet> queryPersistenceFacets(PsiElement element) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistentObject> queryTargetPersistentObjects(PersistentRelationshipAttribute attribute) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistentObject> queryTargetPersistentObjects(PersistentEmbeddedAttribute attribute) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistenceListener> queryPersistenceListeners(PsiClass aClass) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistentObject> queryPersistentObjects(PsiClass aClass) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistentObject> queryPersistentObjects(PsiClass aClass, PersistenceClassRoleEnum type) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(PersistentRelationshipAttribute attribute, boolean inverseOnly) {
    return EmptyQuery.getEmptyQuery();
  }

  default Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(PersistentRelationshipAttribute attribute, boolean inverseOnly,
                                                                             PersistentObject targetObject) {
    return EmptyQuery.getEmptyQuery();
  }

  default List<PersistentAttribute> getPersistenceAttributes(PsiMember member) {
    return List.of();
  }

  default List<PersistentAttribute> getPersistenceAttributes(PersistentObject object, PsiMember member) {
    return List.of();
  }

  default List<PersistenceFacet> getPersistenceFacets(PersistencePackage unit) {
    return List.of();
  }

  default List<PersistencePackage> getPersistenceUnits(PersistenceMappings mappings) {
    return List.of();
  }
}

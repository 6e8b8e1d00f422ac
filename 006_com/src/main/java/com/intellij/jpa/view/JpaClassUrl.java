/*
 * Builds the path that locates a persistence-mapped class in the Persistence tree: project, facet,
 * persistence unit, then the persistent object or entity listener the class plays. It returns an
 * empty array when the class has no such role.
 */
package com.intellij.jpa.view;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.util.ArrayUtilRt;

import org.jetbrains.annotations.NotNull;

public class JpaClassUrl {

  @NotNull
  public static Object[] getPath(@NotNull PsiClass psiClass) {
    PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(psiClass);
    if (roles.length == 0) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;

    // Only the first role is read, so a class with roles in several units resolves to whichever
    // role comes first.
    PersistentObject persistentObject = roles[0].getPersistentObject();
    PersistenceListener listener = roles[0].getEntityListener();
    PersistencePackage persistenceUnit = roles[0].getPersistenceUnit();
    PersistenceFacet facet = roles[0].getFacet();
    // A role that carries neither a persistent object nor a listener has no leaf to point at, so
    // no path is produced.
    if (persistentObject == null && listener == null) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;

    // Elements run from the tree root down to the leaf, and the persistent object wins over the
    // listener when both are present.
    Object[] path = {facet.getModule().getProject(), facet, persistenceUnit,
                     persistentObject != null ? persistentObject : listener };
    return path;
  }
}

package com.intellij.persistence.roles;

import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;

/** The roles that classes play in the project's persistence units, and the units' named queries (a project service). */
public abstract class PersistenceRoleHolder {
  public static PersistenceRoleHolder getInstance(Project project) {
    return project.getService(PersistenceRoleHolder.class);
  }

  /** Hands the processor each role of the class in every unit; false where the processor stopped. */
  public abstract boolean processAllRoles(PsiClass psiClass, Processor<PersistenceClassRole> processor);

  /** As {@link #processAllRoles(PsiClass, Processor)}, for the units that descriptors declare and their mapping files only. */
  public abstract boolean processXmlRoles(PsiClass psiClass, Processor<PersistenceClassRole> processor);

  /** Hands the processor every role of every class. */
  public abstract boolean processAllRoles(Processor<PersistenceClassRole> processor);

  /** Hands the processor the named queries of the facet's units. */
  public abstract boolean processMergedQueries(PersistenceFacet facet, Processor<PersistenceQuery> processor);
}

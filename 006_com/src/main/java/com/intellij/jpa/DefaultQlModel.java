/*
 * Query model for a single module. It offers that module's JPA facet, if there is one, and walks
 * each persistence unit of that facet, handing the caller's processor the unit's entity mappings
 * together with a model browser over facet and unit. The Hibernate flag is fixed at construction
 * and is only reported back through isHibernate.
 */
package com.intellij.jpa;

import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.util.PairProcessor;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The query model of a module's JPA facet: the entities of all its units. */
public class DefaultQlModel extends AbstractQlModel {
  private final boolean myHibernate;
  private final Module myModule;

  public DefaultQlModel(boolean hibernate, @NotNull Module module) {
    super(module.getProject());
    myHibernate = hibernate;
    myModule = module;
  }

  @Override
  protected void processPersistenceMappings(PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor) {
    for (PersistenceFacet facet : getPersistenceFacets()) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        // A false answer from the processor ends the whole walk, including any units not yet
        // visited.
        if (!processor.process(facet.getEntityMappings(unit), PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, unit, null))) return;
      }
    }
  }

  @Override
  protected boolean isHibernate() {
    return myHibernate;
  }

  @NotNull
  @Override
  protected List<? extends PersistenceFacet> getPersistenceFacets() {
    PersistenceFacet facet = JpaUtil.getJpaFacet(myModule);
    // A module without a JPA facet gives an empty list, so processPersistenceMappings then calls
    // the processor zero times.
    return facet == null ? Collections.emptyList() : Collections.singletonList(facet);
  }
}

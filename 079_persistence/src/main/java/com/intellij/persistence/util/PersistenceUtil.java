/*
 * Finds the database data sources linked to persistence units, to a mappings file, or to a
 * persistence class. The overload that takes a mappings file gets its units and passes them to the
 * overload that takes units, which is the main lookup. The class overload does its own lookup
 * through the class's persistence roles. Results are collected in sets, so a data source reached
 * from several units appears once, and a null argument yields an empty list.
 */
package com.intellij.persistence.util;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.util.Condition;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PersistenceUtil {
  /**
   * Each unit is checked on its own. If any facets are attached to it, each facet's data source id
   * is looked up and the unit's own data source name is ignored. Only when no facet exists is the
   * unit's model name matched against every data source by unique id or display name. Ids or names
   * that match nothing are dropped.
   */
  @NotNull
  public static Collection<DbDataSource> getDataSources(Project project, final Iterable<? extends PersistencePackage> units) {
    final DbPsiFacade facade = DbPsiFacade.getInstance(project);
    Set<DbDataSource> result = new THashSet<DbDataSource>();
    for (PersistencePackage unit : units) {
      List<PersistenceFacet> facets = PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceFacets(unit);
      if (!facets.isEmpty()) {
        for (PersistenceFacet facet : facets) {
          String dataSourceName = facet.getDataSourceId(unit);
          if (dataSourceName != null) {
            ContainerUtil.addIfNotNull(result, facade.findDataSource(dataSourceName));
          }
        }
      }
      else {
        GenericValue<String> value = unit.getModelHelper().getDataSourceName();
        final String dataSourceName = value != null ? value.getValue() : null;
        if (dataSourceName != null) {
          // ContainerUtil.find keeps only the first match in getDataSources order. For example, a
          // unit naming "main" gets the first source whose unique id or name equals "main", even
          // if a later source also matches.
          ContainerUtil.addIfNotNull(result,
                                     ContainerUtil.find(facade.getDataSources(),
                                                        new Condition<DbDataSource>() {
                                                          public boolean value(DbDataSource element) {
                                                            return Comparing.equal(element.getUniqueId(), dataSourceName) ||
                                                                   Comparing.equal(element.getName(), dataSourceName);
                                                          }
                                                        }));

        }
      }
    }
    return result;
  }

  @NotNull
  public static Collection<DbDataSource> getDataSources(PersistenceMappings entityMappings) {
    // A null mappings argument returns an immutable empty list, not a set, so callers must not add
    // to the result.
    if (entityMappings == null) return Collections.emptyList();
    return getDataSources(entityMappings.getPsiManager().getProject(),
                          PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceUnits(entityMappings));
  }

  /**
   * This overload resolves only facet ids, one per role, using the unit the role belongs to.
   * Unlike the units overload, it has no fallback to the unit's data source name.
   */
  @NotNull
  public static Collection<DbDataSource> getDataSources(PsiClass psiClass) {
    if (psiClass == null) return Collections.emptyList();
    final DbPsiFacade dbPsiFacade = DbPsiFacade.getInstance(psiClass.getProject());
    final Set<DbDataSource> result = new HashSet<DbDataSource>();
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      final String dataSourceId = role.getFacet().getDataSourceId(role.getPersistenceUnit());
      if (dataSourceId != null) {
        final DbDataSource dataSource = dbPsiFacade.findDataSource(dataSourceId);
        if (dataSource != null) {
          result.add(dataSource);
        }
      }
    }
    return result;
  }
}

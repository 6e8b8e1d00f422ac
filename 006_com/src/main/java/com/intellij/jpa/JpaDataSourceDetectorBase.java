/*
 * Base for detectors that turn the persistence units of one facet type into data source
 * candidates. collectDataSources walks each facet of that type in a module and each persistence
 * unit in it. For each provider from getProviders it fills the builder with a name, connection
 * properties, comment, origin and callback, then commits it. provider builds the property-copying
 * consumers, and the callback binds a created data source back to the unit if the unit has none.
 */
package com.intellij.jpa;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Setter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.DomElement;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public abstract class JpaDataSourceDetectorBase<F extends Facet & PersistenceFacet> extends DataSourceDetector {
  private final FacetTypeId<F> myFacetTypeId;

  protected JpaDataSourceDetectorBase(@NotNull FacetTypeId<F> facetTypeId) {
    myFacetTypeId = facetTypeId;
  }

  /**
   * Keys are provider labels used in data source names and comments. Values copy unit properties
   * into the builder.
   */
  protected abstract Map<String, PairConsumer<DataSourceDetector.Builder, Properties>> getProviders();

  protected static PairConsumer<DataSourceDetector.Builder, Properties> provider(final String urlProp,
                                                                                 final String userProp,
                                                                                 final String passProp,
                                                                                 final String driverProp) {
    // The four setters run in fixed order, and each is called zero or more times depending on
    // which keys are present.
    return (builder, properties) -> {
      collect(builder::withUrl, properties, urlProp);
      collect(builder::withUser, properties, userProp);
      collect(builder::withPassword, properties, passProp);
      collect(builder::withDriverClass, properties, driverProp);
    };
  }

  // keys are comma-separated; every key present in the properties is passed to the setter in order
  private static void collect(@NotNull Setter<String> setter, @NotNull Properties properties, @NotNull String keys) {
    // Parts are trimmed and empty ones dropped, so "a, b" yields "a" then "b".
    for (String key : StringUtil.split(keys, ",", true, true)) {
      String value = properties.getProperty(key.trim());
      // A missing key leaves that builder field as it was.
      if (value == null) continue;
      setter.set(value);
    }
  }

  public void collectDataSources(@NotNull Module module,
                                 @NotNull DataSourceDetector.Builder builder,
                                 boolean onTheFly) {
    DbPsiFacade facade = DbPsiFacade.getInstance(module.getProject());
    Collection<F> facets = FacetManager.getInstance(module).getFacetsByType(myFacetTypeId);

    for (F facet : facets) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        // The origin is the XML element for DOM-backed units and the identifying PSI element
        // otherwise.
        PsiElement origin = unit instanceof DomElement ? ((DomElement)unit).getXmlElement() : unit.getIdentifyingPsiElement();

        PersistencePackageAsVirtualFileImpl dasElement = PersistencePackageAsVirtualFileImpl.findFile(unit, facet);
        // Units that have no matching view element produce no candidates at all.
        if (dasElement == null) continue;
        String elementName = dasElement.getElementName();

        // This is the name of the data source already bound to the unit, or null when none is
        // bound or found.
        DbDataSource existingDataSource = facade.findDataSource(facet.getDataSourceId(unit));
        String defaultDataSourceName = existingDataSource == null ? null : existingDataSource.getName();
        Callback callback = newCallback(dasElement);
        Properties properties = unit.getModelHelper().getPersistenceUnitProperties();
        Map<String, PairConsumer<Builder, Properties>> providers = getProviders();
        for (String key : providers.keySet()) {
          String dataSourceName = elementName + "/" + key;
          // On the fly, when a data source is bound, only the provider whose generated name
          // matches it is committed, e.g. a bound "pu/OpenJPA" skips "pu/Hibernate". With nothing
          // bound, every provider is committed.
          if (onTheFly && defaultDataSourceName != null && !Comparing.equal(defaultDataSourceName, dataSourceName)) continue;
          providers.get(key).consume(builder.withName(dataSourceName), properties);
          // commit closes this candidate. The same builder object is then named and filled again
          // for the next provider.
          builder.withComment(key)
            .withOrigin(origin)
            .withCallback(callback)
            .commit();
        }
      }
    }
  }

  @NotNull
  private static Callback newCallback(@NotNull final PersistencePackageAsVirtualFileImpl file) {
    return new Callback() {
      public void onCreated(@NotNull final DasDataSource dataSource) {
        // Facet and unit are looked up again from the file when the callback fires, and either may
        // be null by then. A unit that already has a data source id keeps it and is never
        // overwritten.
        final PersistenceFacet facet = ObjectUtils.tryCast(file.findFacet(), PersistenceFacet.class);
        final PersistencePackage unit = file.findElement();
        if (unit != null && facet != null && facet.getDataSourceId(unit) == null) {
          facet.setDataSourceId(unit, dataSource.getUniqueId());
        }
      }
    };
  }
}

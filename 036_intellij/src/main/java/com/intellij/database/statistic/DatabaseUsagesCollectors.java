/*
 * Supplies feature-usage statistics about database data sources. ConfigApp and ConfigPrj share the
 * configuration group id and version, and both delegate to configImpl. A null project there
 * selects the application-wide storage instead of a project's. Each own data source yields one
 * "datasource" event describing its settings. ManagersPrj emits one "manager" event per data
 * source, naming the kind of manager derived from that manager's class name.
 */
package com.intellij.database.statistic;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.beans.MetricEventFactoryKt;
import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseUsagesCollectors {
  private static final String MANAGERS_GROUP = "db.managers";
  private static final String CONFIG_GROUP = "db.datasource.config";

  public static class ConfigApp extends ApplicationUsagesCollector {
    @NotNull
    @Override
    public String getGroupId() {
      return CONFIG_GROUP;
    }

    @Override
    public int getVersion() {
      // Both config collectors report version 4 for their shared group.
      return 4;
    }

    @NotNull
    @Override
    public Set<MetricEvent> getMetrics() {
      // Passing null selects the application-level storage in configImpl.
      return configImpl(null);
    }
  }

  public static class ConfigPrj extends ProjectUsagesCollector {
    @NotNull
    @Override
    public String getGroupId() {
      return CONFIG_GROUP;
    }

    @Override
    public int getVersion() {
      return 4;
    }

    @NotNull
    @Override
    public Set<MetricEvent> getMetrics(@NotNull Project p) {
      return configImpl(p);
    }
  }

  @NotNull
  private static Set<MetricEvent> configImpl(@Nullable Project p) {
    DataSourceStorage storage = p == null ? DataSourceStorage.getStorage() : DataSourceStorage.getProjectStorage(p);
    Set<MetricEvent> result = new HashSet<>();
    // Only data sources owned by the chosen storage are reported; an empty storage yields an empty
    // set.
    for (LocalDataSource dataSource : storage.getOwnDataSources()) {
      FeatureUsageData data = new FeatureUsageData();

      data.addData("version", dataSource.getVersion().toString());
      data.addData("read-only", dataSource.isReadOnly());
      data.addData("auto-sync", dataSource.isAutoSynchronize());
      data.addData("auto-commit", dataSource.isAutoCommit());
      // A missing SSH configuration reports false rather than reaching isEnabled.
      data.addData("ssh", dataSource.getSshConfiguration() != null && dataSource.getSshConfiguration().isEnabled());
      // Same rule for SSL: absent configuration reports false.
      data.addData("ssl", dataSource.getSslCfg() != null && dataSource.getSslCfg().myEnabled);
      data.addData("legacy-introspector", dataSource.useLegacyIntrospector());
      // Enum constant names are lowercased, so both this value and introspect are reported in
      // lower case.
      data.addData("schema-control", StringUtil.toLowerCase(dataSource.getSchemaControl().name()));
      data.addData("introspect", StringUtil.toLowerCase(dataSource.getSourceLoading().name()));
      data.addData("dbms", dataSource.getDbms().getName());

      result.add(MetricEventFactoryKt.newMetric("datasource", data));
    }
    return result;
  }

  public static class ManagersPrj extends ProjectUsagesCollector {
    @NotNull
    @Override
    public String getGroupId() {
      return MANAGERS_GROUP;
    }

    @Override
    public int getVersion() {
      return 3;
    }

    @NotNull
    @Override
    public Set<MetricEvent> getMetrics(@NotNull Project p) {
      DbPsiFacade facade = DbPsiFacade.getInstance(p);

      Set<MetricEvent> result = new HashSet<>();
      for (DbDataSource ds : facade.getDataSources()) {
        // The manager's runtime class decides the reported name, not the data source type.
        Class<?> managerClass = facade.getDataSourceManager(ds).getClass();
        // Example: "SqlDataSourceManager" trims to "Sql" and lowercases to "sql". A simple name
        // without that suffix is only lowercased.
        String managerName = StringUtil.toLowerCase(StringUtil.trimEnd(managerClass.getSimpleName(), "DataSourceManager"));
        FeatureUsageData data = new FeatureUsageData();
        // Only the "sql" manager adds a language; for it the data source is cast to
        // DbDataSourceImpl to read its query language.
        if ("sql".equals(managerName)) {
          data.addLanguage(((DbDataSourceImpl)ds).getQueryLanguage());
        }
        data.addData("name", managerName);
        result.add(MetricEventFactoryKt.newMetric("manager", data));
      }
      return result;
    }
  }
}

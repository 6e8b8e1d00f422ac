package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import org.jetbrains.annotations.NotNull;

/**
 * The data source settings' schemas page: the tree of the data source's namespaces, each checked where the
 * introspection scope takes it, a current schema marked by hand where the server tells none.
 */
public class DataSourceSchemasPanel extends DataSourceScopeEditor {
  private final DataSourceConfigurable myConfigurable;

  public DataSourceSchemasPanel(@NotNull DataSourceConfigurable configurable) {
    super(configurable.getProject());
    myConfigurable = configurable;
  }

  @Override
  protected Dbms getDbms() {
    return myConfigurable.getTempDataSource().getDbms();
  }

  @Override
  public @NotNull DataSourceSchemaMapping getSchemaMapping() {
    return mySchemaMapping;
  }

  /** Shows the data source's scope and namespaces. */
  public void reset(@NotNull LocalDataSource dataSource) {
    setSchemaMapping(dataSource.getSchemaMapping());
    setInitialModel(dataSource, null);
  }

  /** Writes the scope and the hand-marked current schema into the data source. */
  public void saveSettings(@NotNull LocalDataSource dataSource) {
    dataSource.setSchemaMapping(mySchemaMapping);
    dataSource.setFakeCurrentSchema(getFakeCurrentSchema());
  }
}

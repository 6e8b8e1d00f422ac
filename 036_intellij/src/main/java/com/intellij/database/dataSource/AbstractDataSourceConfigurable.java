package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** The page of one data source, kept by its manager. */
public abstract class AbstractDataSourceConfigurable<M extends DataSourceManager<D>, D extends DasDataSource> extends AbstractDatabaseConfigurable<D> {
  protected final M myManager;
  protected final D myDataSource;

  protected AbstractDataSourceConfigurable(@NotNull M manager, @NotNull D dataSource, @NotNull Project project) {
    super(project, dataSource);
    myManager = manager;
    myDataSource = dataSource;
  }

  public @NotNull M getManager() {
    return myManager;
  }

  public @NotNull D getDataSource() {
    return myDataSource;
  }

  /** The copy being edited. */
  public abstract @NotNull D getTempDataSource();

  @Override
  public @NotNull D getTempTarget() {
    return getTempDataSource();
  }

  /** A data source that its manager does not hold yet. */
  public boolean isNewDataSource() {
    return !myManager.getDataSources().contains(myDataSource);
  }

  /** The name made unique among the dialog's data sources (this one aside). */
  public @NotNull String createUniqueName(@NotNull String baseName) {
    return myController.generateObjectName(myDataSource, baseName);
  }

  /** Where the dialog keeps the passwords being edited. */
  public @NotNull DatabaseCredentials getSecretService() {
    return myController.getSecretService();
  }
}

package com.intellij.database.autoconfig;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Collects the data sources that detectors find, as imported data sources, with their passwords in a
 * credentials copy of their own. showDialog adds the found ones, with their passwords, to the project's data sources
 * and prints each.
 */
public class DataSourceRegistry {
  private final Project myProject;
  private final List<LocalDataSource> myDataSources = new ArrayList<>();
  private final DatabaseCredentials myCredentials = DatabaseCredentials.newUIInstance();
  private final List<Runnable> myCallbacks = new ArrayList<>();
  private LocalDataSource myCurrent = new LocalDataSource(true);

  public DataSourceRegistry(Project project) {
    myProject = project;
  }

  public DataSourceDetector.Builder getBuilder() {
    return new DataSourceDetector.Builder() {
      @Override
      public DataSourceDetector.Builder withName(String name) {
        if (name != null) myCurrent.setName(name);
        return this;
      }

      @Override
      public DataSourceDetector.Builder withDriverClass(String driverClass) {
        if (driverClass != null) myCurrent.setDriverClass(driverClass);
        return this;
      }

      @Override
      public DataSourceDetector.Builder withUrl(String url) {
        if (url != null) myCurrent.setUrl(url);
        return this;
      }

      @Override
      public DataSourceDetector.Builder withUser(String user) {
        if (user != null) myCurrent.setUsername(user);
        return this;
      }

      @Override
      public DataSourceDetector.Builder withPassword(String password) {
        if (password != null) myCredentials.setPassword(myCurrent, new OneTimeString(password));
        return this;
      }

      @Override
      public DataSourceDetector.Builder withComment(String comment) {
        if (comment != null) myCurrent.setComment(comment);
        return this;
      }

      @Override
      public DataSourceDetector.Builder withOrigin(PsiElement origin) {
        return this;
      }

      @Override
      public DataSourceDetector.Builder commit() {
        if (myCurrent.getUrl() != null) myDataSources.add(myCurrent);
        myCurrent = new LocalDataSource(true);
        return this;
      }
    };
  }

  public List<LocalDataSource> getDataSources() {
    return myDataSources;
  }

  /** The passwords the detectors found, kept apart from the stored ones until the data sources are added. */
  public DatabaseCredentials getCredentialsStore() {
    return myCredentials;
  }

  /** Tasks run once the found data sources have been shown (see {@link DataSourceConfigUtil#runRegistryCallbacks}). */
  public void addCallback(Runnable callback) {
    myCallbacks.add(callback);
  }

  List<Runnable> getCallbacks() {
    return myCallbacks;
  }

  public boolean isEmpty() {
    return myDataSources.isEmpty();
  }

  /** Drops those whose URL and user the project's data sources already hold. */
  public void retainNewOnly() {
    List<LocalDataSource> known = LocalDataSourceManager.getInstance(myProject).getDataSources();
    myDataSources.removeIf(ds -> known.stream().anyMatch(
      k -> Objects.equals(k.getUrl(), ds.getUrl()) && Objects.equals(k.getUsername(), ds.getUsername())));
  }

  public boolean showDialog() {
    for (LocalDataSource ds : myDataSources) {
      myCredentials.copyAllCredentials(ds, ds, DatabaseCredentials.getInstance());
      LocalDataSourceManager.getInstance(myProject).addDataSource(ds);
      System.out.println("Data source added: " + ds.getName() + " " + ds.getUrl());
    }
    DataSourceConfigUtil.runRegistryCallbacks(myProject, this);
    return true;
  }
}

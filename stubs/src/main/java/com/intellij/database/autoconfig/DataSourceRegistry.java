// Stand-in for the host platform: only what the parts call.
package com.intellij.database.autoconfig;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Collects the data sources that detectors find. Each committed one is a map of its fields (name,
 * driverClass, url, user, password, comment). The stand-in shows no dialog: showDialog adds them
 * to the host's data sources (the registry's "dataSources" list) and prints each.
 */
public class DataSourceRegistry {
  public static final String DATA_SOURCES = "dataSources";

  private final Project myProject;
  private final List<Map<String, String>> myDataSources = new ArrayList<>();
  private final Map<String, String> myCurrent = new LinkedHashMap<>();

  public DataSourceRegistry(Project project) {
    myProject = project;
  }

  public DataSourceDetector.Builder getBuilder() {
    return new DataSourceDetector.Builder() {
      private DataSourceDetector.Builder with(String key, String value) {
        if (value != null) myCurrent.put(key, value);
        return this;
      }

      @Override
      public DataSourceDetector.Builder withName(String name) { return with("name", name); }

      @Override
      public DataSourceDetector.Builder withDriverClass(String driverClass) { return with("driverClass", driverClass); }

      @Override
      public DataSourceDetector.Builder withUrl(String url) { return with("url", url); }

      @Override
      public DataSourceDetector.Builder withUser(String user) { return with("user", user); }

      @Override
      public DataSourceDetector.Builder withPassword(String password) { return with("password", password); }

      @Override
      public DataSourceDetector.Builder withComment(String comment) { return with("comment", comment); }

      @Override
      public DataSourceDetector.Builder withOrigin(PsiElement origin) { return this; }

      @Override
      public DataSourceDetector.Builder commit() {
        if (myCurrent.get("url") != null) myDataSources.add(new LinkedHashMap<>(myCurrent));
        myCurrent.clear();
        return this;
      }
    };
  }

  public List<Map<String, String>> getDataSources() {
    return myDataSources;
  }

  public boolean isEmpty() {
    return myDataSources.isEmpty();
  }

  /** Drops those whose URL and user the host's data sources already hold. */
  public void retainNewOnly() {
    List<Map<String, String>> known = host.Registry.extensions(DATA_SOURCES);
    myDataSources.removeIf(ds -> known.stream().anyMatch(
      k -> Objects.equals(k.get("url"), ds.get("url")) && Objects.equals(k.get("user"), ds.get("user"))));
  }

  public boolean showDialog() {
    for (Map<String, String> ds : myDataSources) {
      host.Registry.addExtension(DATA_SOURCES, ds);
      System.out.println("Data source added: " + ds.get("name") + " " + ds.get("url"));
    }
    return true;
  }
}

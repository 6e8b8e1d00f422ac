package com.intellij.database.dataSource;

import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Gathers the objects whose editors ask whether the server changed them, and checks them a data source at a time,
 * once the requests made together are in (a project service).
 */
public final class DatabaseOutdatedCheckBuffer {
  private final Project myProject;
  private final Map<LocalDataSource, Set<BasicElement>> myPending = new LinkedHashMap<>();

  public DatabaseOutdatedCheckBuffer(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull DatabaseOutdatedCheckBuffer getInstance(@NotNull Project project) {
    return project.getService(DatabaseOutdatedCheckBuffer.class);
  }

  /** Checks the element later, where its data source checks for outdated objects and its DBMS can. */
  public void scheduleOutdatedCheck(@NotNull LocalDataSource dataSource, @NotNull BasicElement element) {
    if (!dataSource.shouldCheckOutdated() || !DBIntrospectorFactory.isOutdatedCheckSupported(dataSource.getDbms(), false, element)) return;
    boolean first;
    synchronized (myPending) {
      first = myPending.isEmpty();
      myPending.computeIfAbsent(dataSource, ds -> new LinkedHashSet<>()).add(element);
    }
    if (first) ApplicationManager.getApplication().invokeLater(this::flush);
  }

  private void flush() {
    Map<LocalDataSource, Set<BasicElement>> pending;
    synchronized (myPending) {
      pending = new LinkedHashMap<>(myPending);
      myPending.clear();
    }
    pending.forEach((dataSource, elements) -> {
      LoaderContext context = new LoaderContext(myProject, dataSource).setOutdatedCheck(true);
      elements.forEach(context::include);
      DataSourceUiUtil.performAutoSyncTask(context);
    });
  }
}

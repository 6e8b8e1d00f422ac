/*
 * Keeps a project's data sources in an insertion-ordered, synchronized set and posts each
 * addition, removal and change to the project message bus under TOPIC. resetElementMap reconciles
 * that set against a new list. It detaches sources missing from the list first, then attaches each
 * new source or reports an existing one as changed. Subclasses supply the dialect, the query
 * language and renaming, and readers get copies or membership checks.
 */
package com.intellij.database.psi;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasDataSource;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasicDataSourceManager<T extends DasDataSource> extends DataSourceManager<T> {
  protected final Project myProject;
  /**
   * The LinkedHashSet keeps first-insertion order for getDataSources, and the wrapper makes each
   * single call synchronized.
   */
  private final Set<T> myDataSources;

  protected BasicDataSourceManager(@NotNull Project project, @NotNull List<T> dataSources) {
    myProject = project;
    // Duplicates in the given list collapse into one entry.
    myDataSources = Collections.synchronizedSet(new LinkedHashSet<T>(dataSources));
  }

  public abstract @Nullable DatabaseDialectEx getDatabaseDialect(@NotNull T dataSource);

  public abstract @Nullable Language getQueryLanguage(@NotNull T dataSource);

  /** Gives the data source a new name (its listeners are told it changed). */
  public abstract void renameDataSource(@NotNull T dataSource, @NotNull String name);

  /**
   * Example: current {A, B} and sources [B, C] give a removed event for A, then an added event for
   * C and a changed event for B.
   */
  protected void resetElementMap(@NotNull List<? extends T> sources) {
    // The copy is iterated because detachDataSource removes from myDataSources inside the loop.
    final Set<T> oldSources = new HashSet<>(myDataSources);
    final Set<T> newSources = new HashSet<>(sources);
    for (T oldSource : oldSources) {
      if (!newSources.contains(oldSource)) {
        detachDataSource(oldSource);
      }
    }
    for (T newSource : newSources) {
      if (!myDataSources.contains(newSource)) {
        attachDataSource(newSource);
      }
      else {
        updateDataSource(newSource);
      }
    }
  }

  protected void updateDataSource(T source) {
    myProject.getMessageBus().syncPublisher(TOPIC).dataSourceChanged(this, source);
  }

   /**
    * The added event is published even if the set already held the source, so resetElementMap
    * calls this only for absent ones.
    */
   protected void attachDataSource(@NotNull T source) {
     myDataSources.add(source);
     myProject.getMessageBus().syncPublisher(TOPIC).dataSourceAdded(this, source);
  }

   protected void detachDataSource(@NotNull T source) {
     // The removed event fires only when the source was present, so detaching twice yields a
     // single event.
     if (myDataSources.remove(source)) {
       myProject.getMessageBus().syncPublisher(TOPIC).dataSourceRemoved(this, source);
    }
  }

  @Override
  public @NotNull List<T> getDataSources() {
    // Returns a snapshot, so changing the list does not change the manager.
    return new ArrayList<>(myDataSources);
  }

  public boolean containsDataSource(@NotNull T element) {
    return myDataSources.contains(element);
  }
}

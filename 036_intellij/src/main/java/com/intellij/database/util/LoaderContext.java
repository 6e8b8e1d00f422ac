package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What one introspection of a data source loads: the objects selected (model objects, their paths, or scope patterns
 * as text), or all of them, or only the list of namespaces; with the changes to the introspection scope that
 * statements made, the credentials to connect with, and where the failures go.
 */
public class LoaderContext {
  private final Project myProject;
  private final LocalDataSource myDataSource;
  private final Set<Object> mySelection = new LinkedHashSet<>();
  private boolean myEverything;
  private boolean myNamespacesOnly;
  private boolean myOutdatedCheck;
  private ErrorHandler myErrorHandler = new ErrorHandler();
  private final IntrospectionScopeUpdater myScopeUpdater = new IntrospectionScopeUpdater();
  private DatabaseCredentials myCredentials;
  private ObjectPath myElementToFocus;

  public LoaderContext(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    myProject = project;
    myDataSource = dataSource;
  }

  /** A context that loads every object of the data source's introspection scope. */
  public static @NotNull LoaderContext loadAll(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    return new LoaderContext(project, dataSource).includeAllSchemas();
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull LocalDataSource getDataSource() {
    return myDataSource;
  }

  public @NotNull Dbms getDbms() {
    return myDataSource.getDbms();
  }

  /** Adds an object to load: a model object, its path, or a scope pattern as text. */
  public @NotNull LoaderContext include(@Nullable Object item) {
    if (item != null) mySelection.add(item);
    return this;
  }

  /** Loads every schema in the scope, whatever else is selected. */
  public @NotNull LoaderContext includeAllSchemas() {
    myEverything = true;
    return this;
  }

  public @NotNull List<Object> getSelection() {
    return new ArrayList<>(mySelection);
  }

  public boolean isEverythingSelected() {
    return myEverything;
  }

  /** Whether nothing is to be loaded: no object selected, no schema added to the scope, not even the namespace list. */
  public boolean loadNothing() {
    return !myEverything && !myNamespacesOnly && mySelection.isEmpty() && myScopeUpdater.getSchemasToAdd().isEmpty();
  }

  /** Loads only the list of databases and schemas, not their objects. */
  public @NotNull LoaderContext setNamespacesOnly(boolean namespacesOnly) {
    myNamespacesOnly = namespacesOnly;
    return this;
  }

  public boolean isSchemaListOnly() {
    return myNamespacesOnly;
  }

  /** Whether the introspection only checks which objects changed on the server, without loading them. */
  public boolean isOutdatedCheck() {
    return myOutdatedCheck;
  }

  public @NotNull LoaderContext setOutdatedCheck(boolean outdatedCheck) {
    myOutdatedCheck = outdatedCheck;
    return this;
  }

  public @NotNull ErrorHandler getErrorHandler() {
    return myErrorHandler;
  }

  public @NotNull LoaderContext setErrorHandler(@NotNull ErrorHandler errorHandler) {
    myErrorHandler = errorHandler;
    return this;
  }

  public @NotNull IntrospectionScopeUpdater getScopeUpdater() {
    return myScopeUpdater;
  }

  /** Connects with these credentials rather than the stored ones. */
  public @NotNull LoaderContext withCredentials(@Nullable DatabaseCredentials credentials) {
    myCredentials = credentials;
    return this;
  }

  public @Nullable DatabaseCredentials getCredentialsStore() {
    return myCredentials;
  }

  /** The object that the database view selects once the load is over. */
  public @NotNull LoaderContext setElementToFocus(@Nullable ObjectPath path) {
    myElementToFocus = path;
    return this;
  }

  public @Nullable ObjectPath getElementToFocus() {
    return myElementToFocus;
  }

  /**
   * One context that loads what both load, for two loads of the same data source that are run as one. Failures go
   * to a new handler; the caller picks the one to keep.
   */
  public @NotNull LoaderContext merge(@NotNull LoaderContext other) {
    LoaderContext merged = new LoaderContext(myProject, myDataSource);
    merged.mySelection.addAll(mySelection);
    merged.mySelection.addAll(other.mySelection);
    merged.myEverything = myEverything || other.myEverything;
    merged.myNamespacesOnly = myNamespacesOnly && other.myNamespacesOnly;
    merged.myOutdatedCheck = myOutdatedCheck && other.myOutdatedCheck;
    merged.myScopeUpdater.merge(myScopeUpdater);
    merged.myScopeUpdater.merge(other.myScopeUpdater);
    merged.myCredentials = myCredentials != null ? myCredentials : other.myCredentials;
    merged.myElementToFocus = other.myElementToFocus != null ? other.myElementToFocus : myElementToFocus;
    return merged;
  }
}

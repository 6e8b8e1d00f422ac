package com.intellij.database.introspection;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/** Reads a database's objects into a model over a connection; each DBMS's factory makes its own. */
public interface DBIntrospector {
  /** Takes the model to fill (a new one where null) and gives the model it fills. */
  @NotNull BasicModModel init(@Nullable BasicModModel model);

  @NotNull BasicModModel getModel();

  void attachToDB(@NotNull DatabaseConnection connection);

  void detachFromDB();

  @Nullable String getCurrentDatabase();

  @NotNull DBIntrospectionOptions getOptions();

  void setOptions(@NotNull DBIntrospectionOptions options);

  /** The databases and schemas read where the data source names none. */
  @NotNull TreePattern getDefaultScope();

  @Nullable ProgressIndicator getProgressIndicator();

  void setProgressIndicator(@Nullable ProgressIndicator indicator);

  @NotNull PairConsumer<String, Throwable> getErrorSink();

  void setErrorSink(@NotNull PairConsumer<String, Throwable> consumer);

  /** Reads the databases and schemas themselves, not their objects. */
  void introspectNamespaces();

  void introspectSessionState();

  void introspectServerObjects();

  void introspectDatabaseSchemas(@NotNull BasicDatabase... databases);

  /** Reads the namespaces again where they changed since they were read. */
  void introspectAuto(@NotNull BasicNamespace... namespaces);

  void introspectFragment(@NotNull BasicNamespace namespace, boolean withSources, @NotNull ObjectKind objectKind, @NotNull String... objectNames);

  @NotNull Map<BasicElement, @NotNull String[]> introspectNativeDefinitions(@NotNull Iterable<? extends BasicElement> elements, boolean withNestedElements);

  /** For each element, whether the database holds it as invalid. */
  @NotNull Map<BasicElement, Boolean> retrieveInvalid(@NotNull Iterable<? extends BasicElement> elements);

  @Nullable String collectDiagnosticInfo(@NotNull Iterable<? extends BasicElement> elements);

  /** Makes a DBMS's introspectors; registered per DBMS under {@code com.intellij.database.introspector}. */
  interface Factory {
    @NotNull DBIntrospector createIntrospector(@NotNull Dbms dbms, @NotNull Project project, @NotNull ModelFactory modelFactory);

    /** Whether it reads a server of that version. */
    boolean isSupported(@NotNull Version version);

    /** Whether it reads the DBMS's own catalog, rather than through JDBC's metadata (the generic one says no). */
    default boolean isNative() {
      return true;
    }

    /** The version of what it reads of an object kind; a stored source of another version is read again. */
    int getVersion(@NotNull ObjectKind kind);

    boolean isOutdatedCheckSupported(@Nullable BasicElement e);
  }
}

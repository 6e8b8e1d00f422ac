/*
 * Project-level service that hands out JPA console connections, each a JpaFacade keyed by a
 * persistence unit and a console run configuration. Callers obtain the manager through
 * getInstance, ask getConnection for a facade and later call releaseConnection, whose
 * configuration argument may be null. As a SimpleModificationTracker that also exposes a tracker
 * and Disposable-bound listener registration, it lets dependents follow its changes.
 */
package com.intellij.jpa.engine;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.persistence.model.PersistencePackagePointer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The project's connections of the JPA console: a server process per unit and run configuration. */
public abstract class JpaConnectionManager extends SimpleModificationTracker {
  /**
   * Looks up the implementation registered as the project service; the abstract class itself is
   * the service key.
   */
  public static JpaConnectionManager getInstance(@NotNull Project project) {
    return project.getService(JpaConnectionManager.class);
  }

  public abstract List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull PersistencePackagePointer unitFile);

  /**
   * Declared to throw Exception, so callers must be ready for any failure while obtaining the
   * facade.
   */
  public abstract JpaFacade getConnection(@NotNull PersistencePackagePointer unitFile, @NotNull ConsoleRunConfiguration configuration)
    throws Exception;

  public abstract void releaseConnection(@NotNull PersistencePackagePointer unitFile, @Nullable ConsoleRunConfiguration configuration);

  public abstract ModificationTracker getModificationTracker();

  public abstract void addModificationTrackerListener(ModificationTrackerListener<JpaConnectionManager> listener, Disposable disposable);
}

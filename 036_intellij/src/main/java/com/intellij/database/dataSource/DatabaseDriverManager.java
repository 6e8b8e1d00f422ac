package com.intellij.database.dataSource;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The drivers that data sources can use: the predefined ones and the user's, found by id. */
public abstract class DatabaseDriverManager {
  public static @NotNull DatabaseDriverManager getInstance() {
    return ApplicationManager.getApplication().getService(DatabaseDriverManager.class);
  }

  public abstract @NotNull Collection<? extends DatabaseDriver> getDrivers();

  public abstract @Nullable DatabaseDriver getDriver(@Nullable String id);

  /** A new user driver (not registered until {@link #updateDriver}), its settings copied from the template if one is given. */
  public abstract @NotNull DatabaseDriver createDriver(@Nullable String id, @Nullable String name, @Nullable DatabaseDriver template);

  /** Registers the driver, or tells the listeners that it changed. */
  public abstract void updateDriver(@NotNull DatabaseDriver driver);

  public abstract void removeDriver(@NotNull DatabaseDriver driver);

  public abstract boolean isInPredefinedState(@NotNull DatabaseDriver driver);

  public abstract void resetToPredefined(@NotNull DatabaseDriver driver);

  /** The id of the artifact that the predefined driver of that id uses, if any. */
  public abstract @Nullable String getPredefinedArtifact(@Nullable String driverId);

  public abstract void addDriverListener(@NotNull DatabaseDriverListener listener, @NotNull Disposable parentDisposable);
}

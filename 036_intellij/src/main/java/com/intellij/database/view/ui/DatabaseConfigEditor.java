package com.intellij.database.view.ui;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.progress.Progressive;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/** The data sources and drivers dialog, as the pages it shows see it. */
public interface DatabaseConfigEditor extends UserDataHolder {
  /** The title and index of the tab last selected on a data source's or driver's page. */
  Key<Pair<String, Integer>> SELECTED_TAB_KEY = Key.create("DatabaseConfigEditor.SELECTED_TAB_KEY");

  /** Counts the edits made in the dialog. */
  @NotNull ModificationTracker getModificationTracker();

  void clearModifiedCache();

  void refresh();

  /** Selects the page of the data source, driver or other object given. */
  @NotNull ActionCallback navigateTo(@Nullable Object object, boolean requestFocus);

  /** The page of the object given, made when asked and missing; null when it has none of that class. */
  @Nullable <T, C extends AbstractDatabaseConfigurable<? extends T>> C getConfigurable(@Nullable T target, boolean createIfNeeded, @NotNull Class<C> clazz);

  /** The edited copy of the object where its page is open, else the object. */
  @NotNull <T> Getter<T> getTempTargetOrTarget(@NotNull T target);

  void showErrorNotification(@NotNull AbstractDatabaseConfigurable<?> source, @NotNull Object id, @Nullable Exception e);

  void showErrorNotification(@NotNull AbstractDatabaseConfigurable<?> source, @NotNull Object id, @Nullable String title,
                             @Nullable String message, Object @NotNull ... linkActions);

  @NotNull DatabaseCredentials getSecretService();

  void onDriverDownloaded(@NotNull DatabaseDriver driver);

  /** The task runs once the dialog's changes are applied. */
  void onChangesApplied(@NotNull Progressive task);

  /** Whether no other object of the source's kind in the dialog has the name. */
  boolean isObjectNameUnique(@Nullable Object source, String name);

  /** The base name, made unique among the names of the source's kind (a number added where it is taken). */
  @NotNull String generateObjectName(@Nullable Object source, String baseName);

  /** The button that takes the page's changes back; none for a page the dialog does not show. */
  @Nullable JComponent createResetAction(@Nullable Configurable configurable);
}

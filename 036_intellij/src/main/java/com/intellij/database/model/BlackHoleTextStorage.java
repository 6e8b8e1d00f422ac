/*
 * Implements text storage that keeps nothing: saves, version updates, deletions and renames do
 * nothing, loads and version reads return null, and a write session just runs its action on the
 * calling thread. The private constructor leaves INSTANCE as the only instance, which is enough
 * because the class holds no state.
 */
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The text storage of a model that keeps no source texts. */
public final class BlackHoleTextStorage implements ModelTextStorage {
  public static final BlackHoleTextStorage INSTANCE = new BlackHoleTextStorage();

  private BlackHoleTextStorage() {
  }

  @Override
  public void writeSession(@NotNull BasicModModel model, @NotNull Runnable r) {
    // The action still runs, so model edits go through even though no texts are kept.
    r.run();
  }

  @Override
  public void save(@NotNull BasicSourceAware object, @Nullable CompositeText text) {
  }

  @Override
  public @Nullable CompositeText load(@NotNull BasicSourceAware object) {
    // This is null for every object, even right after a save of non-null text.
    return null;
  }

  @Override
  public void setVersion(@NotNull BasicSchema schema, @Nullable Long version) {
  }

  @Override
  public @Nullable Long getVersion(@NotNull BasicSchema schema) {
    return null;
  }

  @Override
  public void queueDelete(@NotNull BasicElement element) {
  }

  @Override
  public void flushQueues() {
  }

  @Override
  public void handleRename(@NotNull BasicElement element, @NotNull String oldName) {
  }
}

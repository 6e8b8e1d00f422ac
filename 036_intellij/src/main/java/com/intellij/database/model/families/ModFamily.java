package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import org.jetbrains.annotations.NotNull;

import java.util.function.Predicate;

/** A family that can be changed. */
public interface ModFamily<E extends BasicModElement> extends Family<E> {
  @Override
  @NotNull BasicModModel getModel();

  @NotNull E createNewOne();

  /** Drops the children that meet the condition. */
  void remove(@NotNull Predicate<? super E> condition);

  void sort();

  void clear();

  void markChildrenAsSyncPending();

  /** Drops the children that are still marked as pending. */
  void removeSyncPendingChildren();
}

package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** What every changeable model element has: its families can be changed, it can be dropped and synchronized. */
public interface BasicModMixinElement extends BasicMixinElement {
  @Override
  @Nullable BasicModModel getModel();

  @Override
  @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies();

  @Override
  @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind);

  @Override
  @NotNull JBIterable<? extends BasicModElement> getChildren();

  @Override
  @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind);

  void setOutdated(boolean outdated);

  /** Marks the element as waiting for the synchronization that renews it; what is still marked after it is dropped. */
  void setSyncPending(boolean syncPending);

  boolean isSyncPending();

  /** Renewed by the synchronization: neither outdated nor pending. */
  void resetSyncPending();

  void drop();

  /** Drops all the element's children. */
  static void dropChildren(@NotNull BasicModMixinElement element) {
    for (ModFamily<? extends BasicModElement> family : element.getFamilies()) {
      family.clear();
    }
  }
}

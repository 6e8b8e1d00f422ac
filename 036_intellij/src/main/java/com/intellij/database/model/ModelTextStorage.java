package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where a model keeps its elements' source texts, outside the elements. */
public interface ModelTextStorage {
  /** Runs {@code r}, which saves source texts of the model, as one session of writes. */
  void writeSession(@NotNull BasicModModel model, @NotNull Runnable r);

  void save(@NotNull BasicSourceAware object, @Nullable CompositeText text);

  @Nullable CompositeText load(@NotNull BasicSourceAware object);

  void setVersion(@NotNull BasicSchema schema, @Nullable Long version);

  @Nullable Long getVersion(@NotNull BasicSchema schema);

  /** Queues the texts of a removed element (and of what it holds) for deletion at the next flush. */
  void queueDelete(@NotNull BasicElement element);

  void flushQueues();

  /** The element was renamed: its texts now go under its new name. */
  void handleRename(@NotNull BasicElement element, @NotNull String oldName);
}

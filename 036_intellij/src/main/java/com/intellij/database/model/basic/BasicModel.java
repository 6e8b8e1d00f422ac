package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelReader;
import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database model: the tree of elements under its root. */
public interface BasicModel {
  @NotNull BasicRoot getRoot();

  default @NotNull Dbms getDbms() {
    return getRoot().getDbms();
  }

  /** Runs the reader with the model locked for reading. */
  <V> V read(@NotNull ModelReader<? super BasicModel, V> reader);

  /** Whether the element lives in this model. */
  default boolean contains(@NotNull BasicElement element) {
    return element.getModel() == this;
  }

  @Nullable CompositeText loadSourceText(@NotNull BasicSourceAware object);

  @Nullable Long getSchemaSourcesVersion(@NotNull BasicSchema schema);
}

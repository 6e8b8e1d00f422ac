package com.intellij.database.model.basic;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database model that can be changed, under its write lock, with its listeners told of each change. */
public interface BasicModModel extends BasicModel {
  <R extends BasicModRoot> void modify(@NotNull Class<R> rootClass, @NotNull ModelModifier<? super R> modifier);

  <E extends BasicElement, M extends E> void modify(@NotNull E element, @NotNull Class<M> clazz, @NotNull ModelModifier<? super M> modifier);

  @Override
  @NotNull BasicModRoot getRoot();

  void addListener(@NotNull BasicModelListener listener);

  void removeListener(@NotNull BasicModelListener listener);

  /** Runs {@code r}, which writes elements' source texts, in one write session of the model's text storage. */
  void writeSources(@NotNull Runnable r);

  void saveSourceText(@NotNull BasicSourceAware object, @Nullable CompositeText sourceText);

  void setSchemaSourcesVersion(@NotNull BasicSchema schema, @Nullable Long version);

  @NotNull ModelTextStorage getTextStorage();

  void setTextStorage(@NotNull ModelTextStorage textStorage);

  /** Drops every element of the model: the root's families are emptied. */
  default void clearModel() {
    modify(BasicModRoot.class, root -> {
      for (Family<?> family : root.getFamilies()) {
        if (family instanceof ModFamily<?>) ((ModFamily<?>)family).clear();
      }
    });
  }
}

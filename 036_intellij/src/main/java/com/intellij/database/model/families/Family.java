/*
 * Read-side contract for an element's children of one kind. Besides the abstract accessors it
 * offers helpers built on plain iteration: find returns the first match in iteration order, has
 * tests whether one exists, and jbi wraps the family for fluent chaining.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Predicate;

/** The children of one kind that an element holds, in their order. */
public interface Family<E extends BasicElement> extends Iterable<E> {
  @NotNull BasicMetaObject<?> getMetaObject();

  @NotNull BasicModel getModel();

  @NotNull E first();

  @NotNull E last();

  int indexOf(@Nullable BasicElement element);

  boolean hasChildren();

  boolean isEmpty();

  int size();

  @NotNull String getDisplayName();

  default @Nullable E find(@NotNull Predicate<? super E> predicate) {
    for (E e : this) {
      // Linear scan that stops at the first match; an empty family or no match gives null.
      if (predicate.test(e)) return e;
    }
    return null;
  }

  default boolean has(@NotNull Predicate<? super E> predicate) {
    return find(predicate) != null;
  }

  default @NotNull JBIterable<E> jbi() {
    return JBIterable.from(this);
  }
}

package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

/** A property of a model element kind that refers to another element. */
public class BasicMetaReference<E, T> {
  private final @Nullable Function<? super E, ? extends BasicElement> myResolver;

  public BasicMetaReference() {
    this(null);
  }

  /** A reference whose kind finds the element it names through {@code resolver}. */
  public BasicMetaReference(@Nullable Function<? super E, ? extends BasicElement> resolver) {
    myResolver = resolver;
  }

  /** The element the reference names on {@code e}. */
  public @Nullable BasicElement resolve(E e) {
    if (myResolver == null) throw new UnsupportedOperationException("the kind keeps no resolver of this reference");
    return myResolver.apply(e);
  }
}

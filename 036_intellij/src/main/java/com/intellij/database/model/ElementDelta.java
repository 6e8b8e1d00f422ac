package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element of one model and what it became in another: missing on the source side where it is new, on the target side where it is gone. */
public final class ElementDelta<E extends BasicElement> {
  private final E mySourceElement;
  private final E myTargetElement;

  private ElementDelta(@Nullable E sourceElement, @Nullable E targetElement) {
    mySourceElement = sourceElement;
    myTargetElement = targetElement;
  }

  public static <E extends BasicElement> @NotNull ElementDelta<E> create(@Nullable E sourceElement, @Nullable E targetElement) {
    return new ElementDelta<>(sourceElement, targetElement);
  }

  public @Nullable E getSourceElement() {
    return mySourceElement;
  }

  public @Nullable E getTargetElement() {
    return myTargetElement;
  }
}

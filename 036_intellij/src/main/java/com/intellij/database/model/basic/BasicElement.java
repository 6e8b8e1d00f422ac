package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element of a database model, described by its kind's meta object. */
public interface BasicElement extends BasicMixinElement, DasObject {
  /** Whether any of its families holds an element. */
  default boolean hasChildren() {
    return getChildren().isNotEmpty();
  }

  /** The element's name as stored, a generated (surrogate) one included. */
  default @Nullable String getRealName() {
    return getName();
  }

  /** The name as the database gave it: none for a surrogate name. */
  default @Nullable String getNaturalName() {
    return this instanceof BasicNamedElement && ((BasicNamedElement)this).isNameSurrogate() ? null : getName();
  }

  /** The element's identity among its siblings, with its surrogate part. */
  @NotNull String identity();

  /** The elements this one was made from (a view's tables...). */
  @NotNull Iterable<? extends BasicElement> getPredecessors();

  /** Whether the element stands for one the database did not name. */
  boolean isElementSurrogate();

  /** Whether the database made the element itself (an index behind a key...). */
  boolean isAutoCreated();

  @Override
  default @Nullable DasObject getDasParent() {
    return getParent();
  }
}

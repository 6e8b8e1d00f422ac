package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.Nullable;

/** An element of a database model, described by its kind's meta object. */
public interface BasicElement extends BasicMixinElement, DasObject {
  @Override
  default @Nullable DasObject getDasParent() {
    return getParent();
  }
}

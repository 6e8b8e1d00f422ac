package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** What every model element has: its kind's meta object, its model, its place in the tree and its children. */
public interface BasicMixinElement {
  /** The nearest parent of the element (the element not included) of that class. */
  static <P extends BasicElement> P parent(@NotNull BasicElement element, @NotNull Class<P> clazz) {
    for (BasicElement e = element.getParent(); e != null; e = e.getParent()) {
      if (clazz.isInstance(e)) return clazz.cast(e);
    }
    return null;
  }

  @NotNull BasicMetaObject<?> getMetaObject();

  /** The model the element lives in, or null for a detached element. */
  @Nullable BasicModel getModel();

  @NotNull ObjectKind getKind();

  @NotNull String getName();

  @Nullable String getComment();

  @Nullable BasicElement getParent();

  /** The family of the parent that holds this element, or null at the root and for a detached element. */
  @Nullable Family<?> getParentFamily();

  @NotNull List<? extends Family<?>> getFamilies();

  @Nullable Family<?> familyOf(@NotNull ObjectKind kind);

  @NotNull JBIterable<? extends BasicElement> getChildren();

  @NotNull JBIterable<? extends BasicElement> getDasChildren(@Nullable ObjectKind kind);

  @Nullable BasicSchema getSchema();

  @Nullable BasicDatabase getDatabase();

  /** The kinds of the element's child families. */
  @NotNull List<ObjectKind> getFamilyKinds();

  boolean isOutdated();

  boolean isDropped();

  /** The key that sorts the element among its siblings. */
  @NotNull String getDisplayOrder();

  @NotNull String calculateDisplayOrder();

  @NotNull String identity(boolean surrogate);

  /** The casing of the element's names: its model's, none for a detached element. */
  static @Nullable CasingProvider getCasingProvider(@NotNull BasicElement element) {
    return element.getModel();
  }
}

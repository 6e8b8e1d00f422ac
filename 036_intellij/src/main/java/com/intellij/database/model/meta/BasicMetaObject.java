package com.intellij.database.model.meta;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

/**
 * The description of one element kind of a model: its API class, its properties (sorted by name) with their defaults,
 * and the kinds of its children.
 */
public class BasicMetaObject<T extends BasicModElement> {
  private static final BasicMetaObject<?>[] NO_CHILDREN = new BasicMetaObject[0];
  private static final BasicMetaProperty<?>[] NO_PROPERTIES = new BasicMetaProperty[0];

  public final @NotNull ObjectKind kind;
  public final @NotNull Class<T> apiClass;
  public final BasicMetaProperty<?> @NotNull [] properties;
  public final BasicMetaReference<T, ?> @Nullable [] references;
  public final BasicMetaObject<?> @NotNull [] children;
  public final long internal;
  private final @NotNull Supplier<? extends T> myFactory;
  private final Object @Nullable [] myDefaults;
  private BasicMetaObject<?> myParent;
  private BasicMetaModel myModel;

  public BasicMetaObject(@NotNull ObjectKind kind,
                         @NotNull Class<T> apiClass,
                         @NotNull Supplier<? extends T> factory,
                         BasicMetaProperty<?> @Nullable [] properties,
                         BasicMetaReference<T, ?> @Nullable [] references,
                         Object @Nullable [] defaults,
                         long internal,
                         BasicMetaObject<?> @Nullable ... children) {
    this.kind = kind;
    this.apiClass = apiClass;
    this.properties = properties == null ? NO_PROPERTIES : properties;
    this.references = references;
    this.children = children == null ? NO_CHILDREN : children;
    this.internal = internal;
    myFactory = factory;
    myDefaults = defaults;
    for (BasicMetaObject<?> child : this.children) {
      child.myParent = this;
    }
  }

  public @Nullable BasicMetaObject<?> getParent() {
    return myParent;
  }

  public BasicMetaModel getModel() {
    return myModel;
  }

  void setModel(@NotNull BasicMetaModel model) {
    myModel = model;
    for (BasicMetaObject<?> child : children) {
      child.setModel(model);
    }
  }

  /** A new detached element of this kind, holding the defaults. */
  public @NotNull T newDataObject() {
    return myFactory.get();
  }

  /** The default of the property at {@code index} in {@link #properties}. */
  public @Nullable Object getDefault(@NotNull BasicMetaProperty<?> property, int index) {
    return myDefaults == null ? null : myDefaults[index];
  }

  /** Whether the property at {@code index} in {@link #properties} is internal (kept by the model, not shown): its bit in {@link #internal}. */
  public boolean isInternal(@NotNull BasicMetaProperty<?> property, int index) {
    return index < 64 && (internal >> index & 1) != 0;
  }

  /** Whether the elements of this kind are of the given API type. */
  public boolean kindOf(@NotNull Class<?> clazz) {
    return clazz.isAssignableFrom(apiClass);
  }

  @Override
  public String toString() {
    return kind + " " + apiClass.getSimpleName();
  }
}

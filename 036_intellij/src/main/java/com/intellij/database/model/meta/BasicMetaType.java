package com.intellij.database.model.meta;

import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

/** The type of a model property's value, with the conversions of the value from and to the model's text. */
public class BasicMetaType<T> {
  public final @NotNull Class<?> clazz;
  public final @NotNull Function<String, T> importer;
  public final @NotNull Function<T, String> exporter;

  public BasicMetaType(@NotNull Class<?> clazz, @NotNull Function<String, T> importer, @NotNull Function<T, String> exporter) {
    this.clazz = clazz;
    this.importer = importer;
    this.exporter = exporter;
  }

  /** The type of a property whose value is a collection of elements of one class. */
  public static class CollectionMetaType<T> extends BasicMetaType<T> {
    public final @NotNull Class<?> elementClass;

    public CollectionMetaType(@NotNull Class<?> collectionClass, @NotNull Class<?> elementClass,
                              @NotNull Function<String, T> importer, @NotNull Function<T, String> exporter) {
      super(collectionClass, importer, exporter);
      this.elementClass = elementClass;
    }
  }
}

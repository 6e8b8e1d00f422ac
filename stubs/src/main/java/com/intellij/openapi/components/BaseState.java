// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

public class BaseState extends EnumStateProperties {
  private long modificationCount;
  private final java.util.List<StoredProperty<?>> properties = new java.util.ArrayList<>();

  void addProperty(StoredProperty<?> property) {
    properties.add(property);
  }

  /** Every property holds its default value (a blank string counts as no string). */
  public boolean isEqualToDefault() {
    return properties.stream().allMatch(StoredProperty::isDefault);
  }

  public void intIncrementModificationCount() {
    modificationCount++;
  }

  public long getModificationCount() {
    return modificationCount;
  }

  protected <T> StoredProperty<T> property(T defaultValue) {
    return new StoredProperty<>(this, defaultValue);
  }

  protected <T> StoredProperty<T> property(T defaultValue, kotlin.jvm.functions.Function1<? super T, Boolean> isDefault) {
    return new StoredProperty<>(this, defaultValue);
  }

  protected StoredProperty<String> string() {
    return string(null);
  }

  protected StoredProperty<String> string(String defaultValue) {
    return new StoredProperty<>(this, defaultValue);
  }

  protected <K, V> StoredProperty<java.util.Map<K, V>> map() {
    return new StoredProperty<>(this, new java.util.LinkedHashMap<>());
  }

  /** A list property, empty by default. */
  protected <E> StoredProperty<java.util.List<E>> list() {
    return new StoredProperty<>(this, new java.util.ArrayList<>());
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class Key<T> {
  private final String name;

  public Key(String name) {
    this.name = name;
  }

  public static <T> Key<T> create(String name) {
    return new Key<>(name);
  }

  /** The holder's value under this key, null for no holder. */
  public T get(UserDataHolder holder) {
    return holder == null ? null : holder.getUserData(this);
  }

  /** The holder's value under this key, else the default. */
  public T get(UserDataHolder holder, T defaultValue) {
    T value = get(holder);
    return value == null ? defaultValue : value;
  }

  @Override
  public String toString() {
    return name;
  }

  /** The holder's value under this key, which must be there. */
  public T getRequired(UserDataHolder holder) {
    T value = get(holder);
    if (value == null) throw new IllegalStateException("no " + name + " in " + holder);
    return value;
  }

  /** Keeps the value in the holder under this key. */
  public void set(UserDataHolder holder, T value) {
    if (holder != null) holder.putUserData(this, value);
  }

  /** The map's value under this key, null for no map. */
  @SuppressWarnings("unchecked")
  public T get(java.util.Map<Key, ?> holder) {
    return holder == null ? null : (T)holder.get(this);
  }

  /** Keeps the value in the map under this key; a null value takes the key out. */
  public void set(java.util.Map<Key, Object> holder, T value) {
    if (holder == null) return;
    if (value == null) holder.remove(this);
    else holder.put(this, value);
  }
}

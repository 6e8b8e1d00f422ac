// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

import host.Registry;

import java.util.List;

public class ExtensionPointName<T> extends BaseExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) {
    this.name = name;
    this.myType = null;
  }

  /** The stand-in keeps the extension type where it is given, so that getExtensions() gives an array of that type. */
  private final Class<T> myType;

  public ExtensionPointName(String name, Class<T> type) {
    this.name = name;
    this.myType = type;
  }

  public static <T> ExtensionPointName<T> create(String name, Class<T> type) {
    return new ExtensionPointName<>(name, type);
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return name;
  }

  public kotlin.sequences.Sequence<T> lazySequence() {
    return kotlin.collections.CollectionsKt.asSequence(getExtensionList());
  }

  /** The extensions, none where the point is not declared. */
  public List<T> getExtensionsIfPointIsRegistered() {
    return getExtensionList();
  }

  public List<T> getExtensionList() {
    return Registry.extensions(name);
  }

  /** The point in the area (the application's where none is given). */
  public ExtensionPoint<T> getPoint(com.intellij.openapi.project.Project area) {
    return new ExtensionPoint<>(this);
  }

  /** The extensions in the area (a project's); the stand-in keeps one list for all areas. */
  public T[] getExtensions(com.intellij.openapi.project.Project area) {
    return getExtensions();
  }

  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    List<T> list = getExtensionList();
    Class<?> type = myType != null ? myType : Registry.pointType(name, list);
    return list.toArray((T[])java.lang.reflect.Array.newInstance(type, 0));
  }

  public T findFirstSafe(java.util.function.Predicate<? super T> predicate) {
    for (T t : getExtensionList()) {
      if (predicate.test(t)) return t;
    }
    return null;
  }

  public <V extends T> V findExtension(Class<V> type) {
    for (T t : getExtensionList()) {
      if (type.isInstance(t)) return type.cast(t);
    }
    return null;
  }

  public <V extends T> V findExtensionOrFail(Class<V> type) {
    V v = findExtension(type);
    if (v == null) throw new IllegalStateException("could not find extension by class " + type);
    return v;
  }

  /** The listener is told of the extensions registered under the point later on. */
  @SuppressWarnings("unchecked")
  public void addExtensionPointListener(ExtensionPointListener<T> listener, com.intellij.openapi.Disposable parentDisposable) {
    PluginDescriptor plugin = new PluginDescriptor() { };
    Registry.addPointListener(name, extension -> listener.extensionAdded((T)extension, plugin));
  }

  /** The listener runs each time an extension is registered under the point later on. */
  public void addChangeListener(Runnable listener, com.intellij.openapi.Disposable parentDisposable) {
    Registry.addPointListener(name, extension -> listener.run());
  }

  /** The first extension of the type whose key, as the function gives it, equals the key; null when none. */
  public <K, V extends T> V getByKey(K key, Class<?> cacheId, java.util.function.Function<T, K> keyMapper) {
    for (T t : getExtensionList()) {
      if (key.equals(keyMapper.apply(t))) {
        @SuppressWarnings("unchecked") V v = (V)t;
        return v;
      }
    }
    return null;
  }

  public boolean hasAnyExtensions() {
    return !getExtensionList().isEmpty();
  }

  /** Runs the consumer on each extension; one that fails is logged and the others still run. */
  public void forEachExtensionSafe(java.util.function.Consumer<? super T> consumer) {
    for (T extension : getExtensionList()) {
      try {
        consumer.accept(extension);
      }
      catch (RuntimeException e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e);
      }
    }
  }

  public java.util.stream.Stream<T> extensions() {
    return getExtensionList().stream();
  }
}

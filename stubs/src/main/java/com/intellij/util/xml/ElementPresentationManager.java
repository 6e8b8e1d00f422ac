// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import javax.swing.Icon;

/** The names and icons of model elements (the stand-in registers no icons). */
public class ElementPresentationManager {
  public static Icon getIcon(Object element) {
    return null;
  }

  private static final java.util.List<java.util.function.Function<Object, String>> ourNameProviders = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Adds a namer of elements: the first that names an element gives its name. */
  public static void registerNameProvider(java.util.function.Function<Object, String> namer) {
    ourNameProviders.add(namer);
  }

  /** The name that the first registered namer gives; null where none does. */
  public static String getElementName(Object element) {
    for (java.util.function.Function<Object, String> namer : ourNameProviders) {
      String name = namer.apply(element);
      if (name != null) return name;
    }
    return null;
  }

  /** Names an element as {@link #getElementName} does. */
  public static final com.intellij.util.NullableFunction<Object, String> NAMER = ElementPresentationManager::getElementName;

  @SuppressWarnings("unchecked")
  public static <T> com.intellij.util.NullableFunction<T, String> NAMER() {
    return (com.intellij.util.NullableFunction<T, String>)NAMER;
  }

  /** The element's type name: its class's simple name. */
  public static String getTypeNameForObject(Object element) {
    return element == null ? null : element.getClass().getSimpleName();
  }

  /** The first element of the name, or null. */
  public static <T> T findByName(java.util.Collection<T> collection, String name) {
    for (T element : collection) {
      if (name != null && name.equals(getElementName(element))) return element;
    }
    return null;
  }
}

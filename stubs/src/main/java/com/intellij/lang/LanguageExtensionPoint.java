// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

/** An entry of a per-language point of beans: the language's id and the class that serves it, created once. */
public class LanguageExtensionPoint<T> {
  public String language;
  public String implementationClass;
  private T instance;

  @SuppressWarnings("unchecked")
  public synchronized T getInstance() {
    if (instance == null) {
      try {
        instance = (T)Class.forName(implementationClass, true, LanguageExtensionPoint.class.getClassLoader())
          .getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create " + implementationClass, e);
      }
    }
    return instance;
  }
}

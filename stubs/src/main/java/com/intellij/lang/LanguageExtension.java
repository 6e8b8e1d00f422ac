// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Per-language extensions, kept by the language's id (as descriptors name languages), else by its base language's. */
public class LanguageExtension<T> {
  private final String myName;
  private final Map<String, T> myExplicit = new ConcurrentHashMap<>();

  public LanguageExtension(String epName) {
    myName = epName;
  }

  public void addExplicitExtension(Language key, T t) {
    myExplicit.put(key.getID(), t);
  }

  public T forLanguage(Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      T t = myExplicit.get(l.getID());
      if (t != null) return t;
      // and those that the descriptors register under the point for the language
      for (Object extension : host.Registry.extensions(myName)) {
        if (extension instanceof LanguageExtensionPoint<?> point) {
          // a point of beans: the entry names its language and the class that serves it
          @SuppressWarnings("unchecked") LanguageExtensionPoint<T> served = (LanguageExtensionPoint<T>)point;
          if (l.getID().equals(point.language)) return served.getInstance();
          continue;
        }
        @SuppressWarnings("unchecked") T registered = (T)extension;
        if (l.getID().equals(host.Registry.language(extension))) return registered;
      }
    }
    return null;
  }

  public String getName() {
    return myName;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.DomElement;

/** Adds children to DOM elements of a kind at run time. */
public abstract class DomExtender<T extends DomElement> {
  public abstract void registerExtensions(T element, DomExtensionsRegistrar registrar);
}

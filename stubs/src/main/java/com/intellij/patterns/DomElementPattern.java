// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.util.xml.DomElement;

import java.util.ArrayList;
import java.util.List;

/** Accepts a DOM element of the class that meets the added patterns. */
public class DomElementPattern<T extends DomElement> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<ElementPattern<?>> myAnds = new ArrayList<>();

  public DomElementPattern(Class<T> aClass) {
    myClass = aClass;
  }

  @Override
  public boolean accepts(Object o) {
    if (!myClass.isInstance(o)) return false;
    for (ElementPattern<?> pattern : myAnds) {
      if (!pattern.accepts(o)) return false;
    }
    return true;
  }

  /** An element whose parent element the pattern takes. */
  public DomElementPattern<T> withParent(ElementPattern<? extends DomElement> parentPattern) {
    myAnds.add(new ElementPattern<Object>() {
      @Override
      public boolean accepts(Object o) {
        return parentPattern.accepts(((DomElement)o).getParent());
      }
    });
    return this;
  }

  public static class Capture<T extends DomElement> extends DomElementPattern<T> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }
  }
}

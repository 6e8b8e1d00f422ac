// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

/** Merges several implementations of one interface into one object. */
public interface ModelMerger {
  default <T> void addInvocationStrategy(Class<T> aClass, InvocationStrategy<T> strategy) {
  }

  default <T> void addMergingStrategy(Class<T> aClass, MergingStrategy<T> strategy) {
  }

  default <T> T mergeModels(Class<? super T> aClass, Collection<? extends T> implementations) {
    return null;
  }

  class InvocationStrategy<T> {
    public boolean accepts(Method method) {
      return false;
    }

    public Object invokeMethod(JavaMethod method, T proxy, Object[] args, List<? extends T> implementations)
      throws IllegalAccessException, InvocationTargetException {
      return null;
    }
  }

  class MergingStrategy<T> {
    public T mergeChildren(Class<T> type, List<? extends T> implementations) {
      return null;
    }
  }
}

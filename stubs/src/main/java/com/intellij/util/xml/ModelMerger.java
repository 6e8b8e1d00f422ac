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

  /** The implementations merged (as the collection form). */
  @SuppressWarnings("unchecked")
  default <T> T mergeModels(Class<? super T> aClass, T... implementations) {
    return mergeModels(aClass, java.util.Arrays.asList(implementations));
  }

  /** One object over all: a list getter gives the lists joined, any other method the first answer that is not null. */
  @SuppressWarnings("unchecked")
  default <T> T mergeModels(Class<? super T> aClass, Collection<? extends T> implementations) {
    if (implementations.size() == 1) return implementations.iterator().next();
    return (T)java.lang.reflect.Proxy.newProxyInstance(aClass.getClassLoader(), new Class<?>[]{aClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(implementations.iterator().next(), args);
      List<Object> joined = new java.util.ArrayList<>();
      for (T implementation : implementations) {
        Object result = method.invoke(implementation, args);
        if (!List.class.isAssignableFrom(method.getReturnType())) {
          if (result != null) return result;
        }
        else if (result != null) joined.addAll((List<?>)result);
      }
      return List.class.isAssignableFrom(method.getReturnType()) ? joined : null;
    });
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

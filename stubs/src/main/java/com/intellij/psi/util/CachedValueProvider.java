// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

public interface CachedValueProvider<T> {
  Result<T> compute();

  class Result<T> {
    private final T value;
    private final Object[] dependencyItems;

    public Result(T value, Object... dependencyItems) {
      this.value = value;
      this.dependencyItems = dependencyItems;
    }

    public static <T> Result<T> create(T value, Object... dependencies) {
      return new Result<>(value, dependencies);
    }

    public static <T> Result<T> createSingleDependency(T value, Object dependency) {
      return new Result<>(value, dependency);
    }

    public T getValue() {
      return value;
    }

    public Object[] getDependencyItems() {
      return dependencyItems;
    }
  }
}

package com.intellij.spring.web.mvc.mapping;

/** A URL mapped by the web model, with what defines it. */
public interface UrlMapping<T> {
  /** What defines the mapping. */
  T getDefinition();
}

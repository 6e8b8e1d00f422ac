package com.intellij.spring.web.mvc.views;

import com.intellij.spring.web.mvc.jam.RequestMethod;

import org.jetbrains.annotations.NotNull;

/** A URL that the MVC model maps: its text, where it is defined, how it is shown and the request methods it takes. */
public interface UrlMappingElement<T> {
  /** Where the mapping is defined. */
  T getDefinition();

  /** The mapped URL, without its leading slash. */
  String getURL();

  String getPresentation();

  /** The request methods the mapping takes; none where it takes every method. */
  RequestMethod[] getMethod();

  /** Whether a request to the URL goes to this mapping: the URL is the mapped one. */
  default boolean canResolve(@NotNull String url) {
    return url.equals(getURL());
  }
}

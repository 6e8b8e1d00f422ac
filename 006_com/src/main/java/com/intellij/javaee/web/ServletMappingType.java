package com.intellij.javaee.web;

/** How a servlet mapping's URL pattern takes a path (the servlet specification's kinds of pattern). */
public enum ServletMappingType {
  /** The pattern is the path itself. */
  EXACT,
  /** {@code /prefix/*}: the path is the prefix or lies below it. */
  PATH,
  /** {@code *.ext}: the path's last part ends with the extension. */
  EXTENSION,
  /** {@code /}: the application's default servlet, which takes any path. */
  DEFAULT
}

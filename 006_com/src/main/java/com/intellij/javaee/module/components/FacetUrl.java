package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;

import org.jetbrains.annotations.NotNull;

/**
 * The start of a Java EE tool window's node path for a facet: project, then facet. The URL classes
 * of beans, servlets and web files add their own elements after it.
 */
public class FacetUrl {
  public static Object @NotNull [] getPath(@NotNull Facet<?> facet) {
    return new Object[]{facet.getModule().getProject(), facet};
  }
}

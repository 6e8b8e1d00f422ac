package com.intellij.jsf.references.libraries.extensions.primeFaces;

/**
 * The PrimeFaces 3.x and later component library: the tag namespaces it declares.
 */
public class PrimeFaces_3_4_Provider {
  public static final String[] NAMESPACES = {"http://primefaces.org/ui"};
}

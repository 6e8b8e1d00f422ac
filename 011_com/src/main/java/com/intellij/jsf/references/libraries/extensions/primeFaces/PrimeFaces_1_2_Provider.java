package com.intellij.jsf.references.libraries.extensions.primeFaces;

/**
 * The PrimeFaces 1.x-2.x component library: the tag namespaces it declares.
 */
public class PrimeFaces_1_2_Provider {
  public static final String[] NAMESPACES = {"http://primefaces.prime.com.tr/ui"};
}

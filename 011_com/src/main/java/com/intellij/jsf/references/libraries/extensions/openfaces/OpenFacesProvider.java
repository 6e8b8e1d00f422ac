package com.intellij.jsf.references.libraries.extensions.openfaces;

/**
 * The OpenFaces component library: the tag namespaces it declares.
 */
public class OpenFacesProvider {
  public static final String[] NAMESPACES = {"http://openfaces.org/"};
}

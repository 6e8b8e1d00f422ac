package com.intellij.jsf.references.libraries.extensions.richFaces;

/**
 * The RichFaces component library: the tag namespaces it declares.
 */
public class RichFacesProvider {
  public static final String[] NAMESPACES = {"http://richfaces.org/rich", "http://richfaces.org/a4j"};
}

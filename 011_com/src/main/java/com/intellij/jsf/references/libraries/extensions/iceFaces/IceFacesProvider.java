package com.intellij.jsf.references.libraries.extensions.iceFaces;

/**
 * The ICEfaces component library: the tag namespaces it declares.
 */
public class IceFacesProvider {
  public static final String[] NAMESPACES = {"http://www.icesoft.com/icefaces/component"};
}

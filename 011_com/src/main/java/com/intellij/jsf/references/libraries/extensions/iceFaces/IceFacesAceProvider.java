package com.intellij.jsf.references.libraries.extensions.iceFaces;

/**
 * The ICEfaces ACE component library: the tag namespaces it declares.
 */
public class IceFacesAceProvider {
  public static final String[] NAMESPACES = {"http://www.icefaces.org/icefaces/components"};
}

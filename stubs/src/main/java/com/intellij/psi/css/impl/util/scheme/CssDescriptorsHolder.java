// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.scheme;

public class CssDescriptorsHolder {

  public final com.intellij.util.containers.MultiMap<String, com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor> pseudoSelectors = new com.intellij.util.containers.MultiMap<>();

  public final com.intellij.util.containers.MultiMap<String, com.intellij.psi.css.descriptor.CssFunctionDescriptor> functions = new com.intellij.util.containers.MultiMap<>();

  public final com.intellij.util.containers.MultiMap<String, com.intellij.psi.css.CssMediaFeatureDescriptor> mediaFeatures = new com.intellij.util.containers.MultiMap<>();

  public final com.intellij.util.containers.MultiMap<String, com.intellij.psi.css.descriptor.value.CssValueDescriptor> namedValues = new com.intellij.util.containers.MultiMap<>();

  public final com.intellij.util.containers.MultiMap<String, com.intellij.psi.css.CssPropertyDescriptor> properties = new com.intellij.util.containers.MultiMap<>();

  public final java.util.Set<String> valueIdentifiers = new java.util.HashSet<>();
}

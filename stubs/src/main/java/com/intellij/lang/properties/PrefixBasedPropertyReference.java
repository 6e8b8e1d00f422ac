// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.psi.PsiElement;

/** A reference to a key whose prefix comes from elsewhere (a bundle prefix attribute). */
public class PrefixBasedPropertyReference extends PropertyReference {
  private final boolean myDynamicPrefix;

  public PrefixBasedPropertyReference(String key, PsiElement element, String bundleName, boolean soft, boolean dynamicPrefix) {
    super(key, element, bundleName, soft);
    myDynamicPrefix = dynamicPrefix;
  }

  /** Whether the prefix is an expression, known only when the page runs. */
  public boolean isDynamicPrefix() {
    return myDynamicPrefix;
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

import com.intellij.psi.ReferenceProviderType;

public class CssReferenceProviderUtil {
  /** The host's provider of references to CSS classes and ids. */
  public static final ReferenceProviderType CSS_CLASS_OR_ID_KEY_PROVIDER = new ReferenceProviderType("Css Class or ID Provider");
}

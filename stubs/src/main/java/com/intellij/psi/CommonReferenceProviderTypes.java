// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** The kinds of reference providers that the host itself registers. */
public class CommonReferenceProviderTypes {
  public static final ReferenceProviderType PROPERTIES_FILE_KEY_PROVIDER = new ReferenceProviderType("Properties File Key Provider");
}

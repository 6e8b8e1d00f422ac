// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** The name of a kind of reference provider. */
public class ReferenceProviderType {
  private final String myId;

  public ReferenceProviderType(String id) {
    myId = id;
  }

  private final PsiReferenceProvider myProvider = new KeptProvider();

  /** The provider of this kind: the host's own, which stands in here and gives no references. */
  public PsiReferenceProvider getProvider() {
    return myProvider;
  }

  private static final class KeptProvider extends PsiReferenceProvider
    implements com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizableReferenceProvider {
  }

  @Override
  public String toString() {
    return myId;
  }
}

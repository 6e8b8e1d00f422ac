// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReferenceProvidersRegistry {

  /** The references that the registered contributors' providers give the element, where their patterns take it (else a JAM converter's). */
  public static com.intellij.psi.PsiReference[] getReferencesFromProviders(com.intellij.psi.PsiElement p0) {
    List<PsiReference> result = new ArrayList<>();
    for (String point : new String[]{"com.intellij.psi.referenceContributor", PsiReferenceContributor.class.getName()}) {
      for (Object contributor : host.Registry.extensions(point)) {
        if (!(contributor instanceof PsiReferenceContributor)) continue;
        PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
        ((PsiReferenceContributor)contributor).registerReferenceProviders(registrar);
        result.addAll(Arrays.asList(registrar.getReferences(p0)));
      }
    }
    // the references that a JAM attribute's converter makes, where no contributor gave the literal any
    if (result.isEmpty() && p0 instanceof com.intellij.psi.PsiLiteral literal) return com.intellij.jam.reflect.JamAnnotationMeta.getConverterReferences(literal);
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }

  /** As {@link #getReferencesFromProviders(com.intellij.psi.PsiElement)}; the stand-in gives all whatever the hints. */
  public static com.intellij.psi.PsiReference[] getReferencesFromProviders(com.intellij.psi.PsiElement element,
                                                                           com.intellij.psi.PsiReferenceService.Hints hints) {
    return getReferencesFromProviders(element);
  }
}

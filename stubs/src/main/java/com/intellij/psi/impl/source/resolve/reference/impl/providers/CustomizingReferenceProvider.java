// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.Map;

/** Gives the references of another provider with its own options set on it meanwhile. */
public class CustomizingReferenceProvider extends PsiReferenceProvider implements CustomizableReferenceProvider {
  private final CustomizableReferenceProvider myProvider;
  private final Map<Key, Object> myOptions = new HashMap<>();

  public CustomizingReferenceProvider(CustomizableReferenceProvider provider) {
    myProvider = provider;
  }

  public <Option> void addCustomization(Key<Option> key, Option value) {
    myOptions.put(key, value);
  }

  @Override
  public Map<Key, Object> getOptions() {
    return myOptions;
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    // This stub gives no references for a provider that is not a PsiReferenceProvider, whereas the
    // platform's interface itself declares getReferencesByElement and delegates to any provider.
    if (!(myProvider instanceof PsiReferenceProvider)) return PsiReference.EMPTY_ARRAY;
    Map<Key, Object> before = myProvider.getOptions();
    myProvider.setOptions(myOptions);
    try {
      return ((PsiReferenceProvider)myProvider).getReferencesByElement(element, context);
    }
    finally {
      myProvider.setOptions(before);
    }
  }
}

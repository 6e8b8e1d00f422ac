// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;

public class JamSimpleReferenceConverter<T> extends JamConverter<T> {
  protected LookupElement createLookupElementFor(T target) {
    return LookupElementBuilder.create(String.valueOf(target));
  }

  /** The reference of the attribute's value. */
  public JamSimpleReference<T> createReference(JamStringAttributeElement<T> context) {
    return new JamSimpleReference<>(context);
  }

  /** The completion variants of the attribute's value. */
  public LookupElement[] getLookupVariants(JamStringAttributeElement<T> context) {
    return getVariants(context).stream().map(this::createLookupElementFor).toArray(LookupElement[]::new);
  }
}

/*
 * Tests number providers through a stub element whose text is the whole value: reference asks for
 * one reference over all of that text and insists exactly one comes back, and resolves tells
 * whether it resolved. The cases cover spaces, a hex prefix, a sign with a leading zero, decimals,
 * blank text and int overflow.
 */
package com.intellij.microservices.config.hints;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NumberHintReferenceProviderTest {
  static PsiReference reference(HintReferenceProvider provider, String text) {
    PsiElement element = new PsiElement() {
      @Override
      public String getText() {
        return text;
      }
    };
    PsiReference[] references = provider.getReferences(element, List.of(new TextRange(0, text.length())), new ProcessingContext());
    assertEquals(1, references.length);
    return references[0];
  }

  static boolean resolves(HintReferenceProvider provider, String text) {
    PsiReference reference = reference(provider, text);
    PsiElement target = reference.resolve();
    // A resolved number reference must point back at its own element, not at a separate target.
    if (target != null) assertSame(reference.getElement(), target);
    return target != null;
  }

  @Test
  void integerValuesDecodeWithSignsRadixPrefixesAndSpaces() {
    IntegerHintReferenceProvider integers = new IntegerHintReferenceProvider();
    assertTrue(resolves(integers, " 42 "));
    assertTrue(resolves(integers, "0x1F"));
    assertTrue(resolves(integers, "-017"));
    assertFalse(resolves(integers, "4.2"));
    assertFalse(resolves(integers, "   "));
    // 3000000000 exceeds Integer.MAX_VALUE, 2147483647, so the int provider rejects it while the
    // long provider accepts it.
    assertFalse(resolves(integers, "3000000000"));
    assertTrue(resolves(new LongHintReferenceProvider(), "3000000000"));
  }

  @Test
  void anUnresolvedNumberNamesItsType() {
    EmptyResolveMessageProvider reference = (EmptyResolveMessageProvider)reference(new LongHintReferenceProvider(), "x");
    assertEquals("Cannot convert {0} to java.lang.Long", reference.getUnresolvedMessagePattern());
  }
}

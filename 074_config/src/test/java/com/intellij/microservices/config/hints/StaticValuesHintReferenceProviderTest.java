/*
 * Tests the static values provider with the helpers of NumberHintReferenceProviderTest; the third
 * constructor argument is null throughout and the remaining arguments are the listed values.
 */
package com.intellij.microservices.config.hints;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import org.junit.jupiter.api.Test;

import static com.intellij.microservices.config.hints.NumberHintReferenceProviderTest.reference;
import static com.intellij.microservices.config.hints.NumberHintReferenceProviderTest.resolves;
import static org.junit.jupiter.api.Assertions.*;

class StaticValuesHintReferenceProviderTest {
  @Test
  void onlyListedValuesResolveUnlessOtherValuesAreAllowed() {
    StaticValuesHintReferenceProvider levels = new StaticValuesHintReferenceProvider(false, true, null, "WARN", "DEBUG", "INFO");
    // With the second flag on, "info " matches INFO despite its case and trailing space; with that
    // flag off, "info" fails below.
    assertTrue(resolves(levels, "info "));
    assertFalse(resolves(levels, "TRACE"));
    assertFalse(resolves(new StaticValuesHintReferenceProvider(false, false, null, "WARN", "INFO"), "info"));
    // The first flag lets TRACE resolve though it is not listed.
    assertTrue(resolves(new StaticValuesHintReferenceProvider(true, false, null, "WARN", "INFO"), "TRACE"));
  }

  @Test
  void variantsAreSortedAndTheMessageListsUpToFiveOfThem() {
    StaticValuesHintReferenceProvider three = new StaticValuesHintReferenceProvider(false, false, null, "WARN", "DEBUG", "INFO");
    // Listed as WARN, DEBUG, INFO, the variants come back as DEBUG, INFO, WARN.
    assertArrayEquals(new Object[]{"DEBUG", "INFO", "WARN"}, ((HintReferenceBase)reference(three, "x")).getVariants());
    assertEquals("Cannot resolve {0}, expected one of DEBUG|INFO|WARN",
                 ((EmptyResolveMessageProvider)reference(three, "x")).getUnresolvedMessagePattern());

    StaticValuesHintReferenceProvider six = new StaticValuesHintReferenceProvider(false, false, null, "A", "B", "C", "D", "E", "F");
    // With six values the message drops the list and keeps only the bare pattern.
    assertEquals("Cannot resolve {0}", ((EmptyResolveMessageProvider)reference(six, "x")).getUnresolvedMessagePattern());
  }
}

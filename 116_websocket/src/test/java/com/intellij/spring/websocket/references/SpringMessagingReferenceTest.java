/*
 * Checks how SpringMessagingReference splits a quoted destination literal against one Variant
 * whose three parts each point at their own PSI element. A literal that starts with the variant's
 * /app prefix gets one hard reference per part, each resolving to that part's element. A literal
 * that does not gets a single soft reference that resolves to nothing.
 */
package com.intellij.spring.websocket.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.spring.websocket.model.messaging.SpringMessagingModel;
import com.intellij.spring.websocket.model.messaging.SpringMessagingType;
import com.intellij.spring.websocket.model.messaging.UrlPointer;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringMessagingReferenceTest {
  /**
   * Only message mappings are offered to the references in these tests.
   */
  private static final SpringMessagingType[] TYPES = {SpringMessagingType.MESSAGE_MAPPING};
  private static final PsiElement APP = new PsiElement() {};
  private static final PsiElement CLASS = new PsiElement() {};
  private static final PsiElement METHOD = new PsiElement() {};
  private static final SpringMessagingModel.Variant VARIANT =
    new SpringMessagingModel.Variant(new UrlPointer(APP, "/app"), new UrlPointer(CLASS, "topic"), new UrlPointer(METHOD, "news"));

  /**
   * A PSI element stub whose text is the given string, quotes included.
   */
  private static PsiElement literal(String text) {
    return new PsiElement() {
      @Override
      public String getText() {
        return text;
      }
    };
  }

  @Test
  void literalIsSplitIntoPrefixPartsThatResolveToTheirDefinitions() {
    SpringMessagingReference[] references = SpringMessagingReference.createReferences(literal("'/app/topic/news'"), List.of(VARIANT), TYPES);

    assertEquals(3, references.length);
    // In '/app/topic/news' the quote is at 0. So /app covers 1..5, topic covers 6..11 without the
    // slash before it, and /news covers 11..16 with its leading slash.
    assertRange(1, 5, references[0].getRangeInElement());
    assertRange(6, 11, references[1].getRangeInElement());
    assertRange(11, 16, references[2].getRangeInElement());
    assertSame(APP, single(references[0].multiResolve(false)));
    assertSame(CLASS, single(references[1].multiResolve(false)));
    assertSame(METHOD, single(references[2].multiResolve(false)));
    assertFalse(references[0].isSoft());
  }

  @Test
  void literalWithoutTheAppPrefixGetsOneSoftReferenceThatDoesNotResolve() {
    SpringMessagingReference[] references = SpringMessagingReference.createReferences(literal("'/other/topic/news'"), List.of(VARIANT), TYPES);

    assertEquals(1, references.length);
    assertTrue(references[0].isSoft());
    assertEquals(0, references[0].multiResolve(false).length);
  }

  private static PsiElement single(ResolveResult[] results) {
    assertEquals(1, results.length);
    return results[0].getElement();
  }

  private static void assertRange(int start, int end, TextRange range) {
    assertEquals(start + ":" + end, range.getStartOffset() + ":" + range.getEndOffset());
  }
}

/*
 * Tests which braced segments of a URL string get a path variable reference, and where each
 * reference points. The first two tests use a provider whose regex names the variable. The last
 * test uses brace markers and the placeholder braces.
 */
package com.intellij.microservices.utils.pathVariables

import com.intellij.microservices.url.UrlConversionConstants
import com.intellij.microservices.url.UrlSpecialSegmentMarker
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.util.ProcessingContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.regex.Pattern

class PatternPathVariableReferenceProviderTest {
  private class Host(private val text: String) : PsiLanguageInjectionHost {
    override fun getText(): String = text
  }

  /**
   * Group 1 is the name: leading whitespace is skipped and then word characters are taken, so
   * "id:\d+" yields "id" and " order " yields "order".
   */
  private val provider = PatternPathVariableReferenceProvider(Pattern.compile("^\\s*(\\w+)"))

  @Test
  fun `each braced variable gets a reference to its name only`() {
    val host = Host("\"/users/{id:\\d+}/orders/{ order }\"")
    val references = provider.getReferencesByElement(host, ProcessingContext())

    assertEquals(listOf("id", "order"), references.map { (it as PathVariableReference).value })
    val text = host.text
    // The range starts at the name rather than at the brace, after any skipped whitespace.
    assertEquals(text.indexOf("id:"), references[0].rangeInElement.startOffset)
    assertEquals(text.indexOf("order }"), references[1].rangeInElement.startOffset)
    assertEquals("order", (references[1].resolve() as PathVariablePsiElement).name)
  }

  @Test
  fun `a segment the pattern does not match gets no reference`() {
    // In "{:.*}" the text starts with a colon, so no word characters follow and the regex fails;
    // only "name" gets a reference.
    val references = provider.getReferencesByElement(Host("\"/files/{:.*}/{name}\""), ProcessingContext())

    assertEquals(listOf("name"), references.map { (it as PathVariableReference).value })
  }

  @Test
  fun `with brace markers a variable is named by the pattern and placeholders are skipped`() {
    // The regex allows one optional leading "/", "+" or "." and an optional ":regex" tail, so
    // "{/id:\d+}" is named "id".
    val braces = UrlSpecialSegmentMarker("{", "}", Pattern.compile("[/+.]?([\\w-]+)\\s*(?::.+)?"))
    val provider = PathVariableReferenceProvider(braces, UrlConversionConstants.SPRING_LIKE_PLACEHOLDER_BRACES)
    // "${app.base}" is a placeholder and gets no reference, and "{ }" holds no name.
    val host = Host("\"\${app.base}/users{/id:\\d+}/{ }\"")
    val references = provider.getReferencesForInjectionHost(null, host, ProcessingContext())

    assertEquals(listOf("id"), references.map { (it as PathVariableReference).value })
  }
}

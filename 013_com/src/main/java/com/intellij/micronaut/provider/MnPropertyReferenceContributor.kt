/*
 * Attaches Micronaut configuration-property references to string expressions in annotation
 * attributes and method arguments, matched through UAST patterns. For property-name attributes
 * such as @Property name, and for the first argument of PropertyResolver lookups, the whole
 * literal value is treated as one key. For the attribute sets from the beans, HTTP, retry,
 * WebSocket and management pattern objects, only placeholder contents get references. Both paths
 * build a map from text range to PlaceholderInfo and pass it to one builder. That builder keeps
 * only the innermost ranges, trims any default value after a colon, and creates an
 * MnConfigPlaceholderReference offering meta-config key variants.
 */
package com.intellij.micronaut.provider

import com.intellij.micronaut.config.MnConfigPlaceholderReference
import com.intellij.micronaut.jam.beans.MnBeansConstants
import com.intellij.micronaut.provider.beans.MnBeansPropertyPatterns
import com.intellij.micronaut.provider.http.MnHttpPropertyPatterns
import com.intellij.micronaut.provider.management.MnManagementPropertyPatterns
import com.intellij.micronaut.provider.retry.MnRetryPropertyPatterns
import com.intellij.micronaut.provider.websocket.MnWebSocketPropertyPatterns
import com.intellij.microservices.url.UrlSpecialSegmentMarker
import com.intellij.openapi.util.TextRange
import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.StandardPatterns.or
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.injectionHostUExpression
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerUastReferenceProvider
import com.intellij.psi.uastInjectionHostReferenceProvider
import com.intellij.util.SmartList
import com.intellij.util.text.PlaceholderTextRanges.getPlaceholderRanges

import gnu.trove.THashMap

import java.util.Collections

class MnPropertyReferenceContributor : PsiReferenceContributor() {

  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {

    // One injection-host pattern base is shared by all three registrations below, so each matches
    // only expressions that act as injection hosts.
    val injection = injectionHostUExpression()
    // Matches the annotation attributes whose whole value is a property name, including both the
    // present and the missing property conditions of @Requires.
    val propertyNameAttribute = or(
      injection.annotationParam("io.micronaut.context.annotation.Property", "name"),
      injection.annotationParam("io.micronaut.context.annotation.EachProperty", "value"),
      injection.annotationParam("io.micronaut.context.annotation.Requires", "property"),
      injection.annotationParam("io.micronaut.context.annotation.Requires", "missingProperty")
    )

    registrar.registerUastReferenceProvider(propertyNameAttribute, uastInjectionHostReferenceProvider { _, host -> createPropertyReferences(host) }, 100.0)

    // Non-strict inheritance, so receivers typed as PropertyResolver itself match as well as its
    // subtypes.
    val propertyResolver = psiClass().inheritorOf(false, "io.micronaut.core.value.PropertyResolver")
    val getPropertyCall = callExpression().withMethodName("getProperty")
    // Only argument index 0, the property name, of the three lookup methods gets references; the
    // lambda ignores the pattern context and works from the host alone.
    registrar.registerUastReferenceProvider(or(
      injection.callParameter(0, getPropertyCall.withReceiver(propertyResolver)),
      injection.callParameter(0, callExpression().withMethodName("containsProperty").withReceiver(propertyResolver)),
      injection.callParameter(0, callExpression().withMethodName("getRequiredProperty").withReceiver(propertyResolver))
    ), uastInjectionHostReferenceProvider { _, host -> createPropertyReferences(host) }, 100.0)

    // These feature-specific attributes may mix literal text with placeholders, so here only text
    // inside the placeholder delimiters becomes a reference.
    registrar.registerUastReferenceProvider(or(
      *MnBeansPropertyPatterns.getPatterns(injection),
      *MnHttpPropertyPatterns.getPatterns(injection),
      *MnRetryPropertyPatterns.getPatterns(injection),
      *MnWebSocketPropertyPatterns.getPatterns(injection),
      *MnManagementPropertyPatterns.getPatterns(injection)
    ), uastInjectionHostReferenceProvider { _, host -> createPlaceholderPropertiesReferences(host) }, 100.0)
  }

  /**
   * Whole-value path: the map holds a single entry covering the literal's value range, so a value
   * such as micronaut.server.port yields one reference over all of it.
   */
  private fun createPropertyReferences(host: PsiElement): Array<PsiReference> {
    return createPlaceholderPropertiesReferences(getFullTextRange(host), host)
  }

  private fun createPlaceholderPropertiesReferences(host: PsiElement): Array<PsiReference> {
    return createPlaceholderPropertiesReferences(getTextRangesWithNested(host), host)
  }

  /**
   * Scans the full element text, so the ranges are offsets into the element as a whole; because
   * the map is keyed by range, a range found twice keeps the last PlaceholderInfo.
   */
  private fun getTextRangesWithNested(element: PsiElement): Map<TextRange, PlaceholderInfo> {
    val textRanges = THashMap<TextRange, PlaceholderInfo>()
    for (prefixAndSuffix in getPlaceholderPrefixes()) {
      val text = element.text
      for (textRange in getPlaceholderRanges(text, prefixAndSuffix.prefix, prefixAndSuffix.suffix)) {
        val placeholderText = textRange.substring(text)
        textRanges[textRange] = PlaceholderInfo(placeholderText, prefixAndSuffix, text, textRange)
      }
    }
    return textRanges
  }

  private fun getFullTextRange(element: PsiElement): Map<TextRange, PlaceholderInfo> {
    // Value text and value range come from the element's manipulator, so for a string literal they
    // cover the content and not the surrounding quotes.
    val text = ElementManipulators.getValueText(element)
    val textRange = ElementManipulators.getValueTextRange(element)
    return Collections.singletonMap(textRange, PlaceholderInfo(text, UrlSpecialSegmentMarker("", ""), text, textRange))
  }

  /**
   * Only one delimiter pair is scanned for; each pair added here gets its own pass in
   * getTextRangesWithNested.
   */
  private fun getPlaceholderPrefixes(): Set<UrlSpecialSegmentMarker> = setOf(MnBeansConstants.PLACEHOLDER_BRACES)

  private fun createPlaceholderPropertiesReferences(textRanges: Map<TextRange, PlaceholderInfo>, valueElement: PsiElement?): Array<PsiReference> {
    // A null element or an empty map yields no references at all.
    if (valueElement == null || textRanges.isEmpty()) {
      return PsiReference.EMPTY_ARRAY
    }
    val references = SmartList<PsiReference>()
    // References are added in map iteration order, not in order of position in the text.
    for ((textRange, info) in textRanges) {
      // skip ranges that contain another placeholder, e.g. the outer one of ${foo.${x.y.z:default}.bar}
      if (!hasNestedPlaceholders(textRange, textRanges.keys)) {
        references.add(createPlaceholderReference(valueElement, textRange, info))
      }
    }
    return references.toTypedArray()
  }

  /**
   * Compares each range against every other one; a range never counts as nested in itself, and for
   * ranges 2..30 and 8..20 only the first is reported as containing another.
   */
  private fun hasNestedPlaceholders(textRange: TextRange, ranges: Set<TextRange>): Boolean {
    return ranges.any { it != textRange && textRange.contains(it) }
  }

  private fun createPlaceholderReference(element: PsiElement, textRange: TextRange, info: PlaceholderInfo): PsiReference {
    val text = info.text

    // The first colon splits the key from its default: text foo.bar:8080 starting at offset 5
    // gives index 7 and TextRange.from(5, 7), covering only foo.bar; with no colon the whole range
    // is kept.
    val defaultValueSeparatorIndex = text.indexOf(":")
    val referenceRange = if (defaultValueSeparatorIndex < 0) textRange
    else TextRange.from(textRange.startOffset, defaultValueSeparatorIndex)

    return MnConfigPlaceholderReference.Builder(element, referenceRange, false)
      .withMetaConfigKeyVariants().build()
  }

  /**
   * Holds the matched content together with the delimiters, the element text and the range in
   * which it was found.
   */
  private class PlaceholderInfo(val text: String,
                                val prefixAndSuffix: UrlSpecialSegmentMarker,
                                val myElementText: String,
                                val fullTextRange: TextRange)
}

/*
 * Serves as the base for config-file annotators that colour parts of a value element according to
 * the references it carries. Subclasses supply the placeholder colour key and call annotateValue.
 * That method picks a colour for each reference and passes each range to doAnnotate, which creates
 * an INFORMATION annotation. In unit test mode the annotations carry a message so tests can
 * observe them; otherwise they are silent.
 */
package com.intellij.micronaut.config

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.microservices.config.hints.HintReferenceBase
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PsiPackageReference
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.SmartHashSet

abstract class MnConfigFileAnnotator : Annotator {

    companion object {
        @JvmStatic
        private val DEBUG_MODE = ApplicationManager.getApplication().isUnitTestMode
    }

    protected abstract val placeholderTextAttributesKey: TextAttributesKey

    protected fun annotateValue(element: PsiElement, holder: AnnotationHolder) {
        val elementOffset = element.node.startOffset
        val references = element.references
        // If any placeholder reference is present, only placeholder references are coloured, and
        // class, package and hint references in the same value stay plain.
        val hasPlaceholder = ContainerUtil.findInstance(references, MnConfigPlaceholderReference::class.java) != null
        val annotatedOffsets = SmartHashSet<Int>()
        for (reference in references) {
            var textAttributeKey: TextAttributesKey? = null
            if (hasPlaceholder) {
                if (reference is MnConfigPlaceholderReference) {
                    textAttributeKey = placeholderTextAttributesKey
                }
            }
            else if (reference is JavaClassReference || reference is PsiPackageReference) {
                if (reference.resolve() != null) {
                    textAttributeKey = DefaultLanguageHighlighterColors.CLASS_REFERENCE
                }
            }
            else if (reference is HintReferenceBase) {
                textAttributeKey = reference.textAttributesKey
            }
            if (textAttributeKey != null) {
                // rangeInElement is relative to the element, so it is shifted into file
                // coordinates. For example, a range 2..5 in an element starting at offset 100
                // becomes 102..105.
                val range = reference.rangeInElement.shiftRight(elementOffset)
                // Only the first coloured reference starting at a given offset is annotated; later
                // ones with the same start are skipped even if their length differs.
                if (annotatedOffsets.add(range.startOffset)) {
                    doAnnotate(holder, range, textAttributeKey)
                }
            }
        }
    }

    protected fun doAnnotate(holder: AnnotationHolder, range: TextRange, key: TextAttributesKey) {
        if (range.isEmpty) {
            return
        }
        val builder = if (DEBUG_MODE) {
            holder.newAnnotation(HighlightSeverity.INFORMATION, key.externalName)
        } else {
            holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
        }
        builder.range(range)
            .textAttributes(key)
            .create()
    }

    /**
     * Applies colours as enforced attributes converted from SimpleTextAttributes rather than a
     * key, and shows the debug message only in unit test mode.
     */
    protected fun doAnnotateEnforced(holder: AnnotationHolder, range: TextRange, key: SimpleTextAttributes, debugMessage: String) {
        if (range.isEmpty) {
            return
        }
        val annotationMessage = if (DEBUG_MODE) debugMessage else null
        val builder = if (annotationMessage != null) {
            holder.newAnnotation(HighlightSeverity.INFORMATION, annotationMessage)
        } else {
            holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
        }
        builder.range(range)
            .enforcedTextAttributes(key.toTextAttributes())
            .create()
    }
}

package com.intellij.micronaut.config

import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiReference
import icons.MicronautIcons
import javax.swing.Icon

/**
 * Tells Micronaut's configuration files by their names: "application" and "application-ENV" (an environment's), of
 * any extension.
 */
object MnConfigUtils {
  /** The name without its extension is "application" or starts with "application-". */
  fun isConfigFileName(nameWithoutExtension: String): Boolean =
    nameWithoutExtension == MnConfigFileConstants.APPLICATION ||
    nameWithoutExtension.startsWith(MnConfigFileConstants.APPLICATION_ENV_SPECIFIC_PREFIX)

  /** The file (the original one, for a completion copy) is a configuration file. */
  fun isConfigFile(file: PsiFile?): Boolean {
    if (file == null) return false
    val name = file.originalFile.virtualFile?.nameWithoutExtension ?: FileUtilRt.getNameWithoutExtension(file.name)
    return isConfigFileName(name)
  }

  /** The Micronaut icon for a configuration file; null for other files. */
  fun getConfigFileIcon(file: PsiFile?): Icon? = if (isConfigFile(file)) MicronautIcons.MicronautLogo else null

  /**
   * The references of the `${key}` placeholders in the element's value, one for each innermost placeholder, over its
   * key (the text before the first ':', which starts the default value).
   */
  fun createPlaceholderReferences(element: PsiElement): Array<PsiReference> {
    val text = ElementManipulators.getValueText(element)
    val offset = ElementManipulators.getValueTextRange(element).startOffset
    val references = mutableListOf<PsiReference>()
    var start = text.indexOf("\${")
    while (start >= 0) {
      val keyStart = start + 2
      val end = text.indexOf('}', keyStart)
      if (end < 0) break
      val nested = text.indexOf("\${", keyStart)
      if (nested in keyStart until end) {
        start = nested
        continue
      }
      val key = text.substring(keyStart, end)
      val keyLength = key.indexOf(':').let { if (it < 0) key.length else it }
      references.add(MnConfigPlaceholderReference.Builder(element, TextRange.from(offset + keyStart, keyLength), false)
                       .withMetaConfigKeyVariants().build())
      start = text.indexOf("\${", end)
    }
    return references.toTypedArray()
  }

  /** The ranges of the comma-separated items of the element's value, each without its surrounding blanks. */
  fun getListValueRanges(element: PsiElement): List<TextRange> {
    val text = ElementManipulators.getValueText(element)
    val offset = ElementManipulators.getValueTextRange(element).startOffset
    val ranges = mutableListOf<TextRange>()
    var itemStart = 0
    while (itemStart <= text.length) {
      val itemEnd = text.indexOf(',', itemStart).let { if (it < 0) text.length else it }
      var from = itemStart
      var to = itemEnd
      while (from < to && text[from].isWhitespace()) from++
      while (to > from && text[to - 1].isWhitespace()) to--
      ranges.add(TextRange(offset + from, offset + to))
      itemStart = itemEnd + 1
    }
    return ranges
  }
}

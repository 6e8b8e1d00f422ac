/*
 * Adds semantic highlighting to keys and values in Micronaut properties config files. annotate
 * keeps only key and value elements in a PropertiesFile of a Micronaut project, then sends values
 * to the inherited annotateValue and keys to annotateKey. For a key resolved to a meta config key,
 * index brackets, index numbers and any parameter part are highlighted first. Then, unless the key
 * has normal access type, each path reference is colored by its kind, and map keys with a key item
 * hint also get their generic key part italicised. Ranges are built relative to the key text and
 * shifted by the element's start offset into file offsets.
 */
package com.intellij.micronaut.config.properties

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.properties.PropertiesHighlighter
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.lang.properties.psi.impl.PropertyKeyImpl
import com.intellij.lang.properties.psi.impl.PropertyValueImpl
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.config.MnConfigFileAnnotator
import com.intellij.micronaut.config.MnConfigUtils
import com.intellij.micronaut.config.MnParametrizedConfigKey
import com.intellij.microservices.config.ConfigKeyPathReference
import com.intellij.microservices.config.MetaConfigKey
import com.intellij.microservices.config.MetaConfigKeyReference
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.beanProperties.BeanPropertyElement
import com.intellij.microservices.config.properties.IndexAccessTextProcessor
import com.intellij.ui.SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES

class MnPropertiesAnnotator : MnConfigFileAnnotator() {

  /**
   * Placeholder text in these files takes the property key color.
   */
  override val placeholderTextAttributesKey: TextAttributesKey get() = PropertiesHighlighter.PROPERTY_KEY

  override fun annotate(element: PsiElement, holder: AnnotationHolder) {
    // The cheap type check comes first, so the file and project checks run only for key and value
    // elements.
    if (element !is PropertyValueImpl && element !is PropertyKeyImpl) return

    val holderFile = holder.currentAnnotationSession.file
    if (holderFile !is PropertiesFile) return

    val project = holderFile.project
    if (!MicronautUtils.hasMicronautLibrary(project) || !MnConfigUtils.isConfigFile(holderFile)) return

    when (element) {
      is PropertyValueImpl -> annotateValue(element, holder)
      is PropertyKeyImpl -> annotateKey(element, holder)
    }
  }

  private fun annotateKey(element: PropertyKeyImpl, holder: AnnotationHolder) {
    // Keys that don't resolve to known metadata get no highlighting at all.
    val metaConfigKey = MetaConfigKeyReference.getResolvedMetaConfigKey(element) ?: return
    val text = element.text
    // This is the key's offset in the file; every range below is relative to the key and is
    // shifted by this value.
    val nodeStartOffset = element.node.startOffset

    annotateIndexAccessExpressions(holder, text, metaConfigKey, nodeStartOffset)

    annotateParameter(holder, text, metaConfigKey, nodeStartOffset)

    if (metaConfigKey.isAccessType(MetaConfigKey.AccessType.NORMAL)) {
      return // we cannot highlight it so precisely
    }

    // reference-based annotations
    for (reference in element.references) {
      if (reference !is ConfigKeyPathReference) continue

      // shift range to element start offset
      val referenceRange = reference.rangeInElement.shiftRight(nodeStartOffset)

      // Enum segments are colored like constants, bean property segments like instance methods,
      // and arbitrary entry keys are italic; other path types stay unstyled.
      when (reference.pathType) {
        ConfigKeyPathReference.PathType.ENUM -> {
          doAnnotate(holder, referenceRange, DefaultLanguageHighlighterColors.CONSTANT)
        }
        ConfigKeyPathReference.PathType.BEAN_PROPERTY -> {
          doAnnotate(holder, referenceRange, DefaultLanguageHighlighterColors.INSTANCE_METHOD)

          val target = reference.resolve()
          if (target is BeanPropertyElement) {
            val method = target.method
            // When the bean property's method is deprecated, a deprecated style is added over the
            // same range as the method color.
            if (method.isDeprecated) {
              doAnnotate(holder, referenceRange, CodeInsightColors.DEPRECATED_ATTRIBUTES)
            }
          }
        }
        ConfigKeyPathReference.PathType.ARBITRARY_ENTRY_KEY -> {
          doAnnotateEnforced(holder, referenceRange, REGULAR_ITALIC_ATTRIBUTES, "REGULAR_ITALIC_ATTRIBUTES")
        }
        else -> {}
      }
    }

    // Only map keys whose key part has an item hint go on to generic-key highlighting.
    if (!metaConfigKey.isAccessType(MetaConfigKey.AccessType.MAP)
        || metaConfigKey.getKeyItemHint() == MetaConfigKey.ItemHint.NONE) {
      return // don't try to highlight more than reference-based annotations
    }

    // <name>[<generic-key>].<suffix>
    // ^
    var keyEndOffset = -1

    // The first meta config key reference gives where the declared key name ends within the text.
    for (reference in element.references) {
      if (reference !is MetaConfigKeyReference<*>) continue

      keyEndOffset = reference.rangeInElement.endOffset
      break
    }

    // The assertion message is the key text, so it shows which key had no such reference.
    assert(keyEndOffset != -1) {
      text
    }

    // The range starts one past the key end, which skips the '.' or '[' separator, and drops a
    // closing ']'. If the reference ends at 6, then 'my.map[abc]' gives 11-6-2=3 and 'my.map.abc'
    // gives 10-6-1=3, both starting at 7, which is 'abc'.
    val genericKeyLength = text.length - keyEndOffset - if (text.endsWith(']')) 2 else 1

    val range = TextRange.from(keyEndOffset + 1, genericKeyLength).shiftRight(nodeStartOffset)
    doAnnotateEnforced(holder, range, REGULAR_ITALIC_ATTRIBUTES, "REGULAR_ITALIC_ATTRIBUTES")
  }

  /**
   * Highlights the parameter part of a parametrized config key.
   */
  private fun annotateParameter(holder: AnnotationHolder, text: String, metaConfigKey: MetaConfigKey, nodeStartOffset: Int) {
    // Keys whose names aren't parametrized, or whose text has no parameter range, are left alone.
    val parametrizedConfigKey = MnParametrizedConfigKey.getParametrizedConfigKey(metaConfigKey.name) ?: return

    val parameterRange = parametrizedConfigKey.getParameterRange(text) ?: return

    val range = parameterRange.shiftRight(nodeStartOffset) ?: return
    doAnnotateEnforced(holder, range, REGULAR_ITALIC_ATTRIBUTES, "REGULAR_ITALIC_ATTRIBUTES")
  }

  /**
   * ```
   * foo[0].bar[1][2].baz
   *    ~^~   ^~   ^~
   * ```
   */
  private fun annotateIndexAccessExpressions(holder: AnnotationHolder, text: String, metaConfigKey: MetaConfigKey, nodeStartOffset: Int) {
    // The processor walks the key text and calls back for each bracket and index value. Only those
    // two are highlighted; missing, non-integer or unclosed indexes get no styling here.
    object : IndexAccessTextProcessor(text, metaConfigKey) {
      override fun onMissingIndexValue(startIdx: Int) {
      }

      override fun onBracket(startIdx: Int) {
        // startIdx is a position within the key text, so it is shifted to a file offset.
        val range = TextRange.from(startIdx, 1).shiftRight(nodeStartOffset)
        doAnnotate(holder, range, DefaultLanguageHighlighterColors.BRACKETS)
      }

      override fun onIndexValue(indexValueRange: TextRange) {
        val range = indexValueRange.shiftRight(nodeStartOffset)
        doAnnotate(holder, range, DefaultLanguageHighlighterColors.NUMBER)
      }

      override fun onIndexValueNotInteger(indexValueRange: TextRange) {
      }

      override fun onMissingClosingBracket(startIdx: Int) {
      }
    }.process()
  }
}

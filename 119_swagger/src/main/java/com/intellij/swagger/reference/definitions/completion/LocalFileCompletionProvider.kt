/*
 * Offers completion items for definitions declared in the spec file being edited. addCompletions
 * finds that file's specification model and lists its local object definitions sorted by name.
 * Each lookup inserts the definition's element path and shows its name and hint. The insert
 * handler checks the characters just before and after the inserted range and adds only the quotes
 * that are missing there.
 */
package com.intellij.swagger.reference.definitions.completion

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.json.JsonLanguage
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.specification.SpecificationBasedModel
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.util.ProcessingContext
import icons.SwaggerIcons
import org.jetbrains.yaml.YAMLLanguage

internal class LocalFileCompletionProvider : CompletionProvider<CompletionParameters>() {

  override fun addCompletions(
    parameters: CompletionParameters,
    context: ProcessingContext,
    result: CompletionResultSet
  ) {
    val containingFile = parameters.position.containingFile ?: return
    val element = containingFile.findElementAt(parameters.offset) ?: return
    // Completion runs on a copy of the file, so the scope is built from the original file; the
    // model then covers this file alone.
    val fileWithLocalDefinitions = GlobalSearchScope.fileScope(element.containingFile.originalFile)
    // Only the first model element is used; if the file yields none, no items are added.
    val specification = SpecificationBasedModel.getBaseModelElements(fileWithLocalDefinitions).firstOrNull() ?: return
    specification.allLocalObjectDefinitions
      .sortedBy { it.name }
      .map { createLookup(it) }
      .forEach { result.consume(it) }
  }

  private fun createLookup(objectDefinition: SwDefinition): LookupElementBuilder =
    LookupElementBuilder.create(objectDefinition.getElementPath())
      .withPresentableText(objectDefinition.name)
      .withTypeText(objectDefinition.definitionHint)
      .withIcon(SwaggerIcons.Entity)
      .withInsertHandler(object : InsertHandler<LookupElement> {
        override fun handleInsert(context: InsertionContext, item: LookupElement) {
          val quotedLookupText = quoteLookupText(context, item.lookupString)
          // This overwrites everything from startOffset to tailOffset, including any identifier
          // text that followed the caret.
          context.document.replaceString(context.startOffset, context.tailOffset, quotedLookupText)
        }
      })

  // Adds only the quotes that are missing around the inserted text
  private fun quoteLookupText(context: InsertionContext, lookup: String): String {
    val leftQuoteSymbol = getLeftQuoteSymbolOrNull(context)
    val rightQuoteSymbol = getRightQuoteSymbolOrNull(context)
    val defaultQuoteSymbol = getDefaultQuoteSymbolFor(context)

    return when {
      // With no quote on either side, both are added: in YAML the path becomes 'path', and in
      // other non-JSON languages the default is empty, so nothing is added.
      leftQuoteSymbol == null && rightQuoteSymbol == null -> "$defaultQuoteSymbol${lookup}$defaultQuoteSymbol"
      // The right-side quote is reused on the left. With " already after the caret, the text
      // becomes "path.
      leftQuoteSymbol == null && rightQuoteSymbol != null -> "${rightQuoteSymbol}${lookup}"
      leftQuoteSymbol != null && rightQuoteSymbol == null -> "$lookup${leftQuoteSymbol}"
      else -> lookup
    }
  }

  /**
   * Decides the quote only when neither side already has one.
   */
  private fun getDefaultQuoteSymbolFor(context: InsertionContext) = when (context.file.language) {
    YAMLLanguage.INSTANCE -> YAML_QUOTE
    JsonLanguage.INSTANCE -> JSON_QUOTE
    else -> ""
  }

  private fun getLeftQuoteSymbolOrNull(context: InsertionContext): String? {
    val leftQuoteOffset = context.startOffset - 1
    return getKnownQuoteAtOffsetOrNull(context, leftQuoteOffset)
  }

  private fun getRightQuoteSymbolOrNull(context: InsertionContext): String? {
    val rightQuoteOffset = context.tailOffset
    return getKnownQuoteAtOffsetOrNull(context, rightQuoteOffset)
  }

  private fun getKnownQuoteAtOffsetOrNull(context: InsertionContext, offset: Int): String? {
    // Guards both edges: completion at offset 0 gives -1, and completion at the end of the
    // document gives a tail equal to textLength.
    if (offset < 0 || context.document.textLength <= offset) return null

    // Only a single or double quote is reported; any other character counts as no quote.
    return when (context.document.charsSequence[offset].toString()) {
      YAML_QUOTE -> YAML_QUOTE
      JSON_QUOTE -> JSON_QUOTE
      else -> null
    }
  }

  companion object {
    private const val YAML_QUOTE = "'"
    private const val JSON_QUOTE = "\""
  }
}

/*
 * Resolves a local reference value within its own specification file. resolve takes the text after
 * "#/" and looks it up key by key in the model found for the element's file, and getVariants lists
 * that model's local definition paths; with no model, both give nothing.
 */
package com.intellij.swagger.reference.definitions

import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.swagger.model.specification.SpecificationBasedModel
import com.intellij.swagger.model.specification.SwSpecificationFile

/**
 * A local "$ref" value ("#/components/schemas/Pet"): it resolves to the object at that path in the same specification
 * file, and offers the file's local definitions.
 */
class SwObjectDefinitionReference(element: PsiElement) : PsiReferenceBase<PsiElement>(element, valueRange(element), true) {

  override fun resolve(): PsiElement? {
    // For "#/components/schemas/Pet" the path is "components/schemas/Pet", which split('/') turns
    // into the keys components, schemas and Pet; a value without "#/" gives the empty default and
    // resolves to null.
    val path = value.substringAfter("#/", "")
    if (path.isEmpty()) return null
    return localSpecification()?.find(*path.split('/').toTypedArray())
  }

  override fun getVariants(): Array<Any> =
    localSpecification()?.allLocalObjectDefinitions?.map { it.getElementPath() as Any }?.toTypedArray() ?: emptyArray()

  private fun localSpecification(): SwSpecificationFile? {
    // originalFile maps a copy of the file, such as one made for completion, back to the file the
    // model is built for.
    val file = element.containingFile?.originalFile ?: return null
    return SpecificationBasedModel.getBaseModelElements(GlobalSearchScope.fileScope(file)).firstOrNull()
  }

  private companion object {
    /** The value without its quotes. */
    fun valueRange(element: PsiElement): TextRange {
      val text = element.text
      val unquoted = StringUtil.unquoteString(text)
      // If the unquoted text is not found, indexOf gives -1 and the range starts at 0.
      val start = text.indexOf(unquoted).coerceAtLeast(0)
      return TextRange(start, start + unquoted.length)
    }
  }
}

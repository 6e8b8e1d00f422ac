/*
 * Splits a form path's text at dots into a chain of references, each resolving to a getter or
 * field of the class reached by the segment before it. Each reference keeps the one before it, so
 * resolving a later segment first resolves every earlier one. The first segment uses modelClass,
 * or the class getFormModelClass finds from context when modelClass is null.
 */
package com.intellij.spring.web.mvc.taglib

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.util.PropertyUtilBase
import com.intellij.psi.util.PsiTypesUtil

/**
 * The references of a Spring form tag's `path` (`address.city`, `items[0].name`): each dotted name is a bean property
 * of the class before it, the first one of the model class (given, or the form's command object's class found from
 * the context element).
 */
internal class FormPathReferenceSet(
  private val element: PsiElement,
  private val context: PsiElement,
  private val modelClass: PsiClass?
) {
  fun getPsiReferences(): Array<PsiReference> {
    val text = element.text ?: return PsiReference.EMPTY_ARRAY
    val quoted = text.length >= 2 && (text[0] == '"' || text[0] == '\'')
    val value = if (quoted) text.substring(1, text.length - 1) else text
    if (value.isEmpty() || value.contains("\${") || value.contains("#{")) return PsiReference.EMPTY_ARRAY
    val references = ArrayList<PsiReference>()
    var offset = if (quoted) 1 else 0
    var previous: BeanPropertyReference? = null
    // For "items[0].name", the segment items[0] gives a reference over items at 1..6. The offset
    // then becomes 1 + 8 + 1 = 10, and name covers 10..14; the index stays outside every range.
    for (segment in value.split('.')) {
      val name = segment.substringBefore('[')
      val reference = BeanPropertyReference(TextRange.from(offset, name.length), previous)
      references.add(reference)
      previous = reference
      offset += segment.length + 1
    }
    return references.toTypedArray()
  }

  private inner class BeanPropertyReference(range: TextRange, private val previous: BeanPropertyReference?) :
    PsiReferenceBase<PsiElement>(element, range, false) {

    /**
     * Null when the previous segment does not resolve to a member, which leaves every later
     * segment unresolved too.
     */
    fun ownerClass(): PsiClass? =
      if (previous == null) modelClass ?: getFormModelClass(context)
      else (previous.resolve() as? PsiMember)?.let { PsiTypesUtil.getPsiClass(PropertyUtilBase.getPropertyType(it)) }

    override fun resolve(): PsiElement? {
      val owner = ownerClass() ?: return null
      // value is the text under this reference's range, the segment name without its index; a
      // getter is tried before a field.
      return PropertyUtilBase.findPropertyGetter(owner, value, false, true)
             ?: PropertyUtilBase.findPropertyField(owner, value, false)
    }

    override fun getVariants(): Array<Any> {
      val owner = ownerClass() ?: return emptyArray()
      return PropertyUtilBase.getAllProperties(owner, true, true).keys.toTypedArray()
    }
  }
}

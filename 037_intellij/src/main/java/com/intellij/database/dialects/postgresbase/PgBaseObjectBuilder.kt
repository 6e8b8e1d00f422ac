package com.intellij.database.dialects.postgresbase

import com.intellij.database.dialects.base.SqlObjectBuilderImpl
import com.intellij.database.script.CompositeText
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlReferenceExpression

/** The object builder of PostgreSQL's family: the base's, with the sibling and option readers of their statements. */
abstract class PgBaseObjectBuilder : SqlObjectBuilderImpl() {
  /** The type of the lazily parsed code block of a routine body; none by default. */
  protected open fun getLazyCodeBlock(): IElementType? = null

  @JvmName("findSiblingOf")
  protected fun PsiElement?.findSibling(type: IElementType): PsiElement? = findSibling(this, type)

  @JvmName("findChildOf")
  protected fun PsiElement?.findChild(type: IElementType): PsiElement? = findChild(this, type)

  @JvmName("findStringOf")
  protected fun PsiElement?.findString(): String? = findString(this)

  /** The first numeric literal from the element along its siblings; null where none is or its text is no number. */
  protected fun findNumberInSiblings(element: PsiElement?): Float? =
    findSibling(element, SqlCompositeElementTypes.SQL_NUMERIC_LITERAL)?.text?.toFloatOrNull()

  @JvmName("findNumberInSiblingsOf")
  protected fun PsiElement?.findNumberInSiblings(): Float? = findNumberInSiblings(this)

  /** The name of the first schema reference from the element along its siblings. */
  protected fun PsiElement.findSchemaInSiblings(): String? =
    (findSibling(this, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE) as? SqlReferenceExpression)?.name

  @JvmName("extractNameOf")
  protected fun extractName(element: PsiElement): String? = element.extractName()

  protected fun asComposite(text: String): CompositeText = text.asComposite()

  /**
   * The options of an OPTIONS list as "name=value": from the start, [next] steps to each following candidate, and each
   * one that [isName] takes gives its text and the string literal after it (a name without a value is skipped).
   */
  protected fun findOptions(start: PsiElement, next: (PsiElement) -> PsiElement?, isName: (PsiElement) -> Boolean): List<String> {
    val options = ArrayList<String>()
    var e = next(start)
    while (e != null) {
      if (isName(e)) findString(e.nextSibling)?.let { options += e!!.text + "=" + it }
      e = next(e)
    }
    return options
  }
}

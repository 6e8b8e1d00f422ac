/*
 * These are helpers for SQL pre-formatting: applying batches of text changes to a document,
 * inspecting sibling runs and keyword case, and recovering the case in which a referenced object
 * was declared. performModificationInBulk is the entry point for edits. It runs
 * applyChangesInReversedOrder inside a bulk update, which calls performOneReplacement for each
 * change, and then commits the document if it is still uncommitted. The case helpers chain from an
 * identifier through its reference expression and resolved symbol to obtainOriginalCase(refExpr,
 * symbol). That function returns null unless it finds a declared name matching the reference when
 * case is ignored.
 */
package com.intellij.sql.formatter

import com.intellij.database.Dbms
import com.intellij.database.model.DasObject
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.psi.DbElement
import com.intellij.database.script.generator.NamingService
import com.intellij.database.symbols.DasSymbol
import com.intellij.database.util.Case
import com.intellij.lang.ASTNode
import com.intellij.openapi.editor.Document
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.elementType
import com.intellij.sql.actions.NavigationHelper
import com.intellij.sql.dialects.functions.SqlFunctionsUtil
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlCreateBodyStatementImpl
import com.intellij.sql.psi.impl.SqlFileImpl
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl
import com.intellij.util.DocumentUtil

fun performModificationInBulk(documentManager: PsiDocumentManager,
                              document: Document,
                              changes: Collection<Change>) {
  DocumentUtil.executeInBulk(document, true) { applyChangesInReversedOrder(document, changes) }

  // Committing after the bulk update keeps the PSI in step with the edited text. When the document
  // is already committed, the commit is skipped.
  if (documentManager.isUncommited(document)) {
    documentManager.commitDocument(document)
  }
}

private fun applyChangesInReversedOrder(document: Document, changes: Collection<Change>) {
  val n = changes.size
  if (n == 0) return

  // Sorting a copy leaves the caller's collection untouched, and a single change is never sorted.
  val theChanges: MutableList<Change> = ArrayList(changes)
  if (n > 1) {
    theChanges.sort()
  }

  // Changes are applied from the last in sorted order back to the first.
  for (i in n - 1 downTo 0) {
    performOneReplacement(document, theChanges[i])
  }
}

private fun performOneReplacement(document: Document, change: Change) {
  // A change whose target text already equals the replacement is skipped, so it makes no edit at
  // all.
  if (document.getText(change.range()) == change.replacement) return

  // we won't try to modify guarded blocks
  if (document.getRangeGuard(change.from, change.till) == null) {
    document.replaceString(change.from, change.till, change.replacement)
  }
}

/**
 * Name elements report their own quoting; any other node is judged by the naming service from its
 * raw text.
 */
fun isQuoted(node: ASTNode, namingService: NamingService): Boolean {
  val element = node.psi
  when (element) {
    is SqlNameElement ->
      return element.isQuotedIdentifier
    else -> {
      val text = node.text
      return namingService.isQuoted(text)
    }
  }
}

// Finds the first run of siblings (whitespace skipped) matched one by one by the predicates
fun PsiElement.findSubSequence(vararg predicates: (PsiElement) -> Boolean): Array<PsiElement>? {
  // Each start sibling, beginning with this element, is matched against the predicates in turn,
  // stepping past whitespace. For example, with predicates isA and isB, the siblings A, space, B
  // give [A, B], while A, C, B fails at C and the search restarts from the next sibling.
  val n = predicates.size
  val found = arrayOfNulls<PsiElement>(n)

  var p = skipSpaces(this)
  while (p != null) {
    var q: PsiElement? = p
    for (i in predicates.indices) {
      val ok = predicates[i](q!!)
      if (!ok) break
      found[i] = q
      if (i == n - 1) return found.requireNoNulls()
      q = skipSpaces(q!!.nextSibling)
      if (q == null) break
    }
    p = skipSpaces(p.nextSibling)
  }
  return null
}

private fun skipSpaces(element: PsiElement?): PsiElement? {
  var e = element
  while (e is PsiWhiteSpace) {
    e = e.nextSibling
  }
  return e
}

fun whetherKeywordsUpper(element: PsiElement): Boolean {
  var kw = element
  // This descends to the first leaf and tests its second character. So SELECT gives true, Select
  // gives false, and a leaf shorter than two characters gives false.
  while (kw.firstChild != null) kw = kw.firstChild
  val text = kw.text
  return text != null && text.length >= 2 && text[1].isUpperCase()
}

fun SqlIdentifier.obtainOriginalCase(): String? {
  // A reference parent resolves the name through its symbol; any other parent yields the
  // identifier's own name, and null comes only when there is no parent.
  val parent = parent
  if (parent != null) {
    if (parent is SqlReferenceExpression) {
      return parent.obtainOriginalCase()
    }
    return name
  }
  return null
}

fun identifierIsBuiltInFunction(parent: PsiElement?): Boolean {
  val refExpr = parent as? SqlReferenceExpression
  val func = refExpr?.parent as? SqlFunctionCallExpression
  if (func != null) {
    // Either a known built-in signature or a resolved user function counts as true; an identifier
    // not directly inside a function call's reference gives false.
    val signatureNumber = SqlFunctionsUtil.getSignatureNumber(func)
    if (signatureNumber != null) return true // built in
    val functionDefinition = func.functionDefinition
    if (functionDefinition != null) return true // udf
  }
  return false
}

fun SqlReferenceExpression.obtainOriginalCase(): String? {
  val symbol = resolveSymbol()
  return if (symbol != null) obtainOriginalCase(this, symbol)
  else null
}


fun obtainOriginalCase(refExpr: SqlReferenceExpression?, symbol: DasSymbol): String? {
  // For a create-body statement, the enclosing SQL definition supplies the name when there is one.
  val definition: DasSymbol = if (symbol is SqlCreateBodyStatementImpl) {
    val sqlDefinition = symbol.dasParent as? SqlDefinition
    sqlDefinition ?: symbol
  }
  else symbol
  if(symbol is DbElement) {
    val delegate = symbol.delegate
    if(delegate is BasicElement) {
      // A missing database or casing also gives null.
      val casing = delegate.database?.getCasing(delegate.kind, null) ?: return null
      if (casing.plain != Case.EXACT && casing.plain != Case.MIXED)
        return null // the original case is restored only when the database preserves it
    }
  }
  var originName: String? = null
  if (definition is SqlProcedureDefinitionImpl) {
    val p = definition.parent
    val pType = if (p == null) null else p.elementType
    // For a procedure inside an Oracle package body, the name comes from the first super
    // definition found.
    if (pType != null && pType.toString() == "ORA_CREATE_PACKAGE_BODY_STATEMENT") {
      val nh = NavigationHelper.EP.forDbms(Dbms.ORACLE) as NavigationHelper<*>
      val pair = nh.findSuperDefinitions(definition, false)
      val originOne: DasObject? = pair?.second?.first()
      originName = originOne?.name
    }
  }
  if(originName == null && definition is SqlFileImpl.GroupImpl) {
    // A group definition takes the name of its first delegate.
    val first: SqlDefinition? = definition.delegates().first()
    originName = first?.name
  }
  if (originName == null) {
    // The fallback is the name of the single named PSI declaration, else the definition's own
    // name.
    originName = (definition.psiDeclarations.singleOrNull() as? PsiNamedElement)?.name ?: definition.name
  }
  if (refExpr == null) return originName
  // For example, originName MyTable with reference mytable returns MyTable, while a reference
  // named other returns null.
  return if (originName.equals(refExpr.name, ignoreCase = true)) originName
  else null
}


/**
 * Only LOWER, UPPER and TITLE ask for the text to be recased; any other case, such as EXACT or
 * MIXED, leaves it as written.
 */
val Case.toChange: Boolean
  get() = this == Case.LOWER || this == Case.UPPER || this == Case.TITLE

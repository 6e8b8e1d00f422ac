/*
 * Fills Exasol model objects (scripts, virtual schemas, routines) from their source and computes
 * the text ranges used as compact definitions. Values are copied from a stubbed model element when
 * one is available; otherwise they are read by scanning the child tokens of the create statement.
 * build dispatches on model type and getCompactDefinition on object kind, and both fall back to
 * the generic builder. Routine and script building is skipped for introspector contexts, and the
 * builders end by assigning source text through assignSources.
 */
package com.intellij.database.dialects.exasol

import com.intellij.database.dialects.base.SqlObjectBuilderImpl
import com.intellij.database.dialects.exasol.model.ExaRoutine
import com.intellij.database.dialects.exasol.model.ExaScript
import com.intellij.database.dialects.exasol.model.ExaVirtualSchema
import com.intellij.database.dialects.exasol.model.properties.ExaScriptType
import com.intellij.database.model.DasObject
import com.intellij.database.model.NameValue
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModView
import com.intellij.database.script.CompositeText
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.refactoring.suggested.endOffset
import com.intellij.sql.dialects.exasol.ExaTypes.EXA_ADAPTER
import com.intellij.sql.dialects.exasol.ExaTypes.EXA_SCALAR
import com.intellij.sql.dialects.exasol.ExaTypes.EXA_SCRIPT
import com.intellij.sql.dialects.exasol.ExaTypes.EXA_SET
import com.intellij.sql.dialects.exasol.ExaTypes.EXA_WITH
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateViewStatement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement

class ExaObjectBuilder : SqlObjectBuilderImpl() {
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    when {
      obj is ExaScript -> buildScript(obj, source, context)
      obj is ExaVirtualSchema -> buildVirtualSchema(obj, source, context)
      obj is ExaRoutine -> buildExaRoutine(obj, source, context)
      else -> super.build(obj, source, context)
    }
  }

  /**
   * Picks the compact slice of a definition: the query for views, the body for routines and the
   * text after AS for scripts.
   */
  override fun getCompactDefinition(path: ObjectPath, text: CompositeText, def: PsiObject?): TextRange? {
    return when (path.kind) {
      ObjectKind.VIEW -> getViewQueryRange(def)
      ObjectKind.ROUTINE -> getRoutineBodyRange(def)
      ObjectKind.SCRIPT -> getExaScriptContentRange(def)
      else -> super.getCompactDefinition(path, text, def)
    }
  }

  private fun getExaScriptContentRange(def: PsiObject?): TextRange? {
    // If no AS child is found, the result is null and no compact range is given.
    val asElement = findChild(def as PsiElement?, SqlTokens.SQL_AS)
    return asElement?.let {
      // The range runs from the end of AS to the end of the definition, so AS ending at 30 in a
      // statement ending at 120 gives 30..120.
      TextRange.create(asElement.endOffset, (def!! as PsiElement).endOffset)
    }
  }

  override fun buildViewSource(obj: BasicModView, source: DasObject, context: SqlObjectBuilder.Context) {
    assignSources(obj, context) {
      (source as? SqlCreateViewStatement)?.wholeStatement()?.let {
        it.asComposite(CompositeText.Kind.ORIGINAL_TEXT)
      }
    }
  }

  override fun getRoutineBodyRange(source: PsiObject?): TextRange? {
    if (source == null) return null

    // Only the statement's top-level children are scanned, and the first IS or AS keyword among
    // them wins.
    var nextToTokenIs: PsiElement? = null
    var tmp: PsiElement? = (source as PsiElement).getFirstChild()
    while (tmp != null) {
      val type = PsiUtilCore.getElementType(tmp)
      if (type == SqlCommonKeywords.SQL_IS || type == SqlCommonKeywords.SQL_AS) {
        nextToTokenIs = tmp
        break
      }
      tmp = tmp.getNextSibling()
    }

    // When that keyword exists, skipSpaces runs over the file text from just past it to give a
    // start point; the text falls back to empty if the file is unavailable.
    val isAsStart: Int? = nextToTokenIs?.let { next ->
      val startOffset = next.endOffset
      val text = source.containingFile?.node?.chars ?: ""
      skipSpaces(startOffset, text, 1)
    }
    // The body range comes from the routine definition's body if there is one, else from
    // extractSomethingAfter on the statement, else an empty range at the statement's end.
    val result = run {
      if (source is SqlRoutineDefinition) {
        source.body
      } else {
        null
      }
    }?.let { unionRanges(it) } ?: extractSomethingAfter(source as? SqlStatement)
    ?: TextRange.from((source as PsiElement).endOffset, 0)

    // Union widens the range to include the IS/AS start point, so a body at 40..80 with isAsStart
    // 35 yields 35..80.
    return if (isAsStart == null) result else result.union(TextRange.create(isAsStart, isAsStart))
  }

  override fun buildRoutineSources(obj: BasicModSourceAware, source: DasObject, context: SqlObjectBuilder.Context) {
    assignSources(obj, context) {
      extractOraSourceStart(source) { it == SqlCommonKeywords.SQL_FUNCTION }?.let {
        // The start offset is used relative to the statement text. The end is the later of the
        // statement end and the body end, minus the statement's start offset. A statement at
        // 100..200 with body end 210 and start 7 takes substring(7, 110).
        val startOffset = it.toInt()
        (source as PsiObject).text.substring(startOffset, (source as PsiElement).endOffset.coerceAtLeast(getRoutineBodyRange(source as PsiObject)?.endOffset ?: startOffset) - (source as PsiElement).textRange.startOffset)
      }?.asComposite()
    }
  }

  private fun buildExaRoutine(routine: ExaRoutine, source: DasObject, context: SqlObjectBuilder.Context) {
    if (context.isIntrospector) return
    buildRoutine(routine, source, context)
  }

  private fun buildVirtualSchema(schema: ExaVirtualSchema, source: DasObject, context: SqlObjectBuilder.Context) {
    buildNamedElement(schema, source, context)
    // A virtual schema given directly, or one reached through a stubbed element's green stub,
    // supplies adapter and properties already parsed.
    val stubbedOrig = when (source) {
      is ExaVirtualSchema -> source
      is SqlStubbedElement<*> -> (source.getGreenStub() as? SqlDefinitionStub<*>)?.getElement() as? ExaVirtualSchema
      else -> null
    }
    if (stubbedOrig != null) {
      schema.setAdapterSchema(stubbedOrig.adapterSchema)
      schema.setAdapterName(stubbedOrig.adapterName)
      schema.setProperties(stubbedOrig.properties)
    }
    else {
      // Without such an element, the create statement's top-level children are walked: a script
      // reference gives the adapter, and clauses give the properties.
      var adapterSchema: String? = null
      var adapterName: String? = null
      val props = ArrayList<NameValue>()

      var tmp: PsiElement? = (source as? SqlCreateStatement)?.firstChild
      while (tmp != null) {
        val type = tmp.getNode().getElementType()
        if (type == SqlCompositeElementTypes.SQL_SCRIPT_REFERENCE) {
          (tmp as? SqlReferenceExpression)?.let {
            // The qualifier names the adapter schema and the reference itself names the adapter,
            // both normalised by refName.
            adapterSchema = refName(it.getQualifierExpression() as? SqlReferenceExpression)
            adapterName = refName(it)
          }
        }
        else if (type == SqlCompositeElementTypes.SQL_CLAUSE) {
          extractProps(tmp, props)
        }
        tmp = tmp.nextSibling
      }


      schema.setAdapterSchema(adapterSchema)
      schema.setAdapterName(adapterName)
      schema.setProperties(props)
    }
  }

  private fun extractProps(parent: PsiElement, props: MutableList<NameValue>) {
    // The list is emptied before the WITH check, so only a clause whose first child is WITH leaves
    // properties in it.
    props.clear()
    var tmp = parent.firstChild
    if (tmp.elementType != EXA_WITH) return
    tmp = parent.firstChild
    while (tmp != null) {
      if (tmp.getNode().getElementType() == SqlCompositeElementTypes.SQL_CLAUSE) {
        // Each nested clause becomes a property named by its first child's text in upper case. Its
        // value is the string literal after '=', or empty when there is none, so connection = 'c1'
        // adds CONNECTION with value c1.
        tmp!!.getFirstChild()?.text?.let { StringUtil.toUpperCase(it) }?.let { propName ->
          val value = findChild(tmp, SqlTokens.SQL_OP_EQ)?.let {
            // non-value is possible
            findSibling(it, SqlCompositeElementTypes.SQL_STRING_LITERAL)?.let {
              (it as? SqlStringLiteralExpressionImpl)?.value
            }
          }?:""
          props.add(NameValue(propName, value))
        }
      }
      tmp = tmp.getNextSibling()
    }
  }

  private fun refName(ref: SqlReferenceExpression?): String? {
    // Quoted identifiers keep their case and unquoted ones are upper-cased, so a plain foo becomes
    // FOO while a quoted "foo" stays foo.
    return ref?.let { if (it.isQuotedIdentifier()) ref.getName() else StringUtil.toUpperCase(ref.getName()) }
  }

  private fun buildScript(obj: ExaScript, source: DasObject, context: SqlObjectBuilder.Context) {
    if (context.isIntrospector) return
    buildBasicElement(obj, source, context)
    // The script type is copied from an ExaScript or stubbed element when one is available;
    // otherwise the first SCRIPT, SET, SCALAR or ADAPTER keyword among the statement's children
    // decides it.
    val stubbedOrig = when (source) {
      is ExaScript -> source
      is SqlStubbedElement<*> -> (source.getGreenStub() as? SqlDefinitionStub<*>)?.getElement() as? ExaScript
      else -> null
    }

    obj.scriptType = if (stubbedOrig != null) {
      stubbedOrig.scriptType
    }
    else {
      var child = (source as? SqlCreateProcedureStatement)?.firstChild
      var typeDef: PsiElement? = null
      while (child != null) {
        val type = child.elementType
        if (type == EXA_SCRIPT || type == EXA_SET || type == EXA_SCALAR || type == EXA_ADAPTER) {
          typeDef = child
          break
        }
        child = child.getNextSibling()
      }

      // SCALAR and SET map to UDF, ADAPTER maps to ADAPTER, and SCRIPT or no keyword at all maps
      // to SCRIPTING.
      when (typeDef?.elementType) {
        EXA_SCALAR, EXA_SET -> ExaScriptType.UDF
        EXA_ADAPTER -> ExaScriptType.ADAPTER
        else -> ExaScriptType.SCRIPTING
      }
    }
    // The source is the full create statement text, or null when the source is not such a
    // statement.
    assignSources(obj, context) {
      (source as? SqlCreateProcedureStatement)?.text?.asComposite()
    }
  }
}

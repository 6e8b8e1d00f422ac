/*
 * Builds Oracle-specific database model elements from a parsed SQL source or a stubbed one, and
 * computes the text ranges that hold the content of routines, types, packages and bodies. build
 * sends each model element to a builder for its kind; most builders first call buildBasicElement
 * and then fill in kind-specific properties. Where source.stubbed<T>() returns an element, its
 * values are copied; otherwise the builders walk the PSI children of the source. Source text is
 * attached through assignSources with a lambda that extracts it. getCompactDefinition chooses a
 * range helper by object kind, and the routine helper is also used when routine sources are
 * sliced.
 */
package com.intellij.database.dialects.oracle

import com.intellij.database.dialects.base.SqlObjectBuilderImpl
import com.intellij.database.dialects.oracle.model.OraCluster
import com.intellij.database.dialects.oracle.model.OraClusterColumn
import com.intellij.database.dialects.oracle.model.OraCollectionTypeBase
import com.intellij.database.dialects.oracle.model.OraIndex
import com.intellij.database.dialects.oracle.model.OraMatView
import com.intellij.database.dialects.oracle.model.OraObjectType
import com.intellij.database.dialects.oracle.model.OraObjectTypeBody
import com.intellij.database.dialects.oracle.model.OraPackage
import com.intellij.database.dialects.oracle.model.OraPackageBody
import com.intellij.database.dialects.oracle.model.OraSingleRoutine
import com.intellij.database.dialects.oracle.model.OraTrigger
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind
import com.intellij.database.model.DasCluster
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTypedObject
import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiObject
import com.intellij.database.model.SqlObjectBuilder.Context
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.script.CompositeText
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.psi.util.siblings
import com.intellij.refactoring.suggested.endOffset
import com.intellij.refactoring.suggested.startOffset
import com.intellij.sql.dialects.oracle.OraElementTypes
import com.intellij.sql.dialects.oracle.OraTypes
import com.intellij.sql.dialects.oracle.psi.OraCollectionTypeElementImpl
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCreateIndexStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlTypedDefinition
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl
import com.intellij.sql.psi.impl.SqlImplUtil

class OraObjectBuilder : SqlObjectBuilderImpl() {
  /**
   * The first matching branch wins, and any element kind without a branch falls back to the base
   * builder.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: Context) = when (obj) {
    is OraCluster -> buildCluster(obj, source, context)
    is OraClusterColumn -> buildClusterColumn(obj, source, context)
    is OraCollectionTypeBase -> buildCollectionType(obj, source, context)
    is OraObjectType -> buildObjectType(obj, source, context)
    is OraSingleRoutine -> buildSingleRoutine(obj, source, context)
    is OraPackage -> buildPackage(obj, source, context)
    is OraPackageBody -> buildPackageBody(obj, source, context)
    is OraObjectTypeBody -> buildObjectTypeBody(obj, source, context)
    is OraMatView -> buildMatView(obj, source, context)
    is OraTrigger -> buildTrigger(obj, source, context)
    is OraIndex -> buildOraIndex(obj, source, context)
    else -> super.build(obj, source, context)
  }

  /**
   * Routines use the routine body range, object types use the parenthesised content, and packages
   * and bodies use the content after IS or AS; other kinds defer to the base class.
   */
  override fun getCompactDefinition(path: ObjectPath, text: CompositeText, def: PsiObject?): TextRange? {
    return when (path.kind) {
      ObjectKind.ROUTINE -> getRoutineBodyRange(def)
      ObjectKind.OBJECT_TYPE -> getOraTypeContentRange(def)
      ObjectKind.BODY, ObjectKind.PACKAGE -> getOraBodyContentRange(def)
      else -> super.getCompactDefinition(path, text, def)
    }
  }

  private fun getOraTypeContentRange(def: PsiObject?): TextRange? {
    // Returns null when the definition has no left parenthesis child, so no compact range exists.
    val open = findChild(def as PsiElement?, SqlTokens.SQL_LEFT_PAREN) ?: return null
    val leftSide = open.endOffset
    // Without a matching right parenthesis the range runs to the end of the definition; for
    // "CREATE TYPE t AS OBJECT (a NUMBER)" it covers just "a NUMBER".
    val rightSide = findSibling(open, SqlTokens.SQL_RIGHT_PAREN)?.startOffset ?: def!!.endOffset
    return TextRange.create(leftSide, rightSide)
  }

  private fun getOraBodyContentRange(def: PsiObject?): TextRange? {
    // Takes the first IS or AS token child as the start of the content; if there is none the
    // method returns null.
    val asIs = findChild(def as PsiElement?) {
      it.elementType === SqlTokens.SQL_IS || it.elementType === SqlTokens.SQL_AS
    } ?: return null
    val leftSide = asIs.endOffset
    // The range ends at the start of the END sibling, or at the end of the definition when no END
    // follows.
    val rightSide = findSibling(asIs, SqlTokens.SQL_END)?.startOffset ?: def!!.endOffset
    return TextRange.create(leftSide, rightSide)
  }

  private fun buildTrigger(obj: OraTrigger, source: DasObject, context: Context): Unit = with(obj) {
    // the cast selects the inherited overload instead of this one
    buildTrigger(obj as BasicModTrigger, source, context)

    // The trigger text starts at the first direct child that is a SqlStatement, so the lambda
    // yields null when the source is not a trigger statement or has no such child.
    assignSources(obj, context) {
      val ast = source as? SqlCreateTriggerStatement
      // startOffsetInParent is relative to ast, which is why it can index straight into ast.text
      // and keep everything from that child to the end.
      val stmtOffset = ast?.firstChild?.siblings()?.firstOrNull { it is SqlStatement }?.startOffsetInParent
      stmtOffset?.let { ast!!.text.substring(it).asComposite() }
    }
  }

  private fun buildMatView(obj: OraMatView, source: DasObject, context: Context) {
    obj.buildBasicElement(source, context)
    // Materialized views take their text from the view query in its original form.
    assignSources(obj, context) { getViewQuery(source, CompositeText.Kind.ORIGINAL_TEXT) }
  }

  private fun buildSingleRoutine(obj: OraSingleRoutine, source: DasObject, context: Context) {
    buildRoutine(obj, source, context)
  }

  /**
   * Slices the containing file's text from the Oracle routine start to whichever ends later, the
   * source node or the routine body, so a body that reaches past the node is kept whole.
   */
  override fun buildRoutineSources(obj: BasicModSourceAware, source: DasObject, context: Context) {
    assignSources(obj, context) {
      extractOraSourceStart(source, OraRoutineSourceStart)?.let { startOffset ->
        (source as PsiObject).containingFile?.node?.chars?.let { fullText ->
          val endOffset = source.endOffset.coerceAtLeast(getRoutineBodyRange(source)?.endOffset ?: startOffset)
          fullText.subSequence(startOffset, endOffset).toString().asComposite()
        }
      }
    }
  }

  /**
   * Returns null for a null source and never returns null otherwise.
   */
  override fun getRoutineBodyRange(source: PsiObject?): TextRange? {
    if (source == null) return null
    val asIs = findChild(source) { it.elementType === SqlCommonKeywords.SQL_IS || it.elementType === SqlCommonKeywords.SQL_AS }
    // The control range comes from the union of the body's ranges if there is a body, otherwise
    // from what the statement yields after its header.
    var controlRange = (source as? SqlRoutineDefinition)?.body?.unionRanges()
    if (controlRange == null) {
      controlRange = (source as? SqlStatement)?.extractSomethingAfter()
    }
    // With neither, an empty range at the source end keeps the later union valid.
    if (controlRange == null) controlRange = TextRange.from(source.endOffset, 0)
    if (asIs == null) return controlRange

    val asIsEndOffset = asIs.endOffset
    // Extends the range back to the first non-space position after IS or AS; e.g. IS ending at 30
    // with text resuming at 31 and a body of [50,80) gives [31,80).
    val end = skipSpaces(asIsEndOffset, source.containingFile?.node?.chars ?: "", 1) ?: return controlRange
    return controlRange.union(TextRange.create(end, end))
  }

  private fun buildCluster(obj: OraCluster, source: DasObject, context: Context) {
    obj.buildBasicElement(source, context)
    // The cluster type stays null when the source is not a DasCluster.
    val sourceCluster = source as? DasCluster
    obj.clusterType = sourceCluster?.clusterType
  }

  private fun buildClusterColumn(obj: OraClusterColumn, source: DasObject, context: Context) {
    obj.buildBasicElement(source, context)
    // The data type is filled only outside stub building, and defaults to UNKNOWN when the source
    // has no typed data.
    if (!context.isStubBuilder) {
      val sourceObj = source as? DasTypedObject
      obj.dataType = sourceObj?.dataType ?: DataType.UNKNOWN
    }
    val sourceColumn = source.stubbed<OraClusterColumn>()
    // A stubbed column supplies isSorted directly; otherwise it is true only for a column
    // definition that has a SORT child token.
    obj.isSorted = if (sourceColumn != null) {
      sourceColumn.isSorted
    } else source is SqlColumnDefinition && findChild(source, OraTypes.ORA_SORT) != null
  }

  private fun buildCollectionType(obj: OraCollectionTypeBase, source: DasObject, context: Context) {
    obj.buildBasicElement(source, context)
    val sourceCollectionType = source.stubbed<OraCollectionTypeBase>()
    // A stubbed collection type supplies both values, and the method returns before any PSI
    // walking.
    if (sourceCollectionType != null) {
      obj.elementType = sourceCollectionType.elementType
      obj.typeKind = sourceCollectionType.typeKind
      return
    }
    val typeDefinition = source as? SqlTypedDefinition
    // Takes the first collection-type element among the definition's direct children.
    val colTypeElement = (typeDefinition as? PsiElement)?.firstChild?.siblings()?.filterIsInstance<OraCollectionTypeElementImpl>()?.firstOrNull()
    // The element type is the first type element inside it, or UNKNOWN when either is absent.
    obj.elementType = colTypeElement?.firstChild?.siblings()?.filterIsInstance<SqlTypeElement>()?.firstOrNull()?.dataType ?: DataType.UNKNOWN
    val firstChild = colTypeElement?.firstChild?.elementType
    // VARYING or VARRAY as its first token marks a variable-size array; "TABLE OF NUMBER INDEX BY
    // PLS_INTEGER" has neither, but INDEX followed by a BY sibling makes it associative, and
    // anything else is a nested table.
    val isVArray = firstChild === OraTypes.ORA_VARYING || firstChild === OraTypes.ORA_VARRAY
    obj.typeKind = if (isVArray) {
      OraCollectionTypeKind.VARIABLE_SIZE_ARRAY
    }
    else if (findChild(typeDefinition as PsiElement?, OraTypes.ORA_INDEX)?.let { findSibling(it, OraTypes.ORA_BY) } != null) {
      OraCollectionTypeKind.ASSOCIATIVE_ARRAY
    }
    else {
      OraCollectionTypeKind.NESTED_TABLE
    }
  }

  private fun buildObjectType(obj: OraObjectType, source: DasObject, context: Context) {
    obj.buildBasicElement(source, context)
    // The supertype names are set only when the source is a parsed CREATE TYPE statement; the name
    // comes from the reference and the schema from its qualifier, each null if missing.
    val objectType = (source as? SqlCreateTypeStatementImpl)
    if (objectType != null) {
      val superObject = objectType.superTypeRef
      obj.superObjectName = superObject?.extractName()
      obj.superSchemaName = superObject?.qualifierExpression?.extractName()
    }

    assignSources(obj, context) { extractOraSource(source, OraObjectTypeSourceStart) }
  }

  private fun buildPackage(obj: OraPackage, source: DasObject, context: Context) {
    obj.buildBasicElement(source, context)
    assignSources(obj, context) { extractOraSource(source, OraPackageSourceStart) }
  }

  private fun buildPackageBody(obj: OraPackageBody, source: DasObject, context: Context) {
    obj.buildBasicElement(source, context)
    assignSources(obj, context) { extractOraSource(source, OraPackageBodySourceStart) }
  }

  private fun buildObjectTypeBody(obj: OraObjectTypeBody, source: DasObject, context: Context) {
    obj.buildBasicElement(source, context)
    assignSources(obj, context) { extractOraSource(source, OraObjectTypeBodySourceStart) }
  }

  /**
   * Type bodies and package bodies take their name from the owning type or package; the non-null
   * assertions throw NullPointerException when that owner is not set.
   */
  override fun assignName(obj: BasicModNamedElement, source: DasObject, context: Context) {
    when (obj) {
      is OraObjectTypeBody -> obj.name = obj.objectType!!.name
      is OraPackageBody -> obj.name = obj.`package`!!.name
      else -> super.assignName(obj, source, context)
    }
  }

  /**
   * The generic index build runs first; the indextype fields are set only for CREATE INDEX
   * statements.
   */
  private fun buildOraIndex(obj: OraIndex, source: DasObject, context: Context): Unit = with(obj) {
    buildIndex(obj, source, context)

    if (source !is SqlCreateIndexStatement) return

    // A stubbed index supplies the indextype name and owner directly, and the method returns
    // early.
    val sourceOraIndex = source.stubbed<OraIndex>()
    if (sourceOraIndex != null) {
      indextypeName = sourceOraIndex.indextypeName
      indextypeOwner = sourceOraIndex.indextypeOwner
      return
    }
    // Otherwise the INDEXTYPE reference child gives the name from its identifier child and the
    // owner from its reference-expression child; both stay null if the reference is absent.
    val indexTypeRef = SqlImplUtil.getChildOfType(source, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE)
    indextypeName = PsiTreeUtil.getChildOfType(indexTypeRef, SqlIdentifier::class.java)?.name
    indextypeOwner = PsiTreeUtil.getChildOfType(indexTypeRef, SqlReferenceExpression::class.java)?.name
  }
}

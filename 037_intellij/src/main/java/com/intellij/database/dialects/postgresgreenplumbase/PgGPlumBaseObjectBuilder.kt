/*
 * Builds the properties of Postgres/Greenplum-family model elements from an existing model object,
 * from a stubbed PSI element, or from a parsed SQL create statement. build sends each element to a
 * per-kind builder. Most builders first look for a ready data object: the source itself, or the
 * element of its green stub's definition stub. If there is none, they make a fresh data object of
 * the element's meta type, fill it by walking the create statement's child clauses, and copy its
 * properties onto the target. Triggers take two steps: buildTrigger records the called routine's
 * name in a shared weak map, and finalize later resolves that name to a routine id in the
 * trigger's schema, so finalize must run after build for the same trigger.
 */
package com.intellij.database.dialects.postgresgreenplumbase

import com.intellij.database.dialects.postgresbase.PgBaseObjectBuilder
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignDataWrapper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignServer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRule
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseUserMapping
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind
import com.intellij.database.model.BaseModel.LightBaseElement
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.DataType
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.SqlObjectBuilder.Context
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.postgres.PgTypes.*
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_CALL
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_NUMERIC_LITERAL
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_RETURNS_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_EVENT_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_TIME_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_WHERE_CLAUSE
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlOrderByClause
import com.intellij.sql.psi.SqlReferenceElementType
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.util.containers.ContainerUtil
import java.util.Random

/**
 * Any element kind not matched in build or finalize falls through to the base builder, so
 * subclasses only add to this dispatch.
 */
abstract class PgGPlumBaseObjectBuilder : PgBaseObjectBuilder() {

  /**
   * The first matching type wins, so an object that implements several of these model interfaces
   * goes to the earliest branch.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: Context) {
    when (obj) {
      is PgGPlumBaseRoutine -> buildRoutine(obj, source, context) 
      is PgGPlumBaseSequence -> buildSequence(obj, source, context)
      is PgGPlumBaseRole -> buildRole(obj, source, context)
      is PgGPlumBaseRule -> buildRule(obj, source, context)
      is PgGPlumBaseAggregate -> buildAggregate(obj, source, context)
      is PgGPlumBaseTrigger -> buildTrigger(obj, source, context)
      is PgGPlumBaseExtension -> buildExtension(obj, source, context)
      is PgGPlumBaseForeignDataWrapper -> buildForeignDataWrapper(obj, source, context)
      is PgGPlumBaseForeignServer -> buildForeignServer(obj, source, context)
      is PgGPlumBaseUserMapping -> buildUserMapping(obj, source, context)
      else -> super.build(obj, source, context)
    }
  }

  /**
   * The base routine properties are built first; this method then overlays the routine options and
   * sets the routine kind and return argument.
   */
  protected fun buildRoutine(obj: PgGPlumBaseRoutine, source: DasObject, context: Context) {
    super.buildRoutine(obj, source, context)
    // A source that is already a routine model object is used as is. A stubbed PSI element
    // contributes the element of its green stub, but only when that stub is a definition stub of
    // the right type. Anything else yields null, so the options are parsed from the statement
    // instead.
    val stub: PgGPlumBaseRoutine? = when (source) {
      is PgGPlumBaseRoutine -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseRoutine
      else -> null
    }
    // Only procedure-statement sources have clauses walked here. Because generateSequence with a
    // null seed is empty, any other source leaves the fresh data object's defaults in place.
    val src = stub ?: ((obj as BasicElement).metaObject.newDataObject() as PgGPlumBaseRoutine).also {
      val configParameters = mutableListOf<String>()
      // Each top-level child of the statement is classified by its first token.
      for (clause in generateSequence((source as? SqlCreateProcedureStatement)?.firstChild) { it.nextSibling }) {
        when (clause.firstChild?.elementType) {
          // A SET clause may hold several assignments; the text of each one among the clause's
          // children is collected in order.
          PG_SET -> {
            var next: PsiElement? = clause.firstChild
            while (next != null) {
              if (next.elementType == PG_SET_ASSIGNMENT) {
                configParameters += next.text
              }
              next = next.nextSibling
            }
          }
          // A clause starting with NOT is read as NOT LEAKPROOF; a clause starting with LEAKPROOF
          // sets it to true.
          PG_NOT -> it.isLeakproof = false
          PG_LEAKPROOF -> it.isLeakproof = true
          PG_STRICT -> it.isStrict = true
          // True only when a DEFINER token is found from the clause's first token onward, so
          // SECURITY INVOKER and EXTERNAL SECURITY INVOKER both give false.
          PG_SECURITY, PG_EXTERNAL -> it.isSecurityDefiner = clause.firstChild.findSibling(PG_DEFINER) != null
          // A COST clause with no readable number falls back to 100.0.
          PG_COST -> it.cost = clause.firstChild.findNumberInSiblings()?.toFloat() ?: 100.0f
          PG_LANGUAGE -> it.languageName = clause.lastChild?.let { last -> extractName(last) }
        }
      }
      it.configurationParameters = configParameters
    }

    // The options are copied from one object whichever path produced it, so stub-based and parsed
    // builds set the same properties.
    obj.configurationParameters = src.configurationParameters
    obj.isLeakproof = src.isLeakproof
    obj.isStrict = src.isStrict
    obj.isSecurityDefiner = src.isSecurityDefiner
    obj.cost = src.cost
    obj.languageName = src.languageName

    // A function statement is a function and other create statements are procedures; stubs and
    // model objects keep their own routine kind, and anything else is treated as a procedure.
    val isProcedure = when (source) {
      is SqlCreateFunctionStatementImpl -> false
      is SqlCreateProcedureStatement -> true
      is DasRoutine -> source.routineKind == DasRoutine.Kind.PROCEDURE
      else -> true
    }
    // The routine kind is written only when building the full model, not stubs.
    if (!context.isStubBuilder)
      obj.routineKind = if (isProcedure) DasRoutine.Kind.PROCEDURE else DasRoutine.Kind.FUNCTION
    if (isProcedure) {
      // Light elements and stub building are skipped. Otherwise a procedure gets a return argument
      // typed "record" when any argument matches PgOutArgument, and "void" otherwise. For example,
      // a procedure with an OUT parameter gets "record".
      if (!context.isStubBuilder && obj !is LightBaseElement) {
        val arg = obj.createOrGetReturnArgument()
        arg.dataType = DataTypeFactory.of(if (obj.arguments.has(PgOutArgument)) "record" else "void")
      }
    }
  }

  /**
   * Basic element properties are built before the sequence-specific ones.
   */
  private fun buildSequence(obj: PgGPlumBaseSequence, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    val stub = when (source) {
      is PgGPlumBaseSequence -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseSequence
      else -> null
    }
    // Inside this initializer, source still means the parameter, because the new val is not yet in
    // scope. After it, source means the data object whose properties are copied below.
    val source = stub ?: ((obj as BasicElement).metaObject.newDataObject() as PgGPlumBaseSequence).also {
      // A non-statement source passes null, and buildSequenceIdentity then returns an identity
      // with every bound null.
      it.sequenceIdentity = (source as? SqlCreateStatement).buildSequenceIdentity()

      for (clause in generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }) {
        // Only SqlClause children are examined; tokens and whitespace between clauses are skipped.
        if (clause !is SqlClause) continue
        when (clause.firstChild?.elementType) {
          PG_CYCLE -> it.isCycled = true
          // OWNED BY counts as owned only when it names a column reference.
          PG_OWNED -> it.isOwnedByColumn = clause.findChild(SQL_COLUMN_REFERENCE) != null
          // A CACHE clause without a number that fits in a Long gives a cache size of 1.
          PG_CACHE -> it.cacheSize = findNumber(clause) ?: 1L
          // The sequence type is the display name of the AS clause's type element, or UNKNOWN when
          // the clause has no type element.
          PG_AS -> it.dataType = (clause.findChild(SqlElementTypes.SQL_TYPE_ELEMENT) as? SqlTypeElement)
                                   ?.displayName
                                   ?.let { name -> DataTypeFactory.of(name) }
                                 ?: DataType.UNKNOWN
        }
      }
    }

    obj.sequenceIdentity = source.sequenceIdentity
    obj.isCycled = source.isCycled
    obj.isOwnedByColumn = source.isOwnedByColumn
    obj.cacheSize = source.cacheSize
    obj.dataType = source.dataType
  }
  
  /**
   * Each bound stays null unless its clause appears, and a repeated clause overwrites the earlier
   * value. The argument order passed to SequenceIdentity.of is minimum, start, increment, maximum,
   * which differs from the declaration order.
   */
  private fun SqlCreateStatement?.buildSequenceIdentity(): SequenceIdentity {
    var minimum: Long? = null
    var maximum: Long? = null
    var start: Long? = null
    var increment: Long? = null

    for (clause in generateSequence(this?.firstChild) { it.nextSibling }) {
      if (clause !is SqlClause) continue

      when (clause.firstChild?.elementType) {
        PG_MINVALUE -> minimum = findNumber(clause)
        PG_MAXVALUE -> maximum = findNumber(clause)
        PG_START -> start = findNumber(clause)
        PG_INCREMENT -> increment = findNumber(clause)
      }
    }
    
    return SequenceIdentity.of(minimum, start, increment, maximum)
  }

  /**
   * The text of the numeric literal that findChild returns is parsed as a Long, so a decimal such
   * as "1.5" or a value outside the Long range gives null.
   */
  protected fun findNumber(source: PsiElement?): Long? =
    source.findChild(SQL_NUMERIC_LITERAL)?.text?.toLongOrNull() 

  protected fun buildRole(obj: PgGPlumBaseRole, source: DasObject, context: Context) {
    val stub: PgGPlumBaseRole? = when (source) {
      is PgGPlumBaseRole -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseRole
      else -> null
    }
    // The same shadowing applies: the parameter is read inside the initializer and the data object
    // after it.
    val source = stub ?: ((obj as BasicElement).metaObject.newDataObject() as PgGPlumBaseRole).also {
      for (clause in generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }) {
        if (clause !is SqlClause) continue

        when (clause.firstChild?.elementType) {
          PG_SUPERUSER -> it.isSuperRole = true
          // NOINHERIT only clears the flag; without the clause, the fresh data object's default is
          // kept.
          PG_NOINHERIT -> it.isInherit = false
          PG_CREATEROLE -> it.isCreateRole = true
          PG_CREATEDB -> it.isCreateDb = true
          PG_LOGIN -> it.isCanLogin = true
          PG_NOLOGIN -> it.isCanLogin = false
          // CONNECTION LIMIT takes the number after LIMIT, or -1 when none is found.
          PG_CONNECTION -> it.connectionLimit = clause.firstChild.findSibling(PG_LIMIT).findNumberInSiblings()?.toLong() ?: -1L
          // VALID UNTIL keeps the string found after UNTIL, as text.
          PG_VALID -> it.validUntil = clause.firstChild.findSibling(PG_UNTIL).findString()
        }
      }
    }
    obj.isSuperRole = source.isSuperRole
    obj.isInherit = source.isInherit
    obj.isCreateRole = source.isCreateRole
    obj.isCreateDb = source.isCreateDb
    obj.isCanLogin = source.isCanLogin
    obj.connectionLimit = source.connectionLimit
    obj.validUntil = source.validUntil
  }

  private fun buildRule(obj: PgGPlumBaseRule, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    val stub = when (source) {
      is PgGPlumBaseRule -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseRule
      else -> null
    }
    // A stub already holds the rule's turn, events and condition, so they are copied directly.
    if (stub != null) {
      obj.turn = stub.turn
      obj.events = stub.events
      obj.condition = stub.condition
    }
    else {
      var turn: TrigTurn? = null
      var mask: TrigEvent? = null
      var condition: String? = null
      for (clause in generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }) {
        when (clause.elementType) {
          // INSTEAD maps to INSTEAD_OF and ALSO to ALSO; any other first token gives a null turn.
          SQL_TRIGGER_TIME_CLAUSE -> turn = when (clause.firstChild?.elementType) {
            PG_INSTEAD -> TrigTurn.INSTEAD_OF
            PG_ALSO -> TrigTurn.ALSO
            else -> null
          }
          // The event is read from the last child of the event clause, so only a single event is
          // recognised.
          SQL_TRIGGER_EVENT_CLAUSE -> mask = when (clause.lastChild?.elementType) {
            PG_SELECT -> TrigEvent.SELECT
            PG_DELETE -> TrigEvent.DELETE
            PG_UPDATE -> TrigEvent.UPDATE
            PG_INSERT -> TrigEvent.INSERT
            else -> null
          }
          // The condition is the text of the first SqlExpression among the WHERE clause's
          // children, or null if there is none.
          SQL_WHERE_CLAUSE -> {
            var expression = clause.firstChild
            while (expression != null && expression !is SqlExpression) {
              expression = expression.nextSibling
            }
            condition = (expression as? SqlExpression)?.text
          }
        }
      }
      obj.turn = turn
      // The single parsed event becomes a one-element set; an unrecognised event gives an empty
      // set.
      obj.events = mask?.let { setOf(it) } ?: emptySet()
      obj.condition = condition
    }
    
    // The lambda supplies the whole statement text as a composite source, and only when the source
    // is a create statement.
    assignSources(obj, context) { (source as? SqlCreateStatement)?.text?.let { asComposite(it) } }
  }

  protected fun buildAggregate(obj: PgGPlumBaseAggregate, source: DasObject, context: Context) {
    val stub: PgGPlumBaseAggregate? = when (source) {
      is PgGPlumBaseAggregate -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseAggregate
      else -> null
    }
    val source = stub ?: ((obj as BasicElement).metaObject.newDataObject() as PgGPlumBaseAggregate).also {
      // Unlike the other builders, any PSI element's children are walked here, not only create
      // statements.
      for (clause in generateSequence((source as? PsiElement)?.firstChild) { it.nextSibling }) {
        when (clause.elementType) {
          // directArgs is the index of the first ORDER BY clause among the parameter-list children
          // kept by PgAggregateParameterOrOrderBy. If two kept parameters come before it, the
          // index and directArgs are 2. Without ORDER BY, indexOfFirst gives -1, and an ORDER BY
          // at index 0 also fails takeIf, so directArgs is left unchanged in both cases.
          SqlElementTypes.SQL_PARAMETER_LIST -> clause.children
            .asSequence()
            .filter(PgAggregateParameterOrOrderBy)
            .indexOfFirst { it is SqlOrderByClause }
            .takeIf { it > 0 }
            ?.let { args -> it.directArgs = args }
          SQL_GENERIC_SETTINGS_CLAUSE -> {
            var next = clause.firstChild
            while (next != null) {
              when (next.elementType) {
                PG_SFUNC -> it.transition = (findFunctionReference(next)?.fullName)
                // INITCOND prefers a string literal. Otherwise the number found among the
                // following siblings is converted to Int and back to text.
                PG_INITCOND -> it.initialValue =
                  (next.findString() ?: next.findNumberInSiblings()?.toInt()?.toString())
                PG_SORTOP -> it.sortOperator =
                  findReference(next, SqlElementTypes.SQL_OPERATOR_REFERENCE)?.fullName
                // HYPOTHETICAL marks the aggregate as a hypothetical-set aggregate.
                PG_HYPOTHETICAL -> it.aggregateKind = PgAggregateKind.HYPO_SET
              }
              next = next.nextSibling
            }
          }
          SQL_RETURNS_CLAUSE -> {
            var next = clause.firstChild
            while (next != null) {
              when (next.elementType) {
                // The state type is taken from the type element that follows STYPE, and is only
                // assigned when one is found.
                PG_STYPE -> (next.findSibling(SqlElementTypes.SQL_TYPE_ELEMENT) as? SqlTypeElement)?.dataType
                  ?.let { type -> it.transitionDataType = type }
                // The final function name is the full name of the call's callable reference, and
                // null when that callable is not a reference expression.
                PG_FINALFUNC -> next.findSibling(SQL_FUNCTION_CALL)
                  ?.let { call ->
                    it.final = ((call as? SqlFunctionCallExpression)?.callableExpression as? SqlReferenceExpression)
                      .asReferenceData()?.fullName
                  }
              }
              next = next.nextSibling
            }
          }
        }
      }
    }
    obj.transition = source.transition
    obj.transitionDataType = source.transitionDataType
    obj.final = source.final
    obj.initialValue = source.initialValue
    obj.sortOperator = source.sortOperator
    obj.aggregateKind = source.aggregateKind
    obj.directArgs = source.directArgs
  }

  /**
   * The reference is searched for among the siblings from source onward.
   */
  protected fun findFunctionReference(source: PsiElement): Reference? =
    findReference(source, SqlElementTypes.SQL_FUNCTION_REFERENCE)

  private fun findReference(source: PsiElement, type: SqlReferenceElementType): Reference? =
    (source.findSibling(type) as? SqlReferenceExpression)?.asReferenceData()

  /**
   * Null is returned when there is no identifier name. name and qualifier use the elements' names,
   * while fullName joins the qualifier text and identifier text with a dot: qualifier s with
   * identifier f gives "s.f", and no qualifier gives just "f".
   */
  protected fun SqlReferenceExpression?.asReferenceData(): Reference? {
    if (this == null) return null
    val name = identifier?.name ?: return null
    return Reference(qualifierExpression?.name, name, listOfNotNull(qualifierExpression?.text, identifier?.text).joinToString("."))
  }

  data class Reference(val qualifier: String?, val name: String, val fullName: String)

  // trigger -> name of the routine it calls, resolved to a routine id in finalize
  private val triggerRoutines = ContainerUtil.createConcurrentWeakMap<PgGPlumBaseTrigger, String>()

  /**
   * The cast selects the base buildTrigger overload; calling with the PgGPlumBaseTrigger type
   * would recurse into this method.
   */
  protected fun buildTrigger(obj: PgGPlumBaseTrigger, source: DasObject, context: Context) {
    buildTrigger(obj as BasicModTrigger, source, context)
    /**
     * The routine name is the name element of the trigger's procedure call, and null when the
     * source is not a trigger statement or the procedure is not a function call.
     */
    val routineName = (source as? SqlCreateTriggerStatement)?.triggerProcedure.let { ((it as? SqlFunctionCallExpression)?.nameElement)?.name }
    if (!context.isStubBuilder) {
      // With no routine name, the id is set to 0 immediately. Otherwise the name waits in the map
      // until finalizeTrigger, and stub building records neither.
      if (routineName == null) obj.callRoutineId = 0L
      else triggerRoutines.put(obj, routineName)
    }
  }

  /**
   * Triggers are finalized only here, without calling the base finalize; every other element is
   * passed to the base implementation.
   */
  override fun finalize(obj: BasicModElement) {
    if (obj is PgGPlumBaseTrigger)
      finalizeTrigger(obj)
    else
      super.finalize(obj)
  }

  private fun finalizeTrigger(obj: PgGPlumBaseTrigger) {
    // A trigger with no map entry is left unchanged, which covers triggers built during stub
    // building or with no routine name.
    val name = triggerRoutines[obj] ?: return
    // An existing routine with that name in the trigger's schema is used; otherwise a new routine
    // with that name is created. A trigger without a schema throws here.
    val routine = obj.schema!!.routines.get(name) ?: obj.schema!!.routines.createNewOne()!!.also { it.name = name }
    // Long.MIN_VALUE marks a routine with no id yet, and it is given a random id so the trigger
    // has something to point at.
    if (routine.objectId == Long.MIN_VALUE) routine.objectId = Random().nextLong()
    obj.callRoutineId = routine.objectId
  }

  private fun buildExtension(obj: PgGPlumBaseExtension, source: DasObject, context: Context) {
    val stub: PgGPlumBaseExtension? = when (source) {
      is PgGPlumBaseExtension -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseExtension
      else -> null
    }
    // A stub provides the schema name and version directly; otherwise both are parsed.
    if (stub != null) {
      obj.schemaName = stub.schemaName
      obj.version = stub.version
    }
    else {
      var schemaName: String? = null
      var version: String? = null
      for (clause in generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }) {
        when (clause.elementType) {
          SQL_CLAUSE -> {
            var next = clause.firstChild
            while (next != null) {
              when (next.elementType) {
                // The version is the string found after the VERSION token inside a generic clause.
                PG_VERSION -> version = next.findString()
              }
              next = next.nextSibling
            }
          }
          // The SCHEMA token appears at the top level of the statement, and the schema name is
          // read from its following siblings.
          PG_SCHEMA -> schemaName = clause.findSchemaInSiblings()
        }
      }
      obj.schemaName = schemaName
      obj.version = version
    }

    // Available updates and the schema id are reset whichever path was taken.
    obj.availableUpdates = emptyList()
    obj.schemaId = Long.MIN_VALUE
  }

  private fun buildForeignDataWrapper(obj: PgGPlumBaseForeignDataWrapper, source: DasObject, context: Context) {
    val stub: PgGPlumBaseForeignDataWrapper? = when (source) {
      is PgGPlumBaseForeignDataWrapper -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseForeignDataWrapper
      else -> null
    }
    val source = stub ?: ((obj as BasicElement).metaObject.newDataObject() as PgGPlumBaseForeignDataWrapper).also {
      for (clause in generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }) {
        when (clause.elementType) {
          // A HANDLER with no function reference sets both handler and handlerSchema to null;
          // VALIDATOR below behaves the same way.
          PG_HANDLER -> (findFunctionReference(clause))
            .let { qualifier ->
              it.handler = qualifier?.name
              it.handlerSchema = qualifier?.qualifier
            }
          PG_VALIDATOR -> (findFunctionReference(clause))
            .let { qualifier ->
              it.validator = qualifier?.name
              it.validatorSchema = qualifier?.qualifier
            }
          PG_OPTIONS -> it.options = (findOptions(clause))
        }
      }
    }
    obj.handler = source.handler
    obj.handlerSchema = source.handlerSchema
    obj.validator = source.validator
    obj.validatorSchema = source.validatorSchema
    obj.options = source.options
  }

  private fun buildForeignServer(obj: PgGPlumBaseForeignServer, source: DasObject, context: Context) {
    val stub = when (source) {
      is PgGPlumBaseForeignServer -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseForeignServer
      else -> null
    }
    val source = stub ?: ((obj as BasicElement).metaObject.newDataObject() as PgGPlumBaseForeignServer).also {
      for (clause in generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }) {
        when (clause.elementType) {
          SQL_CLAUSE -> {
            when (clause.firstChild?.elementType) {
              // TYPE and VERSION are keywords that start a generic clause, and each value is the
              // string that follows it.
              PG_TYPE -> it.type = clause.firstChild.findString()
              PG_VERSION -> it.version = clause.firstChild.findString()
            }
          }
          PG_OPTIONS -> it.options = (findOptions(clause))
        }
      }
    }
    obj.type = source.type
    obj.options = source.options
    obj.version = source.version
  }

  private fun buildUserMapping(obj: PgGPlumBaseUserMapping, source: DasObject, context: Context) {
    val stub: PgGPlumBaseUserMapping? = when (source) {
      is PgGPlumBaseUserMapping -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseUserMapping
      else -> null
    }
    val source: PgGPlumBaseUserMapping = stub ?: ((obj as BasicElement).metaObject.newDataObject() as PgGPlumBaseUserMapping).also {
      for (clause in generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }) {
        when (clause.elementType) {
          // The user named after FOR is taken from a user reference or from one of the USER,
          // CURRENT_USER or PUBLIC keywords.
          PG_FOR -> it.user = (findUser(clause))
          PG_OPTIONS -> it.options = (findOptions(clause))
        }
      }
    }
    obj.user = source.user
    obj.options = source.options
  }

  /**
   * Only local table columns get serial handling; other typed elements use the base logic.
   */
  override fun buildTypedType(obj: BasicModTypedElement, source: DasObject, context: Context) {
    if (obj is PgGPlumBaseLocalTableColumn) {
      var originType = extractType(source)
      var serial = false
      // Serial aliases are matched without regard to case and mapped to their integer types. For
      // example, "BIGSERIAL" or "serial8" becomes bigint, "serial4" becomes int and "serial2"
      // becomes smallint.
      if (originType.typeName.equals("bigserial", true) || originType.typeName.equals("serial8", true)) {
        originType = DataTypeFactory.of("bigint")
        serial = true
      }
      else if (originType.typeName.equals("serial", true) || originType.typeName.equals("serial4", true)) {
        originType = DataTypeFactory.of("int")
        serial = true
      }
      else if (originType.typeName.equals("smallserial", true) || originType.typeName.equals("serial2", true)) {
        originType = DataTypeFactory.of("smallint")
        serial = true
      }
      // The data type is written only outside stub building, but the sequence name below is
      // written in both modes.
      if (!context.isStubBuilder) {
        obj.dataType = originType
      }
      // Serial columns get the literal "unknown" as their sequence name because the real name is
      // not known here; other columns get null.
      obj.belongingSequenceName = if (serial) "unknown" else null
    } else {
      super.buildTypedType(obj, source, context)
    }
  }

  /**
   * A user reference sibling's name takes priority. Otherwise the first USER, CURRENT_USER or
   * PUBLIC token from source onward is returned as lowercase text, and null is returned when none
   * is found.
   */
  private fun findUser(source: PsiElement): String? {
    (source.findSibling(SqlElementTypes.SQL_USER_REFERENCE) as? SqlReferenceExpression)?.let { return it.name }
    var next: PsiElement? = source
    while (next != null) {
      when (next.node.elementType) {
        PG_USER -> return "user"
        PG_CURRENT_USER -> return "current_user"
        PG_PUBLIC -> return "public"
      }
      next = next.nextSibling
    }
    return null
  }

  /**
   * The work is done by the generic findOptions, with PgOptionNameToken as the option-name token.
   * The lambda returns null when only skipped elements remain.
   */
  private fun findOptions(source: PsiElement): List<String> {
    // skips the starting element, string literals and whitespace
    return findOptions(source, { start ->
      var next: PsiElement? = start
      // The next == start test lets the loop step past the starting element on its first pass
      // before it applies the literal and whitespace checks.
      while (next != null && (next == start || next.elementType == SqlElementTypes.SQL_STRING_LITERAL || next.elementType == SqlElementTypes.WHITE_SPACE)) {
        next = next.nextSibling
      }
      next 
    }, PgOptionNameToken)
  }
}

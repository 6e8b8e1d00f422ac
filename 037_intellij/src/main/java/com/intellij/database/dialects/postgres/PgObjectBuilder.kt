/*
 * Fills PostgreSQL model objects (columns, routines, roles, aggregates, access methods,
 * materialized views, triggers) from a source object. `build` picks a private builder by the
 * target's runtime type and hands any other type to the Greenplum-shared base builder. Every
 * builder except the materialized-view one first looks for a model counterpart of the same kind:
 * the source itself, or the element behind its definition green stub. When it finds one, it copies
 * the attributes over. When it does not, it walks the PSI children of the SQL statement and reads
 * keyword element types to work out the same attributes. In an introspector context, the trigger
 * builder skips the base trigger build and the UPDATE OF column resolution.
 */
package com.intellij.database.dialects.postgres

import com.intellij.database.dialects.postgres.model.PgAccessMethod
import com.intellij.database.dialects.postgres.model.PgAggregate
import com.intellij.database.dialects.postgres.model.PgLikeStoredTable
import com.intellij.database.dialects.postgres.model.PgLocalTableColumn
import com.intellij.database.dialects.postgres.model.PgMatView
import com.intellij.database.dialects.postgres.model.PgRole
import com.intellij.database.dialects.postgres.model.PgRoutine
import com.intellij.database.dialects.postgres.model.PgTrigger
import com.intellij.database.dialects.postgres.model.properties.PgIdentityKind
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind
import com.intellij.database.dialects.postgresgreenplumbase.PgGPlumBaseObjectBuilder
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAccessMethodType
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.script.CompositeText
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbSqlUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.postgres.PgElementTypes
import com.intellij.sql.dialects.postgres.PgTypes
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.util.containers.JBIterable

open class PgObjectBuilder : PgGPlumBaseObjectBuilder() {
  /**
   * Tells the base builder to use the Postgres lazy code-block element type.
   */
  override fun getLazyCodeBlock(): IElementType? = PgElementTypes.Misc.PG_LAZY_CODE_BLOCK

  /**
   * The first matching `is` branch wins, so a class that passes more than one check goes to the
   * earlier builder.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    when (obj) {
      is PgLocalTableColumn -> buildColumn(obj, source, context)
      is PgRoutine -> buildRoutine(obj, source, context)
      is PgRole -> buildRole(obj, source, context)
      is PgAggregate -> buildAggregate(obj, source, context)
      is PgAccessMethod -> buildAccessMethod(obj, source, context)
      is PgMatView -> buildMatView(obj, source, context)
      is PgTrigger -> buildTrigger(obj, source, context)
      else -> super.build(obj, source, context)
    }
  }

  private fun buildColumn(obj: PgLocalTableColumn, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)

    // Gets the counterpart column from a model column or a definition stub. Any other source, or a
    // stub whose element is not a PgLocalTableColumn, gives null and falls through to PSI parsing.
    val stubbed: PgLocalTableColumn? = when (source) {
      is PgLocalTableColumn -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgLocalTableColumn
      else -> null
    }

    if (stubbed != null) {
      obj.identityKind = stubbed.identityKind
      obj.isNotNull = stubbed.isNotNull
    }
    else {
      // Keeps the not-null flag set by buildBasicElement, because the identity check below can
      // only add to it and never clear it.
      val wasNotNull = obj.isNotNull
      var identityKind: PgIdentityKind? = null
      // A source that is not an SqlColumnDefinition leaves tmp null, so the loop never runs and
      // identityKind stays null.
      var tmp = (source as? SqlColumnDefinition)?.firstChild
      while (tmp != null) {
        val maybeClause = tmp
        if (maybeClause is SqlClause) {
          var child = maybeClause.firstChild
          while (child != null) {
            // Inside any clause, a GENERATED token that has a PG_ALWAYS found through findSibling
            // gives ALWAYS. Otherwise it needs PG_BY and then PG_DEFAULT to give BY_DEFAULT. A
            // later GENERATED token overwrites an earlier result.
            if (child.elementType === PgTypes.PG_GENERATED) {
              val always = findSibling(child, PgTypes.PG_ALWAYS)
              if (always != null) {
                identityKind = PgIdentityKind.ALWAYS
              }
              else {
                val byDefaultStart = findSibling(child, PgTypes.PG_BY)
                if (byDefaultStart != null && findSibling(byDefaultStart, PgTypes.PG_DEFAULT) != null) {
                  identityKind = PgIdentityKind.BY_DEFAULT
                }
              }
            }

            child = child.nextSibling
          }
        }

        tmp = tmp.nextSibling
      }

      obj.identityKind = identityKind
      // An identity column is always not-null. For example, BY_DEFAULT with wasNotNull false
      // stores true, while a column with no identity keeps its previous flag.
      obj.isNotNull = identityKind != null || wasNotNull
    }
  }

  private fun buildTrigger(obj: PgTrigger, source: DasObject, context: SqlObjectBuilder.Context) {
    // The inherited trigger attributes are built only outside the introspector. The
    // Postgres-specific fields below are filled in both cases.
    if (!context.isIntrospector) super.buildTrigger(obj, source, context)

    // Same counterpart lookup as for columns. When it succeeds, both fields are copied as they
    // are, even in an introspector context.
    val stubbed: PgTrigger? = when (source) {
      is PgTrigger -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgTrigger
      else -> null
    }

    if (stubbed != null) {
      obj.columnIndices = stubbed.columnIndices
      obj.whenCondition = stubbed.whenCondition
    }
    else {
      // Collects the 1-based positions of the columns listed after UPDATE OF.
      val columnIndices = ArrayList<Long?>()
      var whenCondition: String? = null

      if (source is SqlCreateTriggerStatement) {
        val table: PgLikeStoredTable? = obj.parent
        // Names are matched with the parent table's casing rules. Without a parent, the no-casing
        // provider is used.
        val casingProvider = table?.let { BasicMixinElement.getCasingProvider(it) }
                             ?: DasUtil.NO_CASING_PROVIDER

        var c = source.firstChild
        while (c != null) {
          val elementType = c.elementType
          if (elementType === SqlCompositeElementTypes.SQL_TRIGGER_EVENT_CLAUSE) {
            // Column lists are resolved only outside the introspector, which matches the guarded
            // assignment of columnIndices further down.
            if (!context.isIntrospector) {
              val update = findChild(c, PgTypes.PG_UPDATE)
              if (update != null) {
                val of = findSibling(update, PgTypes.PG_OF)
                if (of != null) {
                  var column = findSibling(of, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE) as? SqlReferenceExpression
                  // Candidate columns come from the statement's own target table. If there is no
                  // table, the list is empty, every lookup gives 0, and nothing is added.
                  val columns = source.getTable()?.getDasChildren(ObjectKind.COLUMN) ?: JBIterable.empty()

                  while (column != null) {
                    // byName builds a predicate from the reference's name, whether it is quoted,
                    // and the casing provider. It is tested against each table column in order.
                    val condition = DbSqlUtil.byName<DasObject>(column!!.getName(),
                                                     DbSqlUtil.isQuoted(column as SqlNameElement),
                                                     null,
                                                     casingProvider)

                    // 1-based column position, 0 when the column is not found
                    val col = columns.indexOfFirst { it: DasObject? -> condition.value(it) } + 1L
                    // Unresolved names are dropped, so the result can be shorter than the written
                    // list. For example, a table (a, b, c) with UPDATE OF c, x gives [3].
                    if (col != 0L) columnIndices.add(col)
                    // The search starts at the next sibling so the current reference is not found
                    // again. A null result ends the loop.
                    column = findSibling(column.nextSibling, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE) as? SqlReferenceExpression
                  }
                }
              }
            }
          }
          else if (elementType === PgTypes.PG_WHEN_CLAUSE) {
            // The stored condition is the text of the first SqlExpression that follows the WHEN
            // keyword. If the statement has several WHEN clauses, the last one wins.
            val `when` = findChild(c, PgTypes.PG_WHEN)
            if (`when` != null) {
              var tmp = `when`
              while (tmp != null && tmp !is SqlExpression) {
                tmp = tmp.nextSibling
              }
              if (tmp != null) whenCondition = tmp.getText()
            }
          }
          c = c.nextSibling
        }
      }

      // In an introspector context, columnIndices is left untouched, but whenCondition is still
      // overwritten, possibly with null.
      if (!context.isIntrospector) obj.columnIndices = columnIndices
      obj.whenCondition = whenCondition
    }
  }

  private fun buildMatView(obj: PgMatView, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    // The materialized view's sources come from the original text of its view query in the source.
    assignSources(obj, context) { getViewQuery(source, CompositeText.Kind.ORIGINAL_TEXT) }
  }

  private fun buildAccessMethod(obj: PgAccessMethod, source: DasObject, context: SqlObjectBuilder.Context) {
    // Without a counterpart, a fresh data object from the meta object is filled from the CREATE
    // statement's clauses. This makes stubbed non-null, so the type and handler are always copied.
    val stubbed: PgAccessMethod = when (source) {
      is PgAccessMethod -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgAccessMethod
      else -> null
    } ?: run {
      val element = obj.metaObject.newDataObject() as PgAccessMethod
      val el = source as? SqlCreateStatement
      var child = el?.firstChild
      while (child != null) {
        if (child.elementType === SqlElementTypes.SQL_CLAUSE) {
          var it = child.getFirstChild()
          while (it != null) {
            val elementType = it.elementType
            // Only an INDEX token sets the type here. Otherwise the type keeps whatever default
            // newDataObject gave it.
            if (elementType === PgTypes.PG_INDEX) {
              element.setType(PgAccessMethodType.INDEX)
            }
            else if (elementType === PgTypes.PG_HANDLER) {
              // The handler is stored as the full name of the referenced function, or null when no
              // reference is found.
              val reference = findFunctionReference(it)
              element.setHandler(reference?.fullName)
            }
            it = it.getNextSibling()
          }
        }
        child = child.getNextSibling()
      }
      element
    }

    obj.type = stubbed.getType()
    obj.handler = stubbed.getHandler()
  }

  private fun buildAggregate(obj: PgAggregate, source: DasObject, context: SqlObjectBuilder.Context) {
    // The base aggregate attributes are built first, and the code below adds the Postgres-specific
    // ones on top.
    super.buildAggregate(obj, source, context)

    val stubbed: PgAggregate = when (source) {
      is PgAggregate -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgAggregate
      else -> null
    } ?: run {
      // Same fallback as for access methods: a fresh data object is filled from PSI and then
      // copied field by field like a real counterpart.
      val element = obj.metaObject.newDataObject() as PgAggregate
      val el = source as? SqlCreateStatement
      var child = el?.firstChild
      while (child != null) {
        // Only tokens directly inside generic settings clauses are read. Each option keyword sets
        // one attribute from the tokens around it.
        if (child.elementType === SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE) {
          var it = child.getFirstChild()
          while (it != null) {
            val elementType = it.elementType

            if (elementType === PgTypes.PG_FINALFUNC_EXTRA) {
              element.setFinalExtra(true)
            }
            else if (elementType === PgTypes.PG_COMBINEFUNC) {
              element.setCombine(findFunctionReference(it)?.fullName)
            }
            else if (elementType === PgTypes.PG_SERIALFUNC) {
              element.setSerialization(findFunctionReference(it)?.fullName)
            }
            else if (elementType === PgTypes.PG_DESERIALFUNC) {
              element.setDeserialization(findFunctionReference(it)?.fullName)
            }
            else if (elementType === PgTypes.PG_MSFUNC) {
              element.setMovingTransition(findFunctionReference(it)?.fullName)
            }
            else if (elementType === PgTypes.PG_MINVFUNC) {
              element.setInverseTransition(findFunctionReference(it)?.fullName)
            }
            else if (elementType === PgTypes.PG_MSTYPE) {
              (findSibling(it, SqlElementTypes.SQL_TYPE_ELEMENT) as? SqlTypeElement)?.getDataType()?.let { type ->
                element.setMovingStateType(type)
              }
            }
            else if (elementType === PgTypes.PG_SSPACE) {
              // A missing or unparsable number stores 0 instead of leaving the size unset.
              element.setStateSize(findNumberInSiblings(it)?.toLong() ?: 0)
            }
            else if (elementType === PgTypes.PG_MSSPACE) {
              element.setMovingStateSize(findNumberInSiblings(it)?.toLong() ?: 0)
            }
            else if (elementType === PgTypes.PG_MFINALFUNC) {
              element.setMovingFinal(findFunctionReference(it)?.fullName)
            }
            else if (elementType === PgTypes.PG_MFINALFUNC_EXTRA) {
              element.setMovingFinalExtra(true)
            }
            else if (elementType === PgTypes.PG_MINITCOND) {
              // A string literal is used first. If there is none, a number is truncated to an
              // integer and turned into text, so 2.5 becomes "2".
              var s = findString(it)
              if (s == null) s = findNumberInSiblings(it)?.toInt()?.toString()

              element.setMovingInitialValue(s)
            }
            else if (elementType === PgTypes.PG_PARALLEL) {
              // Reads the keyword after PARALLEL. A missing keyword gives UNSAFE.
              element.concurrencyKind = findConcurrencyKind(it)
            }
            it = it.getNextSibling()
          }
        }
        child = child.getNextSibling()
      }
      element
    }

    // Every attribute is assigned, so a value the PSI scan did not find takes the fresh data
    // object's default.
    obj.combine = stubbed.getCombine()
    obj.serialization = stubbed.getSerialization()
    obj.deserialization = stubbed.getDeserialization()
    obj.isFinalExtra = stubbed.isFinalExtra()
    obj.movingTransition = stubbed.getMovingTransition()
    obj.inverseTransition = stubbed.getInverseTransition()
    obj.movingStateType = stubbed.getMovingStateType()
    obj.stateSize = stubbed.getStateSize()
    obj.movingStateSize = stubbed.getMovingStateSize()
    obj.movingFinal = stubbed.getMovingFinal()
    obj.isMovingFinalExtra = stubbed.isMovingFinalExtra()
    obj.movingInitialValue = stubbed.getMovingInitialValue()
    obj.concurrencyKind = stubbed.getConcurrencyKind()
  }

  /**
   * Scans from the given element through its following siblings and returns on the first SAFE,
   * RESTRICTED or UNSAFE token. For example, "PARALLEL RESTRICTED" gives RESTRICTED. If none of
   * them appears, the result is UNSAFE.
   */
  private fun findConcurrencyKind(element: PsiElement): PgRoutineConcurrencyKind {
    var child: PsiElement? = element
    while (child != null) {
      val node = child.getNode()
      val elementType = node.getElementType()

      if (elementType === PgTypes.PG_SAFE) {
        return PgRoutineConcurrencyKind.SAFE
      }
      else if (elementType === PgTypes.PG_RESTRICTED) {
        return PgRoutineConcurrencyKind.RESTRICTED
      }
      else if (elementType === PgTypes.PG_UNSAFE) {
        return PgRoutineConcurrencyKind.UNSAFE
      }

      child = child.getNextSibling()
    }

    return PgRoutineConcurrencyKind.UNSAFE
  }

  private fun buildRole(obj: PgRole, source: DasObject, context: SqlObjectBuilder.Context) {
    // The base role attributes come first. Only REPLICATION and BYPASSRLS are added here.
    super.buildRole(obj, source, context)

    val stubbed: PgRole? = when (source) {
      is PgRole -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgRole
      else -> null
    }

    if (stubbed != null) {
      obj.isReplication = stubbed.isReplication
      obj.isBypassRls = stubbed.isBypassRls
    }
    else {
      var isReplication = false
      var isBypassRls = false
      val el = source as? SqlCreateStatement
      var it = el?.firstChild
      while (it != null) {
        // Only the first child of each clause is checked, so a flag counts only when its keyword
        // starts the clause. Both flags default to false.
        if (it is SqlClause) {
          val c = it.firstChild
          val elementType = c.elementType
          if (elementType === PgTypes.PG_REPLICATION) {
            isReplication = true
          }
          else if (elementType === PgTypes.PG_BYPASSRLS) {
            isBypassRls = true
          }
        }
        it = it.nextSibling
      }

      obj.isReplication = isReplication
      obj.isBypassRls = isBypassRls
    }
  }

  private fun buildRoutine(obj: PgRoutine, source: DasObject, context: SqlObjectBuilder.Context) {
    // The base routine attributes come first. Concurrency, window status and the row estimate are
    // added here.
    super.buildRoutine(obj, source, context)

    val stubbed: PgRoutine? = when (source) {
      is PgRoutine -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgRoutine
      else -> null
    }

    if (stubbed != null) {
      obj.concurrencyKind = stubbed.concurrencyKind
      obj.isWindow = stubbed.isWindow
      obj.rows = stubbed.rows
    }
    else {
      val assignments = ArrayList<String?>()
      // These are the defaults when the clause is absent: UNSAFE, not a window function, a row
      // estimate of 0, and not set-returning.
      var concurrencyKind = PgRoutineConcurrencyKind.UNSAFE
      var isWindow = false
      var rows = 0f
      var isSet = false
      val el = source as? SqlCreateProcedureStatement
      var child = el?.firstChild
      while (child != null) {
        val s = child.getFirstChild()
        // Childless children are skipped with an explicit advance, because the continue jumps past
        // the nextSibling step at the bottom of the loop.
        if (s == null) {
          child = child.getNextSibling()
          continue
        }

        val type = s.elementType

        // Collects the text of every SET assignment sibling that follows the SET keyword.
        if (type === PgTypes.PG_SET) {
          var cur: PsiElement? = s
          while (cur != null) {
            if (cur.elementType === PgTypes.PG_SET_ASSIGNMENT) {
              assignments.add(cur.getText())
            }
            cur = cur.getNextSibling()
          }
        }
        else if (type === PgTypes.PG_PARALLEL) {
          concurrencyKind = findConcurrencyKind(s)
        }
        else if (type === PgTypes.PG_WINDOW) {
          isWindow = true
        }
        else if (type === PgTypes.PG_ROWS) {
          // The row estimate is the first number found near ROWS, or 0 when there is none.
          rows = findNumberInSiblings(s) ?: 0f
        }
        else if (type === PgTypes.PG_RETURNS) {
          // The routine counts as set-returning when its return type element starts with SETOF.
          isSet = findChild(child, SqlCompositeElementTypes.SQL_TYPE_ELEMENT)?.firstChild?.elementType === PgTypes.PG_SETOF
        }
        child = child.nextSibling
      }

      // For example, RETURNS SETOF integer with no ROWS clause stores 1000, while ROWS 50 keeps 50
      // and a scalar return without ROWS keeps 0.
      obj.concurrencyKind = concurrencyKind
      obj.isWindow = isWindow
      // set-returning routines without an explicit ROWS estimate default to 1000
      obj.rows = if (rows == 0f && isSet) 1000f else rows
    }
  }
}

/*
 * Function objects that the MySQL family's introspector runs as steps. Some act on the root or a
 * schema; others take one query row each and write it into the model. Mark and sweep pairs wrap a
 * family's refresh, marking its children pending before rows are read and removing those still
 * pending afterwards. Row handlers find the owning table, routine or index by name through a
 * NameCache and skip rows whose owner is absent. The two collectors gather consecutive rows of one
 * index or constraint and hand the finished group to the retriever when a row of another one
 * arrives, so their rows must come grouped by owner.
 */
package com.intellij.database.dialects.mysqlbase.introspector

import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.base.introspector.NameCache
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseConstraint
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseLikeTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.script.CompositeText
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.util.text.nullize
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Predicate
import java.util.regex.Pattern

/** The column's "on update" clause in the extra text of information_schema.columns. */
internal val ON_UPDATE: Pattern = Pattern.compile("on update (\\w+(?:\\(\\d*\\))?)", Pattern.CASE_INSENSITIVE)
/** An integer default with leading zeros: group 1 is the number without them. */
internal val TRIM_ZEROES: Pattern = Pattern.compile("0*(\\d+)")

/**
 * Star-projected, so the row handlers accept a retriever for any schema type.
 */
private typealias Retriever = MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<*>

/**
 * Null stays null; any other text is wrapped as original composite text for sourceText.
 */
private fun String?.source() = this?.let { BaseIntrospectionFunctions.toCompositeText(it, CompositeText.Kind.ORIGINAL_TEXT) }

/** Marks a family's children as pending (before the rows are read) or drops those still pending (after). */
internal open class MysqlBaseFamilyCleanup(private val before: Boolean) : (ModFamily<*>) -> Unit {
  /**
   * The same class serves both halves; the flag fixed at construction chooses between marking and
   * sweeping.
   */
  override fun invoke(family: ModFamily<*>) = if (before) family.markChildrenAsSyncPending() else family.removeSyncPendingChildren()
}

/**
 * Each family has a Mark and a Sweep; the refresh works only when the Mark runs on a family before
 * its rows are read and the Sweep runs on that same family after.
 */
internal object MysqlMarkTables : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepTables : MysqlBaseFamilyCleanup(false)
internal object MysqlMarkColumns : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepColumns : MysqlBaseFamilyCleanup(false)
internal object MysqlMarkTableDetails : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepTableDetails : MysqlBaseFamilyCleanup(false)
internal object MysqlMarkTableConstraintColumns : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepTableConstraintColumns : MysqlBaseFamilyCleanup(false)
internal object MysqlMarkRoutines : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepRoutines : MysqlBaseFamilyCleanup(false)
internal object MysqlMarkRoutineParameters : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepRoutineParameters : MysqlBaseFamilyCleanup(false)
internal object MysqlMarkRoutineParametersFromSource : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepRoutineParametersFromSource : MysqlBaseFamilyCleanup(false)
internal object MysqlMarkTriggers : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepTriggers : MysqlBaseFamilyCleanup(false)
internal object MysqlMarkEvents : MysqlBaseFamilyCleanup(true)
internal object MysqlSweepEvents : MysqlBaseFamilyCleanup(false)

/** Whether the server has information_schema.parameters. */
internal class MysqlParametersTableCheck(private val root: MysqlBaseRoot) : (DBTransaction) -> Boolean {
  /**
   * A non-null lookup result means the table exists; null means it does not.
   */
  override fun invoke(tran: DBTransaction) = MysqlBaseIntroQueries.retrieveParametersTableExists(tran, root) != null
}

internal class MysqlSchemasQuery(private val queries: MysqlBaseIntroQueries)
  : (DBTransaction) -> List<MysqlBaseIntroQueries.Schema> {
  override fun invoke(tran: DBTransaction) = queries.retrieveSchemas(tran)
}

/** The root's casing from lower_case_table_names: 0 names kept and compared as written, 1 kept in lower case, 2 compared in lower case. */
internal class MysqlCasingSetter<R : MysqlBaseRoot>(private val casing: Int?) : (R) -> Unit {
  override fun invoke(root: R) {
    // Any other value, null included, returns before touching the root, so its casing stays as it
    // was; for example, 1 passes LOWER as both arguments of Casing.create.
    val case = when (casing) { 0 -> Case.EXACT; 1 -> Case.LOWER; 2 -> Case.MIXED; else -> return }
    root.defaultCasing = Casing.create(case, case)
  }
}

internal class MysqlCollationsRetriever<R : MysqlBaseRoot>(private val introspector: MysqlBaseIntrospector<*, *>,
                                                                              private val tran: DBTransaction) : (R) -> Unit {
  override fun invoke(root: R) {
    // Collations that no row reaches stay pending and are removed by the sweep at the end.
    root.collations.markChildrenAsSyncPending()
    MysqlBaseIntroQueries.processCollations(tran, root) { c ->
      root.collations.createOrGet(c.collation_name).apply {
        // A null charset name stays null; any other is interned by dbIntern, which
        // with(introspector) brings into scope.
        charset = c.character_set_name?.let { with(introspector) { it.dbIntern() } }
        isDefaultForCharset = c.is_default
      }
    }
    root.collations.removeSyncPendingChildren()
  }
}

/** The users by their grantees ('name'@'host'). */
internal class MysqlUsersRetriever<R : MysqlBaseRoot>(private val introspector: MysqlBaseIntrospector<*, *>,
                                                                         private val tran: DBTransaction) : (R) -> Unit {
  override fun invoke(root: R) {
    root.users.markChildrenAsSyncPending()
    MysqlBaseIntroQueries.processUsers(tran) { u ->
      val at = u.grantee.lastIndexOf('@')
      with(introspector) {
        // A grantee without '@' gets the host %.
        if (at < 0) root.users.createOrGet(u.grantee.unescape(), "%")
        else root.users.createOrGet(u.grantee.substring(0, at).unescape(), u.grantee.substring(at + 1).unescape())
      }
    }
    root.users.removeSyncPendingChildren()
  }
}

/** Reads each grant of the current account; the first grant's grantee is the account's user. */
internal class MysqlCurrentGrantReader(private val introspector: MysqlBaseIntrospector<*, *>,
                                                                 private val objectGrants: MutableList<com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant>,
                                                                 private val roleGrants: MutableList<com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant>,
                                                                 private val cur: AtomicReference<MysqlBaseUser?>,
                                                                 private val root: MysqlBaseRoot) : (String) -> Unit {
  override fun invoke(grant: String) {
    // parseGrant fills the two grant lists and calls back with a name and host; only a callback
    // made while cur is still null creates or fetches a user, so later grantees never replace the
    // first.
    introspector.parseGrant(grant, objectGrants, roleGrants) { u, h ->
      if (cur.get() == null) cur.set(with(introspector) { root.users.createOrGet(u, h) })
    }
  }
}

internal class MysqlUserMatch(private val u: String, private val h: String) : Predicate<MysqlBaseUser> {
  /**
   * Name and host must both be equal exactly, case included, so a user a with host % does not
   * match a with host localhost.
   */
  override fun test(user: MysqlBaseUser) = user.name == u && user.host == h
}

/** The schema's steps: 1 tables and views, 2 their columns, 3 keys and indices, 4 routines, triggers and events,
 *  5 routine parameters, 6 what the tables' sources tell, 7 sources, 8 routine sources (for their parameters). */
internal class MysqlTablesStep<S : MysqlBaseSchema>(private val r: MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<S>) : (S) -> Unit {
  override fun invoke(s: S) = r.retrieveTables(s)
}
internal class MysqlColumnsStep<S : MysqlBaseSchema>(private val r: MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<S>) : (S) -> Unit {
  override fun invoke(s: S) = r.retrieveColumns(s)
}
internal class MysqlTableDetailsStep<S : MysqlBaseSchema>(private val r: MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<S>) : (S) -> Unit {
  override fun invoke(s: S) = r.retrieveTableDetails(s)
}
internal class MysqlRoutinesTriggersEventsStep<S : MysqlBaseSchema>(private val r: MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<S>) : (S) -> Unit {
  override fun invoke(s: S) {
    // Within this one step, routines come first, then triggers, then events.
    r.retrieveRoutines(s)
    r.retrieveTriggers(s)
    r.retrieveEvents(s)
  }
}
internal class MysqlRoutineParametersStep<S : MysqlBaseSchema>(private val r: MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<S>) : (S) -> Unit {
  override fun invoke(s: S) = r.retrieveRoutineParameters(s)
}
internal class MysqlTableSourceInfoStep<S : MysqlBaseSchema>(private val r: MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<S>) : (S) -> Unit {
  override fun invoke(s: S) = r.retrieveInfoFromTableSrc(s)
}
internal class MysqlSourcesStep<S : MysqlBaseSchema>(private val r: MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<S>) : (S) -> Unit {
  override fun invoke(s: S) {
    r.retrieveViewSources(s)
    r.retrieveRoutineSources(s)
    r.retrieveTriggerSources(s)
    r.retrieveEventSources(s)
  }
}
internal class MysqlRoutineSourcesStep<S : MysqlBaseSchema>(private val r: MysqlBaseIntrospector<*, *>.MysqlSchemaRetriever<S>) : (S) -> Unit {
  override fun invoke(s: S) = r.retrieveRoutineSources(s)
}

internal class MysqlTableApplier(private val r: Retriever, private val schema: MysqlBaseSchema)
  : (MysqlBaseIntroQueries.Table) -> Unit {
  override fun invoke(t: MysqlBaseIntroQueries.Table) {
    r.applyTable(schema, t)
  }
}

/** Each column into its table or view (rows come by table). */
internal class MysqlColumnApplier(
  private val r: Retriever, private val schema: MysqlBaseSchema, private val tableCache: NameCache<BasicElement>,
  private val tables: ModNamingFamily<out MysqlBaseTable>, private val views: ModNamingFamily<out MysqlBaseLikeTable>,
) : (MysqlBaseIntroQueries.Column) -> Unit {
  override fun invoke(c: MysqlBaseIntroQueries.Column) {
    // Tables are tried before views through the cache, so consecutive rows of one table look it up
    // once; no element, or one that is not a like-table, drops the column row.
    val table = tableCache.get(c.table_name) { tables[it] ?: views[it] } as? MysqlBaseLikeTable ?: return
    r.applyColumn(table, c)
  }
}

/** Collects the rows of one index; when the next index starts, the collected one is set up. */
internal class MysqlIndexRowsCollector(
  private val r: Retriever, private val tableCache: NameCache<MysqlBaseTable?>, private val idxCache: NameCache<MysqlBaseIndex?>,
  private val idxCols: MutableList<MysqlBaseIntroQueries.IndexColumn>, private val schema: MysqlBaseSchema,
) : (MysqlBaseIntroQueries.IndexColumn) -> Unit {
  override fun invoke(c: MysqlBaseIntroQueries.IndexColumn) {
    // A NUL joins the two names so different pairs cannot collide: table ab with index c gives ab
    // NUL c, while table a with index bc gives a NUL bc.
    val key = c.table_name + "\u0000" + c.index_name
    if (key != idxCache.name) {
      // A new key hands the rows gathered for the previous index to setUpIdx before the cache
      // moves on; the collector never flushes the last group itself.
      r.setUpIdx(idxCache.v, idxCols)
      // Only tables are searched, not views; a missing table leaves the cached index null.
      idxCache.get(key) { tableCache.get(c.table_name) { n -> schema.tables[n] }?.indices?.createOrGet(c.index_name) }
    }
    // Rows of an index whose table is missing are dropped rather than gathered.
    if (idxCache.v != null) idxCols.add(c)
  }
}

/** A descending index column. */
internal object MysqlDescendingIndexColumn : (MysqlBaseIntroQueries.IndexColumn) -> Boolean {
  /**
   * Only an exact upper-case D counts; A, any other text or null is not descending.
   */
  override fun invoke(c: MysqlBaseIntroQueries.IndexColumn) = c.collation == "D"
}

/** Primary and unique keys, and foreign keys with their rules. */
internal class MysqlConstraintReader(
  private val r: Retriever, private val tableCache: NameCache<MysqlBaseTable?>, private val schema: MysqlBaseSchema,
) : (MysqlBaseIntroQueries.Constraint) -> Unit {
  override fun invoke(c: MysqlBaseIntroQueries.Constraint) {
    // Constraints of tables missing from the schema are skipped.
    val table = tableCache.get(c.table_name) { schema.tables[it] } ?: return
    // Upper-casing makes the match case-blind; any other type matches no branch and is ignored.
    when (c.constraint_type.uppercase()) {
      "PRIMARY KEY" -> table.keys.createOrGet(c.constraint_name).isPrimary = true
      "UNIQUE" -> table.keys.createOrGet(c.constraint_name).isPrimary = false
      "FOREIGN KEY" -> table.foreignKeys.createOrGet(c.constraint_name).apply {
        onUpdate = r.asCascadeRule(c.update_rule)
        onDelete = r.asCascadeRule(c.delete_rule)
      }
    }
  }
}

/** Collects the columns of one key or foreign key; when the next starts, the collected one is set up. */
internal class MysqlConstraintColumnsCollector(
  private val tableCache: NameCache<MysqlBaseTable?>, private val conCache: NameCache<MysqlBaseConstraint?>,
  private val conCols: MutableList<MysqlBaseIntroQueries.ConstraintColumn>, private val r: Retriever, private val schema: MysqlBaseSchema,
) : (MysqlBaseIntroQueries.ConstraintColumn) -> Unit {
  override fun invoke(c: MysqlBaseIntroQueries.ConstraintColumn) {
    val key = c.table_name + "\u0000" + c.constraint_name
    if (key != conCache.name) {
      // When a row of another constraint arrives, the gathered columns of the previous one go to
      // setUpConstraint; as with indexes, the last group is never flushed here.
      r.setUpConstraint(conCache.v, conCols)
      conCache.get(key) {
        val table = tableCache.get(c.table_name) { n -> schema.tables[n] }
        // A row naming a referenced table is a foreign key column; any other goes to the keys
        // family, which holds primary and unique keys.
        if (c.referenced_table_name != null) table?.foreignKeys?.createOrGet(c.constraint_name) else table?.keys?.createOrGet(c.constraint_name)
      }
    }
    if (conCache.v != null) conCols.add(c)
  }
}

internal class MysqlRoutineFiller(private val r: Retriever, private val schema: MysqlBaseSchema)
  : (MysqlBaseIntroQueries.Routine) -> Unit {
  override fun invoke(c: MysqlBaseIntroQueries.Routine) {
    schema.routines.createOrGet(c.routine_name).apply {
      // The type is compared ignoring case; anything but FUNCTION makes a procedure.
      routineKind = if (c.routine_type.equals("FUNCTION", true)) DasRoutine.Kind.FUNCTION else DasRoutine.Kind.PROCEDURE
      // An empty comment becomes null.
      comment = c.routine_comment.nullize()
      definer = c.definer
      // Only functions get a return argument, typed from dtd_identifier; a procedure row leaves
      // any existing return argument untouched.
      if (routineKind == DasRoutine.Kind.FUNCTION) createOrGetReturnArgument().dataType = DataTypeFactory.of(c.dtd_identifier)
    }
  }
}

/** Each parameter into its routine (rows come by routine, in position order). */
internal class MysqlParameterFiller(
  private val routineCache: NameCache<MysqlBaseRoutine?>, private val schema: MysqlBaseSchema,
) : (MysqlBaseIntroQueries.Parameter) -> Unit {
  override fun invoke(p: MysqlBaseIntroQueries.Parameter) {
    // The routine is looked up by the row's specific_name; parameters of routines absent from the
    // schema are dropped.
    val routine = routineCache.get(p.specific_name) { schema.routines[it] } ?: return
    routine.arguments.renewAt(p.ordinal_position, p.parameter_name).apply {
      // The mode is upper-cased, so out or Out gives OUT, and inout gives INOUT; any other mode,
      // IN included, gives IN.
      argumentDirection = when (p.parameter_mode.uppercase()) { "OUT" -> ArgumentDirection.OUT; "INOUT" -> ArgumentDirection.INOUT; else -> ArgumentDirection.IN }
      dataType = DataTypeFactory.of(p.dtd_identifier)
    }
  }
}

/** A generated column, whose expression the table's source tells. */
internal object MysqlGeneratedColumn : Predicate<MysqlBaseTableColumn> {
  /**
   * Any kind other than NORMAL matches, which is wider than isComputed in the model util, since
   * that accepts only the two generated kinds.
   */
  override fun test(c: MysqlBaseTableColumn) = c.columnKind != com.intellij.database.model.properties.ColumnKind.NORMAL
}

/** The model's column of the source's column definition. */
internal class MysqlDefinedColumnMatch(private val def: SqlColumnDefinition)
  : Predicate<MysqlBaseTableColumn> {
  /**
   * Names compare ignoring case, so a definition of ID matches the model's column id.
   */
  override fun test(c: MysqlBaseTableColumn) = c.name.equals(def.name, true)
}

internal class MysqlViewSourceSetter(private val r: Retriever, private val schema: MysqlBaseSchema)
  : (MysqlBaseIntroQueries.View) -> Unit {
  override fun invoke(v: MysqlBaseIntroQueries.View) {
    // A view not in the schema is skipped; this setter never creates one.
    val view = schema.views[v.table_name] ?: return
    view.definer = v.definer
    // A null definition clears the source text.
    view.sourceText = v.view_definition.source()
  }
}

internal class MysqlRoutineSourceSetter(private val schema: MysqlBaseSchema) : (MysqlBaseIntroQueries.Routine) -> Unit {
  override fun invoke(c: MysqlBaseIntroQueries.Routine) {
    // Only routines already in the schema get source text; others are skipped, not created.
    schema.routines[c.routine_name]?.sourceText = c.routine_definition.source()
  }
}

internal class MysqlTriggerSourceSetter(private val tableCache: NameCache<MysqlBaseTable?>,
                                                                                      private val schema: MysqlBaseSchema) : (MysqlBaseIntroQueries.Trigger) -> Unit {
  override fun invoke(t: MysqlBaseIntroQueries.Trigger) {
    // The trigger is found through get, not createOrGet, so a table or trigger the earlier steps
    // did not create is skipped.
    tableCache.get(t.event_object_table) { schema.tables[it] }?.triggers?.get(t.trigger_name)?.sourceText = t.action_statement.source()
  }
}

internal class MysqlEventSourceSetter(private val schema: MysqlBaseSchema) : (MysqlBaseIntroQueries.Event) -> Unit {
  override fun invoke(e: MysqlBaseIntroQueries.Event) {
    schema.events[e.event_name]?.sourceText = e.event_definition.source()
  }
}

/** Each trigger into its table: row triggers, before or after their event. */
internal class MysqlTriggerFiller(
  private val tableCache: NameCache<MysqlBaseTable?>, private val r: Retriever, private val schema: MysqlBaseSchema,
) : (MysqlBaseIntroQueries.Trigger) -> Unit {
  override fun invoke(t: MysqlBaseIntroQueries.Trigger) {
    // Only tables are searched; a trigger on a missing table is skipped.
    val table = tableCache.get(t.event_object_table) { schema.tables[it] } ?: return
    table.triggers.createOrGet(t.trigger_name).apply {
      // AFTER in any case gives AFTER_ROW; any other timing gives BEFORE_ROW.
      turn = if (t.action_timing.equals("AFTER", true)) TrigTurn.AFTER_ROW else TrigTurn.BEFORE_ROW
      // The events are the TrigEvent constants whose name equals the row's event text ignoring
      // case; text matching none gives an empty set.
      events = TrigEvent.values().filter { it.name.equals(t.event_manipulation, true) }.toSet()
      definer = t.definer
    }
  }
}

internal class MysqlEventFiller(private val r: Retriever, private val schema: MysqlBaseSchema)
  : (MysqlBaseIntroQueries.Event) -> Unit {
  override fun invoke(e: MysqlBaseIntroQueries.Event) {
    schema.events.createOrGet(e.event_name).apply {
      comment = e.event_comment.nullize()
      definer = e.definer
      // Only a recurring event gets an interval, written as value then field: 1 and DAY give 1
      // DAY, and a one-time event's interval is null.
      interval = if (e.recurring) "${e.interval_value} ${e.interval_field}" else null
      starts = e.starts
      ends = e.ends
      status = r.getEventStatus(e.status)
      // A null preserve flag counts as false.
      isPreserve = e.preserve == true
      lastExecuted = e.last_executed
    }
  }
}

/*
 * Builds description strings and project-tree labels for MySQL-family model objects on top of the
 * shared description service. content routes each element to a per-kind describer. Each describer
 * adds the properties it handles to context.described, then adds dialect fields after the base
 * text. The routine, trigger and view overrides call the inherited describer first and then add a
 * definer. updatePresentation gives user nodes a host suffix in place of the base presentation.
 */
package com.intellij.database.dialects.mysqlbase.model

import com.intellij.database.Dbms
import com.intellij.database.model.DasObject
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.view.DbNodeDescriptor
import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment
import com.intellij.openapi.project.Project

class MysqlBaseDescriptionService : DescriptionService() {

  override fun content(e: BasicElement, context: Context) = when (e) {
    is MysqlBaseSchema -> describeMysqlSchema(e, context)
    is MysqlBaseEvent -> describeMysqlEvent(e, context)
    is MysqlBaseUser -> describeMysqlUser(e, context)
    is MysqlBaseIndex -> describeMysqlIndex(e, context)
    is MysqlBaseTable -> describeMysqlTable(e, context)
    is MysqlBaseTableColumn -> describeMysqlTableColumn(e, context)

    else -> super.content(e, context)
  }

  private fun describeMysqlUser(e: MysqlBaseUser, context: Context): String {
    // HOST is counted as described even though this text is only the generic element description;
    // the host is shown in the tree label by describeUser instead.
    context.described += MysqlBaseUser.HOST
    return describeBasicElement(e)
  }

  override fun computedPrefix(column: BasicTableOrViewColumn, context: Context): String {
    return when (column) {
      is MysqlBaseTableColumn -> {
        context.described += MysqlBaseTableColumn.COLUMN_KIND
        // This when has no else branch, so a new ColumnKind constant stops it compiling until it
        // is handled here.
        when (column.columnKind) {
          // The trailing space lets the prefix run straight into the following text, so a virtual
          // generated column starts with "computed ".
          ColumnKind.GENERATED_VIRTUAL -> "computed "
          ColumnKind.GENERATED_STORED -> "computed by default "
          // the key kinds of the shared enum (Cassandra's) are plain columns here
          ColumnKind.NORMAL, ColumnKind.REGULAR, ColumnKind.PARTITIONING, ColumnKind.CLUSTERING -> ""
        }
      }
      else -> super.computedPrefix(column, context)
    }
  }

  /**
   * Each optional attribute is added as a keyword plus value only when set, and interval, starts
   * and ends go in backticks. For example, definer root, interval "1 hour" and preserve give
   * "event definer root interval `1 hour` preserve".
   */
  private fun describeMysqlEvent(e: MysqlBaseEvent, context: Context): String {
    context.described += MysqlBaseEvent.DEFINER
    context.described += MysqlBaseEvent.INTERVAL
    context.described += MysqlBaseEvent.STARTS
    context.described += MysqlBaseEvent.ENDS
    context.described += MysqlBaseEvent.STATUS
    context.described += MysqlBaseEvent.PRESERVE
    context.described += MysqlBaseEvent.LAST_EXECUTED
    var res = "event"
    if (e.definer != null) res += " definer ${e.definer}"
    if (e.interval != null) res += " interval `${e.interval}`"
    if (e.starts != null) res += " starts `${e.starts}`"
    if (e.ends != null) res += " ends `${e.ends}`"
    if (e.status != null) res += " status ${e.status}"
    if (e.isPreserve) res += " preserve"
    // LAST_EXECUTED is marked described above either way, but its value only shows when
    // context.withSurrogates is true.
    if (e.lastExecuted != null && context.withSurrogates) res += " last_exec ${e.lastExecuted}"
    return res
  }

  /**
   * User nodes get only describeUser and skip the base presentation update.
   */
  override fun updatePresentation(project: Project, o: DasObject, presentation: PresentationData) {
    when (o) {
      is MysqlBaseUser -> describeUser(presentation, o)
      else -> super.updatePresentation(project, o, presentation)
    }

  }

  private fun describeUser(presentation: PresentationData, o: MysqlBaseUser) {
    // drop a trailing blank fragment so the host follows the user name directly
    (presentation.coloredText.lastOrNull() as? ColoredFragment)?.let {
      if (it.text?.isBlank() == true) presentation.coloredText.removeAt(presentation.coloredText.lastIndex)
    }
    // A null host shows as "%", so user "app" reads "app@%". With host "localhost" it reads
    // "app@localhost".
    presentation.addText("@${o.host ?: "%"}", DbNodeDescriptor.INFO_ATTRS)
  }

  /**
   * COLLATION is marked described but not rendered. An engine is shown only when it differs,
   * ignoring case, from the dbms default: "MemSQL" for MEMSQL roots, otherwise "InnoDB". So
   * "innodb" on MySQL is left out and "MyISAM" adds " engine MyISAM". A null root adds nothing.
   */
  private fun describeMysqlSchema(s: MysqlBaseSchema, context: Context): String {
    var res = describeBasicElement(s)
    context.described += MysqlBaseSchema.COLLATION
    s.root?.let {
      var def = if (it.dbms == Dbms.MEMSQL) "MemSQL" else "InnoDB"
      (it.defaultEngine?.takeUnless { ce -> ce.equals(def, ignoreCase = true) })?.let { e -> res += " engine $e" }
      (it.defaultTmpEngine?.takeUnless { ce -> ce.equals(def, ignoreCase = true) })?.let { e -> res += " tmpEngine $e" }
    }
    return res
  }

  private fun describeMysqlTable(t: MysqlBaseTable, context: Context): String {
    context.described += MysqlBaseTable.ENGINE
    context.described += MysqlBaseTable.COLLATION
    // Engine and collation follow the generic table text, each only when non-null.
    var res = describeTable(t, context)
    if (t.engine != null) res += " engine ${t.engine}"
    if (t.collation != null) res += " collate ${t.collation}"
    return res
  }

  private fun describeMysqlIndex(t: MysqlBaseIndex, context: Context): String {
    context.described += MysqlBaseIndex.TYPE
    // The index type, when set, goes after the generic index description.
    var res = describeIndex(t, context)
    if (t.type != null) res += " type ${t.type}"
    return res
  }

  private fun describeMysqlTableColumn(c: MysqlBaseTableColumn, context: Context): String {
    context.described += MysqlBaseTableColumn.ON_UPDATE
    context.described += MysqlBaseTableColumn.COLLATION
    // The on-update clause and collation follow the generic column text, each only when non-null.
    var res = describeTableOrViewColumn(c, context)
    if (c.onUpdate_2 != null) res += " on update ${c.onUpdate_2}"
    if (c.collation != null) res += " collate ${c.collation}"
    return res
  }

  override fun describeRoutine(r: BasicRoutine, context: Context): String {
    var res = super.describeRoutine(r, context)
    // DEFINER is marked described for any routine, but a definer is added only for
    // MysqlBaseRoutine instances that have one. The trigger and view overrides below follow the
    // same pattern.
    context.described += MysqlBaseRoutine.DEFINER
    if (r is MysqlBaseRoutine && r.definer != null) res += " definer ${r.definer}"
    return res
  }

  override fun describeTrigger(trig: BasicTrigger, context: Context): String {
    var res = super.describeTrigger(trig, context)
    context.described += MysqlBaseTrigger.DEFINER
    if (trig is MysqlBaseTrigger && trig.definer != null) res += " definer ${trig.definer}"
    return res
  }

  override fun describeView(view: BasicView, context: Context): String {
    var res = super.describeView(view, context)
    context.described += MysqlBaseView.DEFINER
    if (view is MysqlBaseView && view.definer != null) res += " definer ${view.definer}"
    return res
  }
}

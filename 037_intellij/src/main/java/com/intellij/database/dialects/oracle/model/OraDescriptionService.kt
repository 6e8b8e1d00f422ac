/*
 * Builds Oracle-specific description text and project-tree decorations for model elements:
 * clusters, tables, materialized views and logs, indexes, sequences, inner routines, synonyms and
 * DB links. The content overload picks a describe method by element type. Each describe method
 * first records the properties it renders in context.described, then builds its string. Other
 * elements fall through to the base DescriptionService. updatePresentation follows the same
 * dispatch for tree nodes, setting icons and appending info text. options and suffix add Oracle
 * flags and a "depends on" line, and formatAdditionalPropertyValue masks hex-looking DB link
 * passwords.
 */
package com.intellij.database.dialects.oracle.model

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dialects.oracle.model.properties.OraTableType
import com.intellij.database.dialects.oracle.model.properties.TableOrganization
import com.intellij.database.model.ClusterType
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.psi.DbPresentation
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.psi.DbSynonymImpl
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.StringFun
import com.intellij.database.view.DbNodeDescriptor
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.SimpleTextAttributes

import icons.DatabaseIcons

import org.apache.commons.lang.text.StrBuilder

class OraDescriptionService : DescriptionService() {
  /**
   * The first matching branch wins, so an element that is an instance of several listed types is
   * described by the earliest one.
   */
  override fun content(e: BasicElement, context: Context): String = when (e) {
    is OraCluster -> describeOraCluster(e, context)
    is OraClusterColumn -> describeOraClusterColumn(e, context)
    is OraTable -> describeOraTable(e, context)
    is OraMatLog -> describeOraMatLog(e, context)
    is OraMatView -> describeOraMatView(e, context)
    is OraIndex -> describeOraIndex(e, context)
    is OraClusterIndex -> describeOraClusterIndex(e, context)
    is OraSequence -> describeOraSequence(e, context)
    is OraInnerRoutine -> describeOraInnerRoutine(e, context)
    is OraSynonym -> describeOraSynonym(e, context)
    is OraDbLink -> describeDbLink(e, context)
    else -> super.content(e, context)
  }

  /**
   * Only decorates the given presentation; elements without an Oracle branch get the base
   * decoration.
   */
  override fun updatePresentation(project: Project, o: DasObject, presentation: PresentationData) {
    when(o) {
      is OraTable -> describeOraTable(presentation, o)
      is OraSequence -> describeOraSequence(presentation, o)
      is OraInnerRoutine -> describeOraInnerRoutine(presentation, o, project)
      is OraSynonym -> describeOraSynonym(project, presentation, o)
      is OraDbLink -> describeDbLink(presentation, o)
      else -> super.updatePresentation(project, o, presentation)
    }
  }

  /**
   * The three flag properties are recorded as described even when false, and a tag is appended
   * only when the flag is set; for example an invalid synonym yields the base options plus "
   * [invalid]".
   */
  override fun options(e: BasicElement, context: Context): String {
    context.described.add(OraSourceAware.OBFUSCATED)
    context.described.add(OraMatView.PREBUILT)
    context.described.add(OraSynonym.INVALID)
    return super.options(e, context) +
           (if (e is OraSourceAware && e.isObfuscated) " [obfuscated]" else "") +
           (if (e is OraMatView && e.isPrebuilt) " [prebuilt]" else "") +
           (if (e is OraSynonym && e.isInvalid) " [invalid]" else "")
  }

  /**
   * The dependency line comes before the base suffix, is indented one step deeper than
   * context.indent and ends with eoln; it is omitted when dependsOnNames returns null.
   */
  override fun suffix(e: BasicElement, context: Context): String {
    var s = ""
    if (e is OraSourceAware) {
      context.described.add(OraSourceAware.DEPENDS_ON_IDS)
      val dep = dependsOnNames(e, context.withSurrogates)
      if (dep != null) s = "${context.indent}$indentStep^ depends on $dep$eoln"
    }
    return s + super.suffix(e, context)
  }

  /**
   * For the two password properties, a value made only of hex digits is shown as "hashed password"
   * unless surrogates are requested. Any other value, including a null turned into the text
   * "null", is returned as is.
   */
  override fun formatAdditionalPropertyValue(e: BasicElement, context: Context, property: BasicMetaProperty<*>, value: Any?): String {
    if (property == OraDbLink.CONNECT_USER_PASSWORD || property == OraDbLink.AUTH_USER_PASSWORD) {
      val s = value.toString()
      if (!context.withSurrogates && s matches HEX_PATTERN) return "hashed password"
      return s
    }
    return super.formatAdditionalPropertyValue(e, context, property, value)
  }

  /**
   * Resolves each dependency id in the element's database and names it plainly if it lives in the
   * same schema, otherwise as schema.name. Names are sorted and joined with ", ", so ids resolving
   * to T1 (own schema) and HR.EMP give "HR.EMP, T1". Returns null when there are no ids or every
   * id was dropped. The element must have a database and schema whenever it has ids.
   */
  private fun dependsOnNames(oraSourceAware: OraSourceAware, withSurrogates: Boolean): String? {
    val ids = oraSourceAware.dependsOnIds
    if (ids.isEmpty()) return null
    val database = oraSourceAware.database!!
    val schema = oraSourceAware.schema!!
    val items = ids.mapNotNull {
      val o = database.findIdentifiedElement(it)
      // An unresolved id appears as its raw text only with surrogates; otherwise the null result
      // is filtered out by mapNotNull.
      if (o == null) if (withSurrogates) it.toString() else null
      else if (o.schema === schema) o.name
      else {
        "${o.schema?.name ?: "<unknown-schema>"}.${o.name}"
      }
    }.sorted()
    if (items.isEmpty()) return null
    return items.joinToString()
  }

  private fun describeOraCluster(cluster: OraCluster, context: Context): String {
    context.described.add(OraCluster.CLUSTER_TYPE)
    context.described.add(OraCluster.HASH_CARDINALITY)
    context.described.add(OraCluster.HASH_EXPRESSION)
    context.described.add(OraCluster.SINGLE_TABLE)
    context.described.add(OraCluster.BLOCK_SIZE)
    context.described.add(OraCluster.TABLESPACE_NAME)

    val columns = cluster.columns.names.joinToString()

    // Index clusters report block size, and hash clusters report the hash expression, or "column"
    // when there is none. Example: a hash cluster on A, B with no expression and cardinality 100
    // gives "hash cluster (A, B) hash by column cardinality 100". Other cluster types get the
    // plain form.
    when (cluster.clusterType) {
      ClusterType.INDEX -> return "index cluster ($columns) block size ${cluster.blockSize}"
      ClusterType.HASH -> {
        val exp = cluster.hashExpression
        var s = if (exp == null)
          "hash cluster ($columns) hash by column cardinality ${cluster.hashCardinality}"
        else
          "hash cluster ($columns) hash by ($exp) cardinality ${cluster.hashCardinality}"
        if (cluster.isSingleTable) s += " (single table)"
        return s
      }
      else -> {}
    }
    return "cluster ($columns)"
  }

  private fun describeOraClusterColumn(column: OraClusterColumn, context: Context): String {
    context.described.add(OraClusterColumn.DATA_TYPE)
    context.described.add(OraClusterColumn.SORTED)
    // The data type text, followed by " sort" for sorted cluster columns.
    var s = "${column.dataType}"
    if (column.isSorted) s += " sort"
    return s
  }

  fun describeOraTable(table: OraTable, context: Context): String {
    context.described.add(OraTable.ORGANIZATION)
    context.described.add(OraTable.TEMPORARY)
    context.described.add(OraTable.TEMPORARY_PRESERVE)
    context.described.add(OraTable.TABLE_TYPE)
    context.described.add(OraTable.SECONDARY)
    context.described.add(OraTable.TABLESPACE_NAME)
    // Clustered organization is checked before the temporary flags, so a clustered table is always
    // "cluster table". Only unclustered, non-temporary tables use the generic description.
    var d = when {
      table.organization === TableOrganization.ORA_CLUSTERED_BY_INDEX -> "cluster table"
      table.organization === TableOrganization.ORA_CLUSTERED_BY_HASH -> "cluster table"
      table.isTemporary && table.isTemporaryPreserve -> "temporary table (preserve rows)"
      table.isTemporary && !table.isTemporaryPreserve -> "temporary table"
      else -> describeTable(table, context)
    }
    // Type and secondary markers are appended after the base text; for example a temporary
    // preserve-rows MAT_VIEW secondary table gives "temporary table (preserve rows) (mat.view)
    // secondary".
    when (table.tableType) {
      OraTableType.MAT_LOG -> d += " (mat.log)"
      OraTableType.MAT_VIEW -> d += " (mat.view)"
      else -> {}
    }
    if (table.isSecondary) d += " secondary"
    return d
  }

  private fun describeOraTable(presentation: PresentationData, table: OraTable) {
    when (table.tableType) {
      OraTableType.MAT_VIEW -> presentation.setIcon(DatabaseIcons.MaterializedView)
      OraTableType.MAT_LOG -> presentation.setIcon(DatabaseIcons.MaterializedLog)
      else -> {}
    }
    // The materialized view is looked up by the table's own name in its schema; with no schema or
    // no matching prebuilt view, no text is added.
    if (table.tableType === OraTableType.MAT_VIEW) {
      val matViews = table.schema?.matViews
      val view = matViews?.get(table.name)
      if (view is OraMatView && view.isPrebuilt) presentation.addText("(pre-built)", DbNodeDescriptor.INFO_ATTRS)
    }
  }

  private fun describeOraMatLog(ml: OraMatLog, context: Context): String {
    context.described.add(OraMatLog.WITH_NEW_VALUES)
    context.described.add(OraMatLog.WITH_OBJECT_ID)
    context.described.add(OraMatLog.WITH_PRIMARY_KEY)
    context.described.add(OraMatLog.WITH_ROW_ID)
    context.described.add(OraMatLog.WITH_SEQUENCE)
    // The WITH options text, extended with " including new values" when that flag is set.
    var s = ml.withOptions()
    if (ml.isWithNewValues)
      s += " including new values"
    return s
  }

  private fun describeOraMatView(view: OraMatView, context: Context): String {
    context.described.add(OraMatView.REFRESH_METHOD)
    context.described.add(OraMatView.REFRESH_MODE)
    // The generic view description and the refresh specification, separated by one space.
    return "${describeView(view, context)} ${view.refreshSpecification}"
  }

  private fun describeOraIndex(index: OraIndex, context: Context): String {
    context.described.add(OraIndex.INDEXTYPE_NAME)
    context.described.add(OraIndex.INDEXTYPE_OWNER)
    context.described.add(OraIndex.TABLESPACE_NAME)
    context.described.add(OraIndex.FUNCTION_BASED)
    // Appends " indextype: " with an optional "owner." prefix, so owner X and name Y give "
    // indextype: X.Y"; nothing is added when the indextype name is null.
    var desc = super.describeIndex(index, context)
    if (index.indextypeName != null) {
      desc += " indextype: "
      if (index.indextypeOwner != null) desc += index.indextypeOwner + '.'
      desc += index.indextypeName
    }
    return desc
  }

  /**
   * Only the tablespace is recorded; the text is the basic element description.
   */
  private fun describeOraClusterIndex(index: OraClusterIndex, context: Context): String {
    context.described.add(OraIndex.TABLESPACE_NAME)
    return super.describeBasicElement(index)
  }

  private fun describeOraSequence(sequence: OraSequence, context: Context): String {
    context.described.add(OraSequence.SEQUENCE_IDENTITY)
    // Shares presentInfo with the tree-node variant, adding only the "sequence: " prefix.
    return "sequence: " + presentInfo(sequence)
  }

  private fun describeOraSequence(presentation: PresentationData, sequence: OraSequence) {
    presentation.addText(presentInfo(sequence), DbNodeDescriptor.INFO_ATTRS)
  }

  /**
   * Uses the identity specification, or "???" when there is none, followed by " (for
   * TABLE.COLUMN)" when the sequence has a host table column.
   */
  @NlsSafe
  private fun presentInfo(sequence: OraSequence): String {
    val identity = sequence.sequenceIdentity
    var s = identity?.specification ?: "???"
    val column = sequence.hostTableColumn
    if (column != null) s += " (for ${column.tableName}.${column.name})"
    return s
  }

  @NlsSafe
  private fun describeOraInnerRoutine(routine: OraInnerRoutine, context: Context): String {
    // The overload number is recorded here but shown only in the tree, by the presentation
    // overload below.
    context.described.add(OraInnerRoutine.OVERLOAD_NR)
    return describeRoutine(routine, context)
  }

  private fun describeOraInnerRoutine(presentation: PresentationData, r: OraInnerRoutine, project: Project) {
    val ovr = r.overloadNr
    // A zero or negative overload number adds no prefix; 2 adds "[2] " before the routine text.
    if (ovr > 0) presentation.addText("[$ovr] ", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    if (r is DasRoutine) describeRoutine(presentation, r, project)
  }

  @NlsSafe
  private fun describeOraSynonym(synonym: OraSynonym, context: Context): String {
    context.described.add(OraSynonym.TARGET_SCHEMA_NAME)
    context.described.add(OraSynonym.TARGET_DB_LINK_NAME)
    context.described.add(OraSynonym.TARGET_OBJECT_NAME)
    context.described.add(OraSynonym.TARGET_OBJECT_KIND)
    // Passes no project, so resolution uses the model's target object, and forces a kind label so
    // an unknown kind reads "<unknown>".
    return "synonym -> " + presentTarget(synonym, null, true)
  }

  private fun describeOraSynonym(project: Project, presentation: PresentationData, synonym: OraSynonym) {
    // Passes the project so the target is resolved through the PSI data sources.
    val text = DbPresentation.arrow() + " " + presentTarget(synonym, project, false)
    presentation.addText(text, DbNodeDescriptor.INFO_ATTRS)
  }

  @NlsSafe
  private fun presentTarget(synonym: OraSynonym, project: Project?, forceKind: Boolean): String {
    // A resolved target is shown as its kind code and name. Otherwise the text is built from the
    // stored target fields. The schema is kept only when it differs from the synonym's own schema.
    // Example: a synonym in A pointing to B.T over link L with kind NONE and forceKind gives
    // "<unknown> B.T@L".
    val target = resolveWithCache(synonym, project)
    if (target != null)
      return target.kind.code() + ' ' + target.name

    val dbLinkName = synonym.targetDbLinkName
    val schemaName = if (synonym.targetSchemaName != null && synonym.targetSchemaName != synonym.schemaName)
      synonym.targetSchemaName
    else
      null
    val objectName = synonym.targetObjectName ?: "<unnamed-object>"
    var x = if (schemaName != null) schemaName + '.' + objectName else objectName
    if (dbLinkName != null)
      x += "@$dbLinkName"
    val kind = synonym.targetObjectKind
    if (kind != ObjectKind.NONE)
      x = kind.code() + ' ' + x
    else if (forceKind)
      x = "<unknown> " + x
    return x
  }

  private fun resolveWithCache(synonym: OraSynonym, project: Project?): DasObject? {
    // With a project, the data source whose local model is this synonym's model is searched, which
    // requires that model to be a BasicModModel. If that source exists, only its PSI resolution
    // counts, and failure returns null. The model's targetObject is used only without a project or
    // a matching source.
    if (project != null) {
      val m = synonym.model as BasicModModel
      val instance = DbPsiFacade.getInstance(project)
      val dataSources = instance.dataSources
      val source = dataSources.firstOrNull { (it.delegate as? LocalDataSource)?.model == m }
      if (source != null) {
        val e = DbImplUtil.findElement(source, synonym)
        if (e is DbSynonymImpl) {
          val t = e.resolveTarget()
          if (t != null) {
            return t.delegate as? DasObject
          }
        }
        return null
      }
    }
    return synonym.targetObject as DasObject?
  }

  /**
   * Records the user and remote string it renders; the text is "DB link -> " plus the remote
   * summary.
   */
  private fun describeDbLink(dbLink: OraDbLink, context: Context): String {
    context.described.add(OraDbLink.CONNECT_USER_NAME)
    context.described.add(OraDbLink.REMOTE_DATABASE_STRING)
    return "DB link -> " + presentRemote(dbLink)
  }

  private fun describeDbLink(presentation: PresentationData, dbLink: OraDbLink) {
    val text = DbPresentation.arrow() + ' ' + presentRemote(dbLink)
    presentation.addText(text, DbNodeDescriptor.INFO_ATTRS)
  }

  @NlsSafe
  private fun presentRemote(dbLink: OraDbLink): String {
    // The user name prefix with "@" is added only when present; a missing remote database string
    // becomes "???".
    return (if (dbLink.connectUserName != null) "${dbLink.connectUserName}@" else "") +
           (presentRemoteDB(dbLink) ?: "???")
  }

  @NlsSafe
  private fun presentRemoteDB(dbLink: OraDbLink): String? {
    // Plain strings such as TNS aliases are returned unchanged. A connect descriptor starting with
    // '(' is reduced to host:port:service. For example, HOST=db1 and SID=orcl with no PORT give
    // "db1::orcl". When none of the three is found, the descriptor is returned with whitespace
    // runs collapsed to single spaces.
    val rdb = dbLink.remoteDatabaseString ?: return null
    if (rdb.startsWith('(')) { // connect descriptor
      val host = StringFun.extract(rdb, REMOTE_DESC_HOST_PATTERN, 1)
      val port = StringFun.extract(rdb, REMOTE_DESC_PORT_PATTERN, 1)
      // Group 2 holds the value, because group 1 is the ID or ERVICE_NAME alternation.
      val serv = StringFun.extract(rdb, REMOTE_DESC_SERV_PATTERN, 2)
      if (host != null || port != null || serv != null) {
        val b = StrBuilder()
        if (host != null) b.append(host)
        if (port != null || serv != null) b.append(':')
        if (port != null) b.append(port)
        if (serv != null) b.append(':').append(serv)
        return b.toString()
      }
      return rdb.replace(SPACES_PATTERN, " ")
    }

    return rdb
  }

  /**
   * The descriptor patterns ignore case and let dots cross line breaks, so multi-line descriptors
   * match. The lazy value group stops before the trailing spaces and the closing parenthesis.
   * HEX_PATTERN is used with matches, so the whole value must be hex and an empty value never
   * matches.
   */
  private companion object {
    val REGEX_OPTIONS: Set<RegexOption> = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    val REMOTE_DESC_HOST_PATTERN = Regex("""\(\s*HOST\s*=\s*(.+?)\s*\)""", REGEX_OPTIONS)
    val REMOTE_DESC_PORT_PATTERN = Regex("""\(\s*PORT\s*=\s*(.+?)\s*\)""", REGEX_OPTIONS)
    val REMOTE_DESC_SERV_PATTERN = Regex("""\(\s*S(ID|ERVICE_NAME)\s*=\s*(.+?)\s*\)""", REGEX_OPTIONS)
    val SPACES_PATTERN = Regex("""\s+""", RegexOption.DOT_MATCHES_ALL)
    val HEX_PATTERN = Regex("[0-9A-Fa-f]+")
  }
}

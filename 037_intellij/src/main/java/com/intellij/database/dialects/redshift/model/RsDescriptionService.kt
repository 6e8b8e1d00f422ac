/*
 * Builds the short text descriptions of Redshift tables, columns, external schemas, external
 * tables, external-table columns and users, and hands every other element kind to the Postgres
 * base service. `content` picks a helper by the element's runtime type. Each helper first adds the
 * property ids it covers to `context.described`, then builds its text from the element's fields.
 * Table and column text starts from the inherited describe helpers and appends Redshift clauses,
 * while the other helpers join "label: value" parts with the default ", " separator.
 */
package com.intellij.database.dialects.redshift.model

import com.intellij.database.dialects.postgresbase.model.PgBaseDescriptionService
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle
import com.intellij.database.model.DescriptionService.Context
import com.intellij.database.model.basic.BasicElement

/**
 * The order of the `is` checks decides which helper wins if one element matches more than one of
 * these types.
 */
class RsDescriptionService : PgBaseDescriptionService() {
  override fun content(e: BasicElement, context: Context): String = when (e) {
    is RsTable -> describeRedshiftTable(e, context)
    is RsTableColumn -> describeRedshiftColumn(e, context)
    is RsExternalSchema -> describeRedshiftExternalSchema(e, context)
    is RsExternalTable -> describeRedshiftExternalTable(e, context)
    is RsExternalTableColumn -> describeRedshiftExternalTableColumn(e, context)
    is RsUser -> describeRedshiftUser(e, context)
    else -> super.content(e, context)
  }

  /**
   * Starts from `describeDistColumn` and adds the compression only when it is set and not the
   * default, for example " encode(lzo)".
   */
  private fun describeRedshiftColumn(column: RsTableColumn, context: Context): String {
    context.described += RsTableColumn.ENCODING
    context.described += RsTableColumn.SORT_KEY_ORDER
    var d = describeDistColumn(column, context)
    if (column.encoding != null && !column.isDefaultEncoding) {
      d += " encode(" + column.encoding + ')'
    }
    return d
  }

  /**
   * Each attribute is added only when set, so a schema with nothing set gives an empty string.
   */
  private fun describeRedshiftExternalSchema(schema: RsExternalSchema, context: Context): String {
    context.described += RsExternalSchema.DATABASE_NAME
    context.described += RsExternalSchema.IAM_ROLE
    context.described += RsExternalSchema.URI
    context.described += RsExternalSchema.PORT
    context.described += RsExternalSchema.REGION
    context.described += RsExternalSchema.SCHEMA_KIND
    val attributes = ArrayList<String>()
    if (schema.databaseName != null) {
      attributes += "database name: " + schema.databaseName
    }
    if (schema.iamRole != null) {
      attributes += "iam role: " + schema.iamRole
    }
    if (schema.uri != null) {
      attributes += "uri: " + schema.uri
    }
    if (schema.port != null) {
      attributes += "port: " + schema.port
    }
    if (schema.region != null) {
      attributes += "region: " + schema.region
    }
    // A kind of -1 leaves the attribute out, 2 reads as "hive metastore", and any other value
    // reads as "data catalog".
    if (schema.schemaKind != -1) {
      attributes += "kind: ${if (schema.schemaKind == 2) "hive metastore" else "data catalog"}"
    }
    return attributes.joinToString()
  }

  /**
   * Null formats and empty property lists are skipped, as is an UNKNOWN storage type. Each
   * property list is flattened into one ", "-joined part.
   */
  private fun describeRedshiftExternalTable(table: RsExternalTable, context: Context): String {
    context.described += RsExternalTable.SERIALIZATION_LIB
    context.described += RsExternalTable.INPUT_FORMAT
    context.described += RsExternalTable.OUTPUT_FORMAT
    context.described += RsExternalTable.LOCATION
    context.described += RsExternalTable.SERDE_PROPERTIES
    context.described += RsExternalTable.PROPS
    context.described += RsExternalTable.STORAGE_TYPE
    val attributes = ArrayList<String>()
    if (table.serializationLib != null) {
      attributes += "serialization lib: " + table.serializationLib
    }
    if (table.inputFormat != null) {
      attributes += "input format: " + table.inputFormat
    }
    if (table.outputFormat != null) {
      attributes += "output fotmat: " + table.outputFormat
    }
    if (table.location != null) {
      attributes += "location: " + table.location
    }
    if (table.serdeProperties.isNotEmpty()) {
      attributes += "serde properties: " + table.serdeProperties.joinToString()
    }
    if (table.props.isNotEmpty()) {
      attributes += "properties: " + table.props.joinToString()
    }
    if (table.storageType != RsExternalTableStorageType.UNKNOWN) {
      attributes += "stored as: " + table.storageType.sqlDefinition
    }
    return attributes.joinToString()
  }

  /**
   * A partition key order of 0 adds no order text after the column description.
   */
  private fun describeRedshiftExternalTableColumn(column: RsExternalTableColumn, context: Context): String {
    context.described += RsExternalTableColumn.PARTITION_KEY_ORDER
    return describeColumn(column, context) + " " +
           if (column.partitionKeyOrder == 0)
             ""
           else
             "partition key order: " + column.partitionKeyOrder
  }

  /**
   * Appends Redshift clauses to the inherited table text, but only where they differ from EVEN
   * distribution and backup ON.
   */
  private fun describeRedshiftTable(table: RsTable, context: Context): String {
    context.described += RsTable.DIST_STYLE
    context.described += RsTable.BACKUP_MODE
    var d = describeTable(table, context)

    if (table.distStyle != RsTableDistStyle.EVEN) {
      d += " diststyle(" + table.distStyle.name + ')'
    }
    // Any backup mode other than ON prints as "backup(no)".
    if (table.backupMode != RsTableBackupMode.ON) {
      d += " backup(no)"
    }

    // Only columns with a non-zero sort key order take part, ordered by `RsSortKeyOrder`. For
    // example, sort columns a and c give " sortkey(a, c)".
    val sortColumns = table.columns
                        .filter { it.sortKeyOrder != 0 }
                        .sortedWith(RsSortKeyOrder())
    // With no sort columns, neither "interleaved" nor "sortkey(...)" is written, even if the table
    // reports an interleaved key.
    if (sortColumns.isEmpty()) return d

    if (table.hasInterleavedSortKey()) {
      d += " interleaved"
    }
    d += " sortkey("
    sortColumns.forEachIndexed { idx, col ->
      if (idx != 0) d += ", "
      d += col.name
    }
    d += ")"
    return d
  }

  /**
   * Flags appear only when true, and a connection limit of -1 is left out. The config entries
   * always come last.
   */
  private fun describeRedshiftUser(user: RsUser, context: Context) : String {
    context.described += RsUser.SUPER_ROLE
    context.described += RsUser.CREATE_DB
    context.described += RsUser.CONNECTION_LIMIT
    context.described += RsUser.VALID_UNTIL
    context.described += RsUser.CONFIG
    val props = ArrayList<String>()
    if (user.isSuperRole) {
      props += "superuser"
    }
    if (user.isCreateDb) {
      props += "create db"
    }
    if (user.connectionLimit != -1L) {
      props += "connection limit: " + user.connectionLimit
    }
    if (user.validUntil != null) {
      props += "valid until: " + user.validUntil
    }
    props += user.config
    return props.joinToString()
  }
}

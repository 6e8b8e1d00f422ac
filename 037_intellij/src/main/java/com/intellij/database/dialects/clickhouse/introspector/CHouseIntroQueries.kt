/*
 * Reads ClickHouse catalog metadata by running SQL against the server's system tables (databases,
 * tables, columns, functions, users, roles) and by running SHOW CREATE TABLE. Each process method
 * streams result rows through processList into the caller's callback, typed as one of the nested
 * row classes. The retrieve methods return either a list or a single value. Table and column
 * queries are scoped to one schema name, and the table query's SQL is built from the server
 * version stored on the schema's root.
 */
package com.intellij.database.dialects.clickhouse.introspector

import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.clickhouse.generator.CHouseNamingService
import com.intellij.database.dialects.clickhouse.model.CHouseLikeTable
import com.intellij.database.dialects.clickhouse.model.CHouseSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.util.Version
import kotlin.jvm.JvmField

@Suppress("SqlResolve")
object CHouseIntroQueries : BaseIntroQueries() {

  fun retrieveSchemas(transaction: DBTransaction): List<String> {
    // Orders by a boolean so the current database, where the comparison is false, sorts ahead of
    // all others.
    return retrieveList(transaction, String::class.java, "select name from system.databases order by name != currentDatabase()")
  }

  fun processTables(transaction: DBTransaction, sc: CHouseSchema, action: (TableInfo) -> Unit) {
    // With no root or no known version, ver is ZERO, so is_temporary is selected as constant 0,
    // but is20plus defaults to true and the second join is kept.
    val ver = sc.root?.serverVersion ?: Version.ZERO
    val is20plus = sc.root?.serverVersion?.isOrGreater(20) ?: true

    processList(transaction, TableInfo::class.java,
                """select t.name name, t.engine engine, ${if (is20plus) "if(i1.engine = '', i2.engine, i1.engine)" else "i1.engine"} mv_engine,
          ${if (ver.isOrGreater(1, 1, 54356))
                  "t.is_temporary"
                else
                  "0"
               } is_temporary
        from system.tables t
          left join system.tables i1 on i1.name = '.inner.' || t.name ${if (is20plus) "left join system.tables i2 on i2.name = '.inner_id.' || toString(t.uuid)" else ""}
        where t.name not like '.inner.%' and t.name not like '.inner\\_id.%' and t.database = ?
        """,
                arrayOf(sc.name),
                null,
                action
    );
  }

  fun processColumns(transaction: DBTransaction, sc: CHouseSchema, action: (ColumnInfo) -> Unit) {
    processList(transaction, ColumnInfo::class.java,
                """select table, name, type, default_kind, default_expression
          from system.columns
          where table not like '.inner.%' and table not like '.inner\\_id.%' and database = ?
          """,
                arrayOf(sc.name),
                null,
                action
    );
  }

  fun processFunctions(transaction: DBTransaction, action: (FunctionInfo) -> Unit) {
    processList(transaction, FunctionInfo::class.java,
                "select name, is_aggregate from system.functions",
                null,
                null,
                action
    );
  }

  fun processUsers(transaction: DBTransaction, action: (UserInfo) -> Unit) {
    processList(transaction, UserInfo::class.java,
                """select name, auth_type,
         host_ip, host_names, host_names_regexp, host_names_like,
         default_roles_all, default_roles_list, default_roles_except
    from system.users""",
                null,
                { it.message?.contains(" doesn't exist") ?: false},
                action
    );
  }

  fun processRoles(transaction: DBTransaction, action: (RoleInfo) -> Unit) {
    processList(transaction, RoleInfo::class.java,
                """select name from system.roles""",
                null,
                { it.message?.contains(" doesn't exist") ?: false},
                action
    );
  }

  fun retrieveTableSource(transaction: DBTransaction, tab: CHouseLikeTable): String {
    return retrieveOne(transaction, String::class.java, "show create table " + fqName(tab));
  }

  private fun fqName(schema: CHouseSchema): String {
    return CHouseNamingService.enquoteName(schema.name);
  }

  private fun fqName(table: CHouseLikeTable): String {
    // Throws ClassCastException if the table's schema is not a CHouseSchema. Schema db with table
    // t yields each name quoted by the naming service and joined by a dot.
    return fqName(table.schema as CHouseSchema) + "." + CHouseNamingService.enquoteName(table.name);
  }

  /**
   * Field names must match the query's column aliases, such as mv_engine and is_temporary.
   */
  class TableInfo {
    @JvmField var name: String = "";
    @JvmField var engine: String? = null;

    @JvmField var mv_engine: String? = null;
    @JvmField var is_temporary: Boolean = false;
  }

  class ColumnInfo {
    @JvmField var table: String = "";
    @JvmField var name: String = "";
    @JvmField var type: String = "";
    @JvmField var default_kind: String? = null;
    @JvmField var default_expression: String? = null;
  }

  class FunctionInfo {
    @JvmField var name: String = "";
    /**
     * Nullable, so a missing or null value stays null instead of becoming false.
     */
    @JvmField var is_aggregate: Boolean? = null;
  }

  class UserInfo {
    @JvmField var name: String = "";
    @JvmField var auth_type: String = "";
    @JvmField var host_ip: Array<String> = arrayOf();
    @JvmField var host_names: Array<String> = arrayOf();
    @JvmField var host_names_regexp: Array<String> = arrayOf();
    @JvmField var host_names_like: Array<String> = arrayOf();
    @JvmField var default_roles_all: Boolean = false;
    @JvmField var default_roles_list: Array<String> = arrayOf();
    @JvmField var default_roles_except: Array<String> = arrayOf();
  }

  class RoleInfo {
    @JvmField var name: String = "";
  }
}

/*
 * Loads a Snowflake server into the IntelliJ database model: databases are listed and one is
 * chosen as current, then server-level roles, warehouses and users are refreshed, then each schema
 * is filled by a nested retriever. Almost every refresh follows the same order: mark an element
 * family, apply query rows to it through a filler callback, then sweep that family. The mark must
 * come before the rows and the sweep after them. Keys and foreign keys are rebuilt from flat
 * per-column rows, grouped by constraint name. One-entry NameCache holders keep the current table
 * and key while the rows are grouped.
 */
package com.intellij.database.dialects.snowflake.introspector

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.base.introspector.BaseMultiDatabaseIntrospector
import com.intellij.database.dialects.base.introspector.NameCache
import com.intellij.database.dialects.snowflake.generator.producers.defFormatProps
import com.intellij.database.dialects.snowflake.introspector.SFlakeIntroQueries.DbInfo
import com.intellij.database.dialects.snowflake.introspector.SFlakeIntroQueries.FKeyColumnInfo
import com.intellij.database.dialects.snowflake.introspector.SFlakeIntroQueries.KeyColumnInfo
import com.intellij.database.dialects.snowflake.model.SFlakeDatabase
import com.intellij.database.dialects.snowflake.model.SFlakeForeignKey
import com.intellij.database.dialects.snowflake.model.SFlakeKey
import com.intellij.database.dialects.snowflake.model.SFlakeRole
import com.intellij.database.dialects.snowflake.model.SFlakeRoot
import com.intellij.database.dialects.snowflake.model.SFlakeRoutine
import com.intellij.database.dialects.snowflake.model.SFlakeSchema
import com.intellij.database.dialects.snowflake.model.SFlakeTable
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.NameValue
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.script.CompositeText
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize
import java.util.concurrent.atomic.AtomicReference

/**
 * Multi-database introspector for Snowflake; the Factory below creates instances, and schema work
 * is delegated to SchemaRetriever.
 */
class SFlakeIntrospector(project: Project, modelFactory: ModelFactory) :
    BaseMultiDatabaseIntrospector<SFlakeRoot, SFlakeDatabase, SFlakeSchema>(
        Dbms.SNOWFLAKE, project, modelFactory
    ) {

    override fun createDatabaseLister(): DatabaseLister<*, *> {
        return object : DatabaseLister<DbInfo, SFlakeDatabase>() {

            /**
             * Written by listDatabases and read by isCurrent, so the listing must run before any
             * isCurrent call for the same lister.
             */
            var hasDefault = false

            override fun listDatabases(tran: DBTransaction): List<DbInfo> {
                val list = SFlakeIntroQueries.retrieveDatabases(tran)
                // Flags come back as the char 'Y'; a single default row is enough to switch
                // isCurrent to the is_default column.
                hasDefault = list.any { it.is_default == 'Y' }
                return list
            }

            override fun applyDatabase(databases: ModNamingFamily<*>, db: DbInfo): SFlakeDatabase {
                val database = (databases.renew(db.name) as SFlakeDatabase).also {
                    it.comment = db.comment
                    // A null options value counts as not transient.
                    it.isTransientDb = db.options?.contains("TRANSIENT") ?: false
                    // A blank or non-numeric retention_time falls back to 0; for example "7" gives
                    // 7, while "" and "abc" both give 0.
                    it.retentionTime = db.retention_time?.nullize()?.toIntOrNull() ?: 0
                }
                return database
            }

            override fun isCurrent(idx: Int, db: DbInfo): Boolean {
                // For example, if any row has is_default 'Y', only that row is current and
                // is_current is ignored; if none does, the row with is_current 'Y' is chosen.
                return (if (hasDefault) db.is_default else db.is_current) == 'Y'
            }

        }

    }


    override fun introspectServerObjects() {
        inTransaction(SFlakeServerObjectsStep(this))
    }

    /**
     * Role rows are fetched before marking; createOrGet reuses a role already in the family under
     * the same name and only refreshes its comment.
     */
    internal fun retrieveRoles(tran: DBTransaction, root: SFlakeRoot) {
        val roles = SFlakeIntroQueries.retrieveRoles(tran)
        markSFlakeRoles(root.roles)
        for (role in roles) {
            val element = root.roles.createOrGet(role.name) as SFlakeRole
            element.comment = role.comment
        }
        sweepSFlakeRoles(root.roles)
    }

    /**
     * Warehouses and users are refreshed the same way, but rows are streamed into a filler instead
     * of being collected first.
     */
    internal fun retrieveWarehouses(tran: DBTransaction, root: SFlakeRoot) {
        markSFlakeWarehouses(root.warehouses)
        SFlakeIntroQueries.processWarehouses(tran, SFlakeWarehouseFiller(tran, root))
        sweepSFlakeWarehouses(root.warehouses)
    }

    internal fun retrieveUsers(tran: DBTransaction, root: SFlakeRoot) {
        markSFlakeUsers(root.users)
        SFlakeIntroQueries.processUsers(tran, SFlakeUserFiller(tran, root))
        sweepSFlakeUsers(root.users)
    }

    override fun createDatabaseRetriever(
        transaction: DBTransaction,
        database: SFlakeDatabase
    ): BaseDatabaseRetriever<SFlakeDatabase> {
        return SFlakeDatabaseRetriever(this, transaction, database, transaction, database)
    }

    override fun createSchemaRetriever(
        transaction: DBTransaction,
        schema: SFlakeSchema
    ): AbstractSchemaRetriever<out SFlakeSchema> {
        return SchemaRetriever(transaction, schema)
    }

    /**
     * Per-schema retriever whose retrieveX methods are driven by the table-content and
     * other-object steps; they all share this retriever's transaction.
     */
    internal inner class SchemaRetriever(transaction: DBTransaction, schema: SFlakeSchema) : AbstractSchemaRetriever<SFlakeSchema>(transaction, schema) {

        /**
         * Incremental introspection is always allowed for Snowflake schemas.
         */
        override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: SFlakeSchema): Boolean = true

        /**
         * prepareParameters runs first so the steps see prepared state; table content is loaded
         * before other objects, and UDF sources are written only when sources were requested.
         */
        override fun retrieveMainContent() {
            prepareParameters()
            inSchema(SFlakeTablesContentStep(this))
            inSchema(SFlakeOtherObjectsStep(this))
            if (withSources) {
                this@SFlakeIntrospector.model.writeSources(SFlakeUdfSourcesWriter(this))
            }
        }

        /**
         * Functions and procedures both land in schema.routines, so both queries run between one
         * mark and one sweep of routines and of each routine's arguments.
         */
        internal fun retrieveRoutines(schema: SFlakeSchema) {
            markSFlakeRoutines(schema.routines)
            for (r in schema.routines) {
                markSFlakeRoutines(r.arguments)
            }

            retrieveRoutinesImpl(schema, SFlakeFunctionsQuery(SFlakeIntroQueries), true)
            retrieveRoutinesImpl(schema, SFlakeProceduresQuery(SFlakeIntroQueries), false)

            sweepSFlakeRoutines(schema.routines)
            for (r in schema.routines) {
                sweepSFlakeRoutines(r.arguments)
            }
        }

        private fun retrieveRoutinesImpl(
            schema: SFlakeSchema,
            query: (DBTransaction, SFlakeSchema, (SFlakeIntroQueries.RoutineInfo) -> Unit) -> Unit,
            isFunc: Boolean
        ) {
            // The query streams each routine row into a filler; isFunc tells the filler whether
            // the row came from the function or the procedure query.
            query(transaction, schema, SFlakeRoutineFiller(this, schema, isFunc))
        }

        /**
         * Makes one source query per routine, choosing the function or procedure query by
         * routineKind; a DBException skips that routine and leaves its fields as they were.
         */
        internal fun retrieveUdfSrc(schema: SFlakeSchema) {
            for (routine in schema.routines) {
                try {
                    val info = if (routine.routineKind == DasRoutine.Kind.FUNCTION)
                        SFlakeIntroQueries.retrieveOneFunctionSource(transaction, routine)
                    else
                        SFlakeIntroQueries.retrieveOneProcedureSource(transaction, routine)

                    // The SQL language is stored as null, and any other language is kept as text.
                    routine.language = info["language"].takeIf { it != "SQL" }
                    routine.isImmutable = info["volatility"] == "IMMUTABLE"
                    routine.isCalledOnNull = info["null handling"] == "CALLED ON NULL INPUT"
                    routine.isExecuteAsOwner = info["execute as"] == "OWNER"
                    // argument names are taken from the signature "(name TYPE, name TYPE)"
                    info["signature"]
                        ?.removeSurrounding("(", ")")
                        ?.nullize(true)
                        ?.splitToSequence(", ")
                        ?.forEachIndexed { idx, arg ->
                            val sep = arg.lastIndexOf(' ')
                            // Example: signature "(A NUMBER, B VARCHAR)" becomes "A NUMBER, B
                            // VARCHAR"; index 0 names the argument at position 1 "A". "()"
                            // nullizes to null and names nothing, and an item with no space is
                            // skipped.
                            if (sep != -1) {
                                routine.arguments.getByNaturalPosition((idx + 1).toShort())?.let {
                                    it.name = arg.substring(0, sep)
                                }
                            }
                        }
                    // The body is wrapped as original text; a missing body clears sourceText to
                    // null.
                    routine.sourceText = info["body"]?.let { BaseIntrospectionFunctions.toCompositeText(it, CompositeText.Kind.ORIGINAL_TEXT) }
                } catch (e: DBException) {
                    continue
                }
            }
        }

        /**
         * Reuses a routine matched by both name and id, clearing its sync-pending state; otherwise
         * creates a new element with only its name set.
         */
        internal fun ModFamily<out SFlakeRoutine>.createOrGetRoutine(
            name: String,
            id: String
        ): SFlakeRoutine {
            val routine = findRoutine(name, id)
            return if (routine != null) {
                routine.resetSyncPending()
                routine
            } else {
                createNewOne().apply { this.name = name }
            }

        }

        private fun ModFamily<out SFlakeRoutine>.findRoutine(name: String, id: String): SFlakeRoutine? {
            return find(SFlakeRoutineSignatureMatch(name, id))
        }

        /**
         * Example: name "F" and arguments "F(NUMBER, VARCHAR) RETURN FLOAT" leave sig "NUMBER,
         * VARCHAR) RETURN FLOAT". ret is 15, the args are "NUMBER" and " VARCHAR" (each passed
         * through SFlakeTrimmedArgument), and the return type is "FLOAT". Without " RETURN ", the
         * last character of sig (the closing parenthesis) is dropped and the return type is null.
         */
        internal fun extractArguments(udf: SFlakeIntroQueries.RoutineInfo): Pair<List<String>, CharSequence?> {
            val sig = udf.arguments.removePrefix(udf.name + "(")
            val retStr = ") RETURN "
            val ret = sig.indexOf(retStr)
            val args = sig.subSequence(0, if (ret == -1) sig.length - 1 else ret)
            return Pair(
                args.splitToSequence(",").map(SFlakeTrimmedArgument).toList(),
                if (ret == -1) null else sig.subSequence(ret + retStr.length, sig.length).trim()
            )
        }

        /**
         * Snapshot of materialized-view names taken before views are marked; the views loader
         * receives it alongside the schema.
         */
        internal fun retrieveViews(schema: SFlakeSchema) {
            val matViews = schema.matViews.mapTo(mutableSetOf()) { it.name }
            markSFlakeViews(schema.views)
            this@SFlakeIntrospector.model.writeSources(SFlakeViewsLoader(this, schema, matViews))
            sweepSFlakeViews(schema.views)
        }

        internal fun retrieveMatViews(schema: SFlakeSchema) {
            markSFlakeMatViews(schema.matViews)
            this@SFlakeIntrospector.model.writeSources(SFlakeMatViewsLoader(this, schema))
            sweepSFlakeMatViews(schema.matViews)
        }

        internal fun retrieveSequences(schema: SFlakeSchema) {
            markSFlakeSequences(schema.sequences)
            SFlakeIntroQueries.processSequences(transaction, schema, SFlakeSequenceFiller(this, schema))
            sweepSFlakeSequences(schema.sequences)
        }

        internal fun retrieveFormats(schema: SFlakeSchema) {
            markSFlakeFormats(schema.formats)
            SFlakeIntroQueries.processFormats(transaction, schema, SFlakeFormatFiller(this, schema))
            sweepSFlakeFormats(schema.formats)
        }

        internal fun retrieveTasks(schema: SFlakeSchema) {
            markSFlakeTasks(schema.tasks)
            SFlakeIntroQueries.processTasks(transaction, schema, SFlakeTaskFiller(this, schema))
            sweepSFlakeTasks(schema.tasks)
        }

        /**
         * Each table gets three lists filled by one property query through a shared collector;
         * each list is sorted by its own order only when it has more than one entry, then stored
         * on the table.
         */
        internal fun retrieveTableProperties(schema: SFlakeSchema) {
            schema.tables.forEach { tab ->
                val fileFormat = ArrayList<NameValue>(10)
                val copyOptions = ArrayList<NameValue>(10)
                val location = ArrayList<NameValue>(10)
                SFlakeIntroQueries.processTableProperties(transaction, tab,
                    SFlakeStagePropertyCollector(fileFormat, copyOptions, location, this))
                if (fileFormat.size > 1) {
                    fileFormat.sortWith(SFlakePropertyNameOrder())
                }
                if (copyOptions.size > 1) {
                    copyOptions.sortWith(SFlakeCopyOptionOrder())
                }
                if (location.size > 1) {
                    location.sortWith(SFlakeLocationPropertyOrder())
                }
                tab.apply {
                    setStageFileFormat(fileFormat)
                    setStageCopyOptions(copyOptions)
                    setStageLocation(location)
                }
            }
        }

        /**
         * Same collect-sort-store sequence as table properties, with one list per file format.
         */
        internal fun retrieveFormatProperties(schema: SFlakeSchema) {
            schema.formats.forEach { fmt ->
                val props = ArrayList<NameValue>(10)
                SFlakeIntroQueries.processFormatProperties(transaction, fmt,
                    SFlakeFormatPropertyCollector(props, this))
                if (props.size > 1) {
                    props.sortWith(SFlakeFormatPropertyOrder())
                }
                fmt.setProperties(props)
            }
        }

        /**
         * defFormatProps[prop] is null for properties that have no default, so those are always
         * added. String values become SQL string literals, and other types except List are stored
         * unchanged.
         */
        internal fun MutableList<NameValue>.addProp(prop: String, type: String, value: String) {
            // properties equal to the format defaults are skipped
            if (value != defFormatProps[prop]) {
                var f = value
                if (type == "String") {
                    f = getSqlString(value)
                } else if (type == "List") {
                    // Example: "[A, B]" becomes "A, B", splits into "A" and "B", and each item is
                    // mapped by SFlakeStringLiteralItem inside "(" and ")".
                    f = value.removeSurrounding("[", "]").split(", ".toRegex())
                        .joinToString(", ", "(", ")", transform = SFlakeStringLiteralItem)
                }
                add(NameValue(prop, f))
            }
        }


        internal fun retrieveTables(schema: SFlakeSchema) {
            markSFlakeTables(schema.tables)
            SFlakeIntroQueries.processTables(transaction, schema, SFlakeTableFiller(this, schema))
            sweepSFlakeTables(schema.tables)
        }

        /**
         * "LINEAR(A, B)" gives "A, B"; values without that exact wrapper pass through unchanged,
         * and null stays null.
         */
        internal fun stripClusterBy(clusterBy: String?): String? = clusterBy?.removeSurrounding("LINEAR(", ")")

        /**
         * Columns of tables, views and materialized views are all marked before the single column
         * query and swept after it, since one query covers every owner kind.
         */
        internal fun retrieveColumns(schema: SFlakeSchema) {
            for (t in schema.tables) {
                markSFlakeColumns(t.columns)
            }
            for (t in schema.views) {
                markSFlakeColumns(t.columns)
            }
            for (t in schema.matViews) {
                markSFlakeColumns(t.columns)
            }
            // The table cache and the counter are shared with the filler across all column rows of
            // the schema.
            val tableCache = NameCache<BasicModNamedElement>()
            val counter = AtomicReference<Int?>(0)
            SFlakeIntroQueries.processColumns(transaction, schema,
                SFlakeColumnFiller(tableCache, counter, this, schema))
            for (t in schema.tables) {
                sweepSFlakeColumns(t.columns)
            }
            for (t in schema.views) {
                sweepSFlakeColumns(t.columns)
            }
            for (t in schema.matViews) {
                sweepSFlakeColumns(t.columns)
            }
        }

        /**
         * Example: "IDENTITY START 5 INCREMENT 2" gives start 5 and increment 2; a non-numeric
         * part falls back to 1. Null input, a missing "IDENTITY START " prefix or a missing "
         * INCREMENT " all give null.
         */
        internal fun parseSequenceIdentity(autoinc: String?): SequenceIdentity? {
            if (autoinc == null) {
                return null
            }
            val start = "IDENTITY START "
            val increment = " INCREMENT "
            if (!autoinc.startsWith(start)) {
                return null
            }
            val sep = autoinc.indexOf(increment)
            if (sep == -1) {
                return null
            }
            val l = StringUtil.parseLong(autoinc.substring(start.length, sep), 1)
            val l2 = StringUtil.parseLong(autoinc.substring(sep + increment.length), 1)
            return SequenceIdentity.of(null, l, l2, null)
        }


        /**
         * Primary and unique keys share each table's keys family, so both passes run between one
         * mark and one sweep.
         */
        internal fun retrieveKeys(schema: SFlakeSchema) {
            for (t in schema.tables) {
                markSFlakeKeys(t.keys)
            }
            retrieveKeysImpl(schema, SFlakePrimaryKeysQuery(SFlakeIntroQueries), true)
            retrieveKeysImpl(schema, SFlakeUniqueKeysQuery(SFlakeIntroQueries), false)

            for (t in schema.tables) {
                sweepSFlakeKeys(t.keys)
            }
        }

        /**
         * Rows are buffered and sorted, because the grouping loop below closes a key whenever the
         * constraint name changes; rows of one constraint must therefore be adjacent.
         */
        private fun retrieveKeysImpl(
            schema: SFlakeSchema,
            keysQuery: (DBTransaction, SFlakeSchema, (KeyColumnInfo) -> Unit) -> Unit,
            primary: Boolean
        ) {
            val tableCache = NameCache<BasicModNamedElement>()
            val keyCache = NameCache<BasicModNamedElement>()
            val keyCols = arrayListOf<KeyColumnInfo>()
            val keys = ArrayList<KeyColumnInfo>(1000)
            keysQuery(transaction, schema, SFlakeKeyRowsCollector(keys))
            keys.sortWith(
                SFlakeKeyPositionOrder(
                    SFlakeKeyConstraintOrder(
                        SFlakeKeyTableOrder()
                    )
                )
            )
            keys.forEach { k ->
                // a new constraint name finishes the previous key and looks up the next one
                val cachedKey = keyCache.v
                if (cachedKey == null || cachedKey.name != k.constraint_name) {
                    val createKey = SFlakeKeyElement(true, k.constraint_name)
                    // Flushes the columns gathered for the previous key before the cache moves on;
                    // on the first row the cache is null, so this only clears the empty list.
                    setUpKey(keyCache.v as SFlakeKey?, keyCols, primary)
                    val cachedTable = tableCache.v
                    // The table is looked up again only when the table name changes between
                    // groups.
                    if (cachedTable == null || cachedTable.name != k.table_name) {
                        val findTable = SFlakeFamilyElement(false, k.table_name)
                        tableCache.v = findTable(schema.tables)
                    }
                    // If the table is not found, the key cache becomes null and the rows of this
                    // constraint are dropped at the next flush.
                    val table = tableCache.v as SFlakeTable?
                    keyCache.v = table?.keys?.let { createKey(it) }
                }
                keyCols.add(k)
            }
            // The loop only flushes when a new group starts, so the last group is finished here.
            setUpKey(keyCache.v as SFlakeKey?, keyCols, primary)
        }

        /**
         * The comment comes from the first row after sorting; names starting with SYS_CONSTRAINT_
         * are marked as surrogate.
         */
        private fun setUpKey(key: SFlakeKey?, keyCols: MutableList<KeyColumnInfo>, primary: Boolean) {
            if (key != null) {
                if (keyCols.size > 1) keyCols.sortWith(SFlakeKeyColumnOrder())
                val f = keyCols.getOrNull(0)
                key.comment = f?.comment
                key.colNames = keyCols.map { it.column_name }
                key.isNameSurrogate = key.name.startsWith("SYS_CONSTRAINT_")
                key.isPrimary = primary
            }
            // The list is cleared even when key is null, so columns of an unresolved key never
            // carry into the next one.
            keyCols.clear()
        }

        /**
         * Here the row reader does the grouping while rows stream in, sharing the caches and the
         * column list; only the last group is flushed below.
         */
        internal fun retrieveForeignKeys(schema: SFlakeSchema) {
            for (t in schema.tables) {
                markSFlakeForeignKeys(t.foreignKeys)
            }
            val tableCache = NameCache<BasicModNamedElement>()
            val fkCache = NameCache<BasicModNamedElement>()
            val fkCols = arrayListOf<FKeyColumnInfo>()
            SFlakeIntroQueries.processForeignKeysCols(transaction, schema,
                SFlakeForeignKeyRowReader(fkCache, fkCols, tableCache, this, schema))
            setUpFKey(fkCache.v as SFlakeForeignKey?, fkCols)

            for (t in schema.tables) {
                sweepSFlakeForeignKeys(t.foreignKeys)
            }
        }

        /**
         * Reference and rule fields come from the first sorted row; the column lists come from all
         * rows in that order.
         */
        internal fun setUpFKey(key: SFlakeForeignKey?, keyCols: MutableList<FKeyColumnInfo>) {
            if (key != null) {
                if (keyCols.size > 1) keyCols.sortWith(SFlakeForeignKeyColumnOrder())
                val f = keyCols.getOrNull(0)
                key.comment = f?.comment
                key.colNames = keyCols.map { it.fk_column_name }
                key.isNameSurrogate = key.name.startsWith("SYS_CONSTRAINT_")
                // The referenced schema is kept only when it differs from the key's own schema, so
                // same-schema references store null.
                key.refSchemaName = f?.pk_schema_name?.takeIf { it != key.schema?.name }
                key.refTableName = f?.pk_table_name
                key.refKeyName = f?.pk_name
                key.refColNames = keyCols.map { it.pk_column_name }
                key.onUpdate = f?.update_rule.asCascadeRule()
                key.onDelete = f?.delete_rule.asCascadeRule()
                // A null deferrability gives false for both flags. "NOT DEFERRABLE" gives not
                // deferrable, and "DEFERRABLE INITIALLY DEFERRED" sets both flags to true.
                key.setDeferrable(f?.deferrability?.let { !it.contains("NOT DEFERRABLE") } ?: false)
                key.setInitiallyDeferred(f?.deferrability?.contains("INITIALLY DEFERRED") ?: false)

            }
            keyCols.clear()
        }

        /**
         * Null or any unlisted text maps to no_action.
         */
        private fun String?.asCascadeRule(): CascadeRule {
            return when (this) {
                "SET NULL" -> CascadeRule.set_null
                "RESTRICT" -> CascadeRule.restrict
                "SET DEFAULT" -> CascadeRule.set_default
                "CASCADE" -> CascadeRule.cascade
                else -> CascadeRule.no_action
            }
        }

    }



    /**
     * Reports per-object-kind versions from VERSION, accepts every server version, turns off
     * outdated checks, and builds a new SFlakeIntrospector on each call.
     */
    class Factory : DBIntrospector.Factory {

        override fun getVersion(kind: ObjectKind) = VERSION.get(kind)

        override fun isSupported(version: Version) = true

        override fun isOutdatedCheckSupported(e: BasicElement?) = false

        override fun createIntrospector(dbms: Dbms, project: Project, modelFactory: ModelFactory): DBIntrospector {
            return SFlakeIntrospector(project, modelFactory)
        }

        object VERSION : PerObjectVersion()
    }

}

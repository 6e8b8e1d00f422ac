/*
 * Builds a file-based index over SQL source files of a data source. Each key is a data source plus
 * a routine's object path, and each value records whether a routine definition has no row-changing
 * statements and which function names it calls. The indexer walks a qualifying file's PSI for
 * procedure definitions, derives a path and a Value for each, groups the values by path and then
 * notifies topic subscribers. Keys and values are written as UTF strings in batches that end with
 * a terminator, and readBatch reverses this by handing each leading string to a reader that may
 * consume further fields.
 */
package com.intellij.sql

import com.intellij.database.dataSource.srcStorage.DbSrcUtils
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.DbSqlUtil
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.ObjectPaths
import com.intellij.psi.SyntaxTraverser
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.ID
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.IOUtil
import com.intellij.util.io.KeyDescriptor
import com.intellij.util.messages.Topic
import java.io.DataInput
import java.io.DataOutput

class SqlRoutineIndex : FileBasedIndexExtension<SqlRoutineIndex.IdentifiablePath, List<SqlRoutineIndex.Value>>() {
  companion object {
    val indexId: ID<IdentifiablePath, List<Value>> = ID.create("sql.routine.index")
    val topic = Topic("sql.routine.index.listener", SqlRoutineIndexListener::class.java)

    // every written batch ends with this marker; null strings are stored as nullValue
    private const val batchTerminator = "$"
    private const val nullValue = "<null>"

    private fun writeBatch(output: DataOutput, values: Iterable<String>) =
      writePersistentBatch(output, values.map { PersistentString(it) })

    /**
     * Each element writes its own fields, so a batch's length is known on read only by reaching
     * the terminator.
     */
    internal fun writePersistentBatch(output: DataOutput, values: Iterable<Persistent>) {
      values.forEach { it.write(output) }
      IOUtil.writeUTF(output, batchTerminator)
    }

    /**
     * Pairs with writeUtfNullable, so a stored nullValue string comes back as null.
     */
    private fun readUtfNullable(input: DataInput): String? = IOUtil.readUTF(input).let { if (it == nullValue) null else it }
    private fun writeUtfNullable(output: DataOutput, value: String?) = IOUtil.writeUTF(output, value ?: nullValue)
  }

  override fun getName() = indexId
  override fun dependsOnFileContent() = true

  override fun getIndexer(): DataIndexer<IdentifiablePath, List<Value>, FileContent> = object : DataIndexer<IdentifiablePath, List<Value>, FileContent> {
    override fun map(inputData: FileContent): Map<IdentifiablePath, List<Value>> {
      val file = inputData.file
      // Files without a data source or resolvable full path produce no entries.
      val dataSource = DbSrcUtils.getDataSource(file) ?: return emptyMap()
      val srcPath = DbSrcUtils.getFullPath(file.path) ?: return emptyMap()
      val psiFile = inputData.psiFile
      val sqlDialect = DbSqlUtil.getSqlDialect(psiFile) as? SqlLanguageDialectEx
      when {
        srcPath.kind == ObjectKind.ROUTINE -> Unit
        // Elvis binds tighter than &&, so a BODY file counts only when the dialect resolves to
        // Oracle; a null dialect or dbms means false.
        srcPath.kind == ObjectKind.BODY && sqlDialect?.dbms?.isOracle ?: false -> Unit
        else -> return emptyMap()
      }
      // Several definitions can map to the same path, which is why values are grouped into a list
      // per key.
      val values = SyntaxTraverser.psiTraverser(psiFile).expand(OutsideRoutineCondition)
        .filterIsInstance<SqlProcedureDefinitionImpl>()
        .map { definition ->
          IdentifiablePath(dataSource, pathFor(definition, srcPath)) to valueFromDefinition(definition)
        }.groupBy({ (path, _) -> path }, { (_, valueFromDefinition) -> valueFromDefinition })
      // Published synchronously on every map call, including when no definitions were found, but
      // not for files rejected above.
      inputData.project.messageBus.syncPublisher(topic).built()
      return values
    }
  }

  private fun pathFor(definition: SqlProcedureDefinitionImpl, srcPath: ObjectPath): ObjectPath {
    // A ROUTINE file already names the routine. For an Oracle BODY, the definition's own name,
    // kind and identity are placed under the body's parent.
    if (srcPath.kind == ObjectKind.ROUTINE) return srcPath
    val parent = srcPath.parent
    // Requires the definition's dialect to be SqlLanguageDialectEx and ObjectPaths.of to return a
    // path; otherwise the cast or !! throws.
    val sqlDialect = DbSqlUtil.getSqlDialect(definition) as SqlLanguageDialectEx
    val defPath = ObjectPaths.of(definition, sqlDialect)!!
    return ObjectPath.create(defPath.name, defPath.kind, defPath.isQuoted, defPath.identity, parent)
  }

  private fun valueFromDefinition(definition: SqlProcedureDefinitionImpl): Value {
    val functionTraverser = SqlImplUtil.sqlTraverser(definition).filter(OwnRoutineElementCondition(definition))
    // pure is true only when no element passing both OwnRoutineElementCondition and
    // RowChangingStatementCondition exists in the definition.
    val pure = functionTraverser.filter(RowChangingStatementCondition).traverse().isEmpty
    val functionCalls = functionTraverser.filterIsInstance<SqlFunctionCallExpression>()
    return Value(pure, references(functionCalls))
  }

  private fun references(calls: List<SqlFunctionCallExpression>): Array<Call> {
    val map = calls.map { call ->
      val element = call.nameElement
      // Calls with no name element or name text are dropped; the type is the reference element
      // type's string form.
      element?.text?.let { Call(it, element.referenceElementType.toString()) }
    }
    return map.filterNotNull().toTypedArray()
  }

  data class Call(val text: String, val type: String) : Persistent {
    override fun write(output: DataOutput) {
      IOUtil.writeUTF(output, text)
      IOUtil.writeUTF(output, type)
    }
  }

  override fun getInputFilter(): FileBasedIndex.InputFilter = RoutineIndexInputFilter(SqlFileType.INSTANCE)
  override fun getKeyDescriptor(): KeyDescriptor<IdentifiablePath> {
    return object : KeyDescriptor<IdentifiablePath> {
      /**
       * Null keys hash to 0 and are saved as nothing.
       */
      override fun getHashCode(value: IdentifiablePath?) = value?.hashCode() ?: 0
      override fun save(out: DataOutput, value: IdentifiablePath?) = value?.write(out) ?: Unit
      override fun read(input: DataInput) = readPath(input)
      override fun isEqual(val1: IdentifiablePath?, val2: IdentifiablePath?) = val1 == val2
    }
  }

  override fun getValueExternalizer(): DataExternalizer<List<Value>> = RoutineValuesExternalizer(this)

  /**
   * The stored format is tied to this version, so any change to the read or write layout needs a
   * new number.
   */
  override fun getVersion() = 1

  // index key: data source and the object path of the routine
  data class IdentifiablePath(val dataSource: String, val path: ObjectPath) : Persistent {
    override fun write(output: DataOutput) {
      IOUtil.writeUTF(output, dataSource)
      write(path, output)
    }

    private fun write(path: ObjectPath, output: DataOutput) {
      val names = mutableListOf<String>()
      val kinds = mutableListOf<String>()
      // Names and kinds are kept in two parallel lists, one entry per path level, and readSrcPath
      // zips them back by index.
      path.forEach(PathLevelCollector(names, kinds))

      writeBatch(output, names)
      writeBatch(output, kinds)
      // Only one identity is stored, and on read it is attached to the last level.
      writeUtfNullable(output, path.identity)
    }
  }

  data class Value(val pure: Boolean, val calls: Array<Call>) : Persistent {
    override fun equals(other: Any?) = other is Value && other.pure == pure && calls.contentEquals(other.calls)

    override fun hashCode(): Int {
      var result = pure.hashCode()
      // Expands to 32 * pure.hashCode() + calls.contentHashCode(); for pure = true that is 32 *
      // 1231 = 39392 plus the array hash.
      result += 31 * result + calls.contentHashCode()
      return result
    }

    override fun write(output: DataOutput) {
      // Stored as the text "true" or "false" rather than a boolean field.
      IOUtil.writeUTF(output, pure.toString())
      writePersistentBatch(output, calls.asIterable())
    }
  }

  interface Persistent {
    fun write(output: DataOutput)
  }

  private fun readPath(input: DataInput): IdentifiablePath {
    val dataSource = IOUtil.readUTF(input)
    return IdentifiablePath(dataSource, readSrcPath(input))
  }

  private fun readSrcPath(input: DataInput): ObjectPath {
    var parent: ObjectPath? = null
    val names = readBatch(input)
    val kinds = readBatch(input)
    val disambiguator = readUtfNullable(input)
    // The first name becomes the outermost level and each later one is nested under the previous.
    // For names [s, f] the result is f with parent s, and only f carries the disambiguator.
    names.forEachIndexed { i, n ->
      val kind = DbSrcUtils.findKind(kinds[i]) ?: ObjectKind.NONE
      // Every level is created as quoted, since the writer stores no quoting flag.
      parent = ObjectPath.create(n, kind, true, if (i == names.size - 1) disambiguator else null, parent)
    }
    // Needs at least one name level; an empty names batch leaves parent null and the !! throws.
    return parent!!
  }

  private fun readBatch(input: DataInput): List<String> = readBatch(input, ReadStringAsIs)

  internal fun <T> readBatch(input: DataInput, reader: (DataInput, String) -> T): List<T> {
    var value = IOUtil.readUTF(input)
    val values = ArrayList<T>()
    // The first string of each element is read here and passed to reader, which reads any
    // remaining fields of that element from input.
    while (value != null && value != batchTerminator) {
      values.add(reader(input, value))
      value = IOUtil.readUTF(input)
    }
    return values
  }

  interface SqlRoutineIndexListener { fun built() }
}

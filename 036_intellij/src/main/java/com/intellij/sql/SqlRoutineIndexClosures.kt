package com.intellij.sql

import com.intellij.database.util.ObjectPath
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlDeleteStatement
import com.intellij.sql.psi.SqlDmlStatement
import com.intellij.sql.psi.SqlInsertStatement
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.IOUtil
import java.io.DataInput
import java.io.DataOutput
import java.util.function.Consumer

// The routine index's closures, written from their callers in SqlRoutineIndex.kt.

/** A string of a written batch. */
internal class PersistentString(private val value: String) : SqlRoutineIndex.Persistent {
  override fun write(output: DataOutput) = IOUtil.writeUTF(output, value)
}

/** The walk goes into everything but a routine: routines declared inside a routine are its own, not the database's. */
internal object OutsideRoutineCondition : Condition<PsiElement> {
  override fun value(t: PsiElement) = t !is SqlProcedureDefinitionImpl
}

/** The elements of the routine itself, not of a routine declared inside it. */
internal class OwnRoutineElementCondition(private val definition: SqlProcedureDefinitionImpl) : Condition<PsiElement> {
  override fun value(t: PsiElement) = PsiTreeUtil.getParentOfType(t, SqlProcedureDefinitionImpl::class.java, true) === definition
}

/** A statement that changes rows: a routine holding one is not pure. */
internal object RowChangingStatementCondition : Condition<PsiElement> {
  override fun value(t: PsiElement) = t is SqlDmlStatement || t is SqlInsertStatement || t is SqlDeleteStatement
}

/** The files of the file type. */
internal class RoutineIndexInputFilter(fileType: FileType) : DefaultFileTypeSpecificInputFilter(fileType)

/** The values of a key: each value's flag and its batch of calls, as [SqlRoutineIndex.Value.write] writes them, in a batch. */
internal class RoutineValuesExternalizer(private val index: SqlRoutineIndex) : DataExternalizer<List<SqlRoutineIndex.Value>> {
  override fun save(out: DataOutput, value: List<SqlRoutineIndex.Value>) = SqlRoutineIndex.writePersistentBatch(out, value)

  override fun read(input: DataInput): List<SqlRoutineIndex.Value> = index.readBatch(input) { i, pure ->
    SqlRoutineIndex.Value(pure.toBoolean(), index.readBatch(i) { j, text -> SqlRoutineIndex.Call(text, IOUtil.readUTF(j)) }.toTypedArray())
  }
}

/** Each level's name and kind code, from the top down. */
internal class PathLevelCollector(private val names: MutableList<String>, private val kinds: MutableList<String>) : Consumer<ObjectPath> {
  override fun accept(path: ObjectPath) {
    names.add(path.name)
    kinds.add(path.kind.code())
  }
}

/** A batch's string as read. */
internal object ReadStringAsIs : (DataInput, String) -> String {
  override fun invoke(input: DataInput, value: String) = value
}

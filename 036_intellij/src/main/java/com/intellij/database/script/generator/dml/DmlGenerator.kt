package com.intellij.database.script.generator.dml

import com.intellij.database.DbmsExtension
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.project.Project

/** Writes the selects that the grid, the editors and the console run on a table; one per DBMS. */
interface DmlGenerator {
  /** Writes the task's statement into the builder and gives the builder back. */
  fun generate(builder: DdlBuilder, task: DmlTask): DdlBuilder

  /** The task (a count) around the query; null where the query cannot stand inside another. */
  fun wrap(builder: DdlBuilder, query: String, project: Project?, task: SelectTask): Result?

  /** Writes the condition of the where clause, without its keyword. */
  fun produce(whereClause: WhereClause, builder: DdlBuilder, task: SelectTask)

  /** The filter text that an empty filter shows. */
  val emptyWhereClause: String

  companion object {
    /** The generators, registered per DBMS under `com.intellij.database.dmlGenerator`. */
    @JvmField
    val EP: DbmsExtension<DmlGenerator> = DbmsExtension("com.intellij.database.dmlGenerator")

    open class Result(val statement: String)

    /** A query wrapped in another: [offset] is where the query's text starts in the statement. */
    class WrapQueryResult(statement: String, val offset: Int) : Result(statement)
  }
}

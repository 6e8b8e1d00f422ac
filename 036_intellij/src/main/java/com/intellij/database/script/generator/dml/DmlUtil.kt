package com.intellij.database.script.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.data.types.NameColumnRef
import com.intellij.database.data.types.NullPredicateValue
import com.intellij.database.data.types.PredicatesHelper
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.util.DbImplUtil
import com.intellij.openapi.util.Ref
import com.intellij.util.ThreeState

/** The DML generator registered for the DBMS, else the generic one. */
fun dmlGenerator(dbms: Dbms): DmlGenerator = DmlGenerator.EP.forDbms(dbms) ?: GenericDmlGenerator()

/**
 * A where clause that compares each column with its value through a placeholder (a missing value is tested with
 * IS NULL), the columns qualified by [alias]'s value when it has one; [parameters] gets the values to bind, one for
 * each placeholder in their order, when the clause is written.
 */
fun whereClause(data: List<ColumnQueryData>, parameters: MutableList<ColumnQueryData>, alias: Ref<String>): WhereClause {
  val predicates = data.map { d ->
    PredicatesHelper.PredicateProducer(listOf(NameColumnRef(d.name)), NullPredicateValue) { builder ->
      val column = d.column as? DataConsumer.Column
                   ?: DataConsumer.Column(0, d.name, d.type, d.typeName, d.javaClassName, 0, 0, null, null, null)
      val dbms = builder.dialect.dbms
      val added = DbImplUtil.composeWhereItemWithParameters(builder, column, if (d.`object` == null) ThreeState.YES else ThreeState.NO,
                                                             alias.get(), dbms, false)
      repeat(added) { parameters.add(d) }
    }
  }
  return PredicatesWhereClause(predicates, "AND")
}

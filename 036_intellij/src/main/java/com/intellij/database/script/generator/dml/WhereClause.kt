package com.intellij.database.script.generator.dml

import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.PredicateOperation
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.PredicatesHelper

/** The condition of a select. */
abstract class WhereClause

/** A condition as the user typed it. */
class PlainWhereClause(val text: String) : WhereClause()

/** Each column compared with its value by the first of its operations; the comparisons joined by [op] (AND, OR). */
class ValuesWhereClause(val values: List<Triple<ColumnRef, PredicateValue, Set<PredicateOperation>>>,
                        val op: String,
                        val alias: String?) : WhereClause()

/** Predicates that write themselves, joined by [op]. */
class PredicatesWhereClause(val predicates: List<PredicatesHelper.PredicateProducer>, val op: String) : WhereClause()

package com.intellij.database.data.types

/** The value side of a predicate. */
abstract class PredicateValue

/** No value: the predicate tests for null. */
object NullPredicateValue : PredicateValue()

/** A JDBC placeholder whose value is bound as a parameter. */
object JdbcPlaceholder : PredicateValue()

/** A placeholder written as given. */
class CustomPlaceholder(val placeholder: String) : PredicateValue()

/** A value written as a literal. */
class StringPredicateValue(val str: String) : PredicateValue()

fun predicateValue(value: String?): PredicateValue = if (value == null) NullPredicateValue else StringPredicateValue(value)

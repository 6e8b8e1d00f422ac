package com.intellij.database.data.types

/** The value side of a predicate. */
abstract class PredicateValue

/** No value: the predicate tests for null. */
object NullPredicateValue : PredicateValue()

/** A placeholder for the value, which the statement gets later. */
abstract class Placeholder : PredicateValue()

/** A JDBC placeholder whose value is bound as a parameter. */
object JdbcPlaceholder : Placeholder()

/** A placeholder written as given. */
class CustomPlaceholder(val placeholder: String) : Placeholder()

/** A value written as a literal. */
class StringPredicateValue(val str: String) : PredicateValue()

fun predicateValue(value: String?): PredicateValue = if (value == null) NullPredicateValue else StringPredicateValue(value)

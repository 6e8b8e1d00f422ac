package com.intellij.database.data.types.domain

/** A comparison that a domain's values may take in a filter ([OperationSupport] tells which). */
enum class DomainOperation { LIKE, EQUALS_TO_NUMBER }

@JvmField val LIKE_OPERATION: DomainOperation = DomainOperation.LIKE
@JvmField val EQUALS_TO_NUMBER_OPERATION: DomainOperation = DomainOperation.EQUALS_TO_NUMBER

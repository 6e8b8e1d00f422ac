package com.intellij.database.model

import com.intellij.database.model.families.Family

/** A family of an element's children of one kind. */
typealias BasicElementFamily<E> = Family<E>

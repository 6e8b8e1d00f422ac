package com.intellij.database.psi;

import com.intellij.database.model.DasTableKey;

/** A table's primary or unique key as the code model shows it. */
public interface DbTableKey extends DbTableChild, DasTableKey {
}

package com.intellij.database.psi;

import com.intellij.database.model.DasForeignKey;

/** A table's foreign key as the code model shows it. */
public interface DbForeignKey extends DbTableChild, DasForeignKey {
}

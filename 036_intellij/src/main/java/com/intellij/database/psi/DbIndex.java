package com.intellij.database.psi;

import com.intellij.database.model.DasIndex;

/** A table's index as the code model shows it. */
public interface DbIndex extends DbTableChild, DasIndex {
}

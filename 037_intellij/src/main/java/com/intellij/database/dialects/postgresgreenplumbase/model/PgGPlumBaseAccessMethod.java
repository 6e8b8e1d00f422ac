package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** An index access method of the database (btree, hash, gist...). */
public interface PgGPlumBaseAccessMethod extends BasicModNamedElement, BasicModIdentifiedElement {
}

package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A tablespace of the server. */
public interface PgGPlumBaseTablespace extends BasicModNamedElement, BasicModIdentifiedElement {
}

/*
 * Role of the ClickHouse model, held under the root; only its name is stored.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/** A role of the ClickHouse model. */
public interface CHouseRole extends BasicModNamedElement {
  default @Nullable CHouseRoot getRoot() {
    return (CHouseRoot)getParent();
  }

}

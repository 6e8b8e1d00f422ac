package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;

/** The procedures of one name (name;1, name;2 ...), created and dropped together. */
public interface AseProcedureGroup extends AseMajorObject {
  /** Sybase's own kind: a group of numbered procedures under one name. */
  ObjectKind KIND = new ObjectKind("procedure-group", () -> "procedure group");

  @NotNull ModPositioningNamingFamily<? extends AseProcedure> getProcedures();
}

package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The type of a reference node: it tells the kind of object that the reference names. */
public class SqlReferenceElementType extends SqlCompositeElementType {
  private final ObjectKind myTargetKind;
  private boolean myQualified;

  public SqlReferenceElementType(@NonNls @NotNull String debugName, @NotNull ObjectKind targetKind) {
    super(debugName);
    myTargetKind = targetKind;
  }

  /** A reference type whose name may be qualified or not (as its dialect says). */
  public SqlReferenceElementType(@NonNls @NotNull String debugName, @NotNull ObjectKind targetKind, boolean qualified) {
    this(debugName, targetKind);
    myQualified = qualified;
  }

  public @NotNull ObjectKind getTargetKind() {
    return myTargetKind;
  }
}

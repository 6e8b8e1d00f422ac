package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A type defined in a schema: an enumeration of its labels, a domain or a composite of its attributes. */
public interface PgGPlumBaseDefType extends BasicModNamedElement, BasicModIdentifiedElement {
  @NotNull PgDataTypeSubKind getSubKind();
  void setSubKind(@NotNull PgDataTypeSubKind subKind);
  @NotNull List<String> getLabels();
  void setLabels(@NotNull List<String> labels);
  @NotNull ModPositioningNamingFamily<? extends PgGPlumBaseDefTypeAttribute> getAttributes();
}

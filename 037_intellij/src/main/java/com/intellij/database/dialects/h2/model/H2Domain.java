/*
 * Declares the H2 domain, a schema-level named element whose parent is cast to H2Schema. OBJECT_ID
 * and SOURCE_TEXT_LENGTH let generic model code read and write the object id and source text
 * length by property name, using the accessors declared below. The remaining accessors carry state
 * flags and the list of source errors.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A domain of the H2 model. */
public interface H2Domain extends BasicSchemaObject, BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * The two name strings must stay in step with getObjectId and setObjectId below. long.class
   * tells the meta property that the value is a primitive long, not a boxed Long.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2Domain.class, "getObjectId", H2Domain.class, "setObjectId", long.class);
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", H2Domain.class, "getSourceTextLength", H2Domain.class, "setSourceTextLength", int.class);

  /**
   * The parent is cast without a check. A null parent gives null, and a parent that is not an
   * H2Schema throws ClassCastException.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    return (H2Schema)getParent();
  }

  boolean isInvalid();
  void setInvalid(boolean invalid);
  boolean isObfuscated();
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  long getObjectId();
  void setObjectId(long objectId);
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
}

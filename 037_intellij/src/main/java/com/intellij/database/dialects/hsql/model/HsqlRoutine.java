/*
 * Declares the HSQLDB routine element. It is overloadable, sits under a schema, and keeps its
 * specific name as a meta property. It also has deterministic, invalid and debug-info flags and a
 * list of source errors.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the HSQLDB model. */
public interface HsqlRoutine extends BasicModRoutine, BasicOverloadable {
  /**
   * Meta property for the specific name, a String read through getSpecificName and written through
   * setSpecificName.
   */
  BasicMetaProperty<String> SPECIFIC_NAME =
    BasicMetaProperty.of("specificName", HsqlRoutine.class, "getSpecificName", HsqlRoutine.class, "setSpecificName", String.class);

  /**
   * Narrows the inherited schema to the parent cast as HsqlSchema. It gives null when there is no
   * parent and throws ClassCastException for any other parent type.
   */
  @Override
  default @Nullable HsqlSchema getSchema() {
    return (HsqlSchema)getParent();
  }

  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean value);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> value);
  @Nullable String getSpecificName();
  void setSpecificName(@Nullable String specificName);
}

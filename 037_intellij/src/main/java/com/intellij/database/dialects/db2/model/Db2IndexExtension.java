package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** An index extension of the Db2 model. */
public interface Db2IndexExtension extends BasicSchemaObject, BasicModNamedElement, BasicModSourceAware {
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  /**
   * The errors list is non-null both ways, so clearing the errors means passing an empty list.
   */
  void setErrors(@NotNull List<SourceError> errors);
  /**
   * Arguments are kept by position as well as by name.
   */
  @NotNull ModPositioningNamingFamily<? extends Db2IndexExtensionArgument> getIndexExtensionArguments();
  @NotNull ModNamingIdentifyingFamily<? extends Db2IndexSearchMethod> getIndexSearchMethods();
  boolean isObfuscated();
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
  /**
   * Binds sourceTextLength to getSourceTextLength and setSourceTextLength by name; the int.class
   * value class leaves no null state.
   */
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", Db2IndexExtension.class, "getSourceTextLength", Db2IndexExtension.class, "setSourceTextLength", int.class);

  /**
   * Narrows the inherited schema getter by casting the parent; a parent that is not a Db2Schema
   * makes the cast throw.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    return (Db2Schema)getParent();
  }
}

/*
 * Models a procedural language registered in a Redshift database: whether it is trusted, a state
 * number, and three routine references (call handler, inline handler, validator). Each of the
 * three references is stored as a separate name string and schema string. Each meta constant ties
 * a property name to its accessor pair, given as method-name strings, so renaming an accessor must
 * be mirrored in the matching constant. getDatabase expects the language's parent to be a
 * database.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** A language of the Redshift model. */
public interface RsLanguage extends BasicModNamedElement, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsLanguage.class, "getObjectId", RsLanguage.class, "setObjectId", long.class);
  /**
   * Handler, inline handler and validator are each split into a name property and a schema
   * property; both halves are nullable independently, so either can be null while the other is
   * set.
   */
  BasicMetaProperty<String> HANDLER_NAME =
    BasicMetaProperty.of("handlerName", RsLanguage.class, "getHandlerName", RsLanguage.class, "setHandlerName", String.class);
  BasicMetaProperty<String> HANDLER_SCHEMA =
    BasicMetaProperty.of("handlerSchema", RsLanguage.class, "getHandlerSchema", RsLanguage.class, "setHandlerSchema", String.class);
  BasicMetaProperty<String> INLINE_HANDLER_NAME =
    BasicMetaProperty.of("inlineHandlerName", RsLanguage.class, "getInlineHandlerName", RsLanguage.class, "setInlineHandlerName", String.class);
  BasicMetaProperty<String> INLINE_HANDLER_SCHEMA =
    BasicMetaProperty.of("inlineHandlerSchema", RsLanguage.class, "getInlineHandlerSchema", RsLanguage.class, "setInlineHandlerSchema", String.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsLanguage.class, "getStateNumber", RsLanguage.class, "setStateNumber", long.class);
  /**
   * Boolean properties name an is-prefixed getter, here isTrusted rather than getTrusted, and the
   * string has to match the declared method exactly.
   */
  BasicMetaProperty<Boolean> TRUSTED =
    BasicMetaProperty.of("trusted", RsLanguage.class, "isTrusted", RsLanguage.class, "setTrusted", boolean.class);
  BasicMetaProperty<String> VALIDATOR_NAME =
    BasicMetaProperty.of("validatorName", RsLanguage.class, "getValidatorName", RsLanguage.class, "setValidatorName", String.class);
  BasicMetaProperty<String> VALIDATOR_SCHEMA =
    BasicMetaProperty.of("validatorSchema", RsLanguage.class, "getValidatorSchema", RsLanguage.class, "setValidatorSchema", String.class);

  long getStateNumber();
  void setStateNumber(long stateNumber);
  boolean isTrusted();
  void setTrusted(boolean trusted);
  @Nullable String getHandlerName();
  void setHandlerName(@Nullable String handlerName);
  @Nullable String getHandlerSchema();
  void setHandlerSchema(@Nullable String handlerSchema);
  @Nullable String getInlineHandlerName();
  void setInlineHandlerName(@Nullable String inlineHandlerName);
  @Nullable String getInlineHandlerSchema();
  void setInlineHandlerSchema(@Nullable String inlineHandlerSchema);
  @Nullable String getValidatorName();
  void setValidatorName(@Nullable String validatorName);
  @Nullable String getValidatorSchema();
  void setValidatorSchema(@Nullable String validatorSchema);

  /**
   * Casts the parent element to RsDatabase; null stays null, and any other parent type fails with
   * ClassCastException.
   */
  default @Nullable RsDatabase getDatabase() {
    return (RsDatabase)getParent();
  }
}

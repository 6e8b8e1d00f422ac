/*
 * Models a schema-level operator in the Redshift model: its kind, the routine it calls, and its
 * left, right and result data types, plus an object id and a state number. The meta constants
 * expose each value to model code under a property name. Each name is bound to its accessor pair
 * by method-name strings, so these must be kept in step with the declarations below.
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

/** An operator of the Redshift model. */
public interface RsOperator extends BasicSchemaObject, BasicModNamedElement, BasicOverloadable, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsOperator.class, "getObjectId", RsOperator.class, "setObjectId", long.class);
  BasicMetaProperty<String> CALL_ROUTINE_NAME =
    BasicMetaProperty.of("callRoutineName", RsOperator.class, "getCallRoutineName", RsOperator.class, "setCallRoutineName", String.class);
  /**
   * Operand and result types are held as DataType values, and the descriptor passes DataType.class
   * directly since the type is not generic.
   */
  BasicMetaProperty<DataType> LEFT_TYPE =
    BasicMetaProperty.of("leftType", RsOperator.class, "getLeftType", RsOperator.class, "setLeftType", DataType.class);
  BasicMetaProperty<PgOperatorKind> OPERATOR_KIND =
    BasicMetaProperty.of("operatorKind", RsOperator.class, "getOperatorKind", RsOperator.class, "setOperatorKind", PgOperatorKind.class);
  BasicMetaProperty<DataType> RESULT_TYPE =
    BasicMetaProperty.of("resultType", RsOperator.class, "getResultType", RsOperator.class, "setResultType", DataType.class);
  BasicMetaProperty<DataType> RIGHT_TYPE =
    BasicMetaProperty.of("rightType", RsOperator.class, "getRightType", RsOperator.class, "setRightType", DataType.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsOperator.class, "getStateNumber", RsOperator.class, "setStateNumber", long.class);

  long getStateNumber();
  void setStateNumber(long stateNumber);
  /**
   * The setters for the kind and the three types are annotated to reject null, while
   * callRoutineName accepts it; the getters declare no nullability, so callers get no more
   * guarantee than the setters give.
   */
  PgOperatorKind getOperatorKind();
  void setOperatorKind(@NotNull PgOperatorKind operatorKind);
  String getCallRoutineName();
  void setCallRoutineName(@Nullable String callRoutineName);
  DataType getLeftType();
  void setLeftType(@NotNull DataType leftType);
  DataType getRightType();
  void setRightType(@NotNull DataType rightType);
  DataType getResultType();
  void setResultType(@NotNull DataType resultType);
}

/*
 * Declares the Db2 index contract: the basic index plus clustering, a schema name, column
 * expressions, a column view name and XML index settings. Each extra property has a
 * BasicMetaProperty constant that binds its name to its getter and setter by method-name strings.
 * Renaming an accessor therefore needs the matching string changed. The owning table is reached by
 * casting the parent.
 */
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

/** An index of the Db2 model. */
public interface Db2Index extends BasicModIndex {
  /**
   * The raw List.class is the value class, so the element type of the list is not carried by this
   * constant.
   */
  BasicMetaProperty<List<String>> COL_EXPRESSIONS =
    BasicMetaProperty.of("colExpressions", Db2Index.class, "getColExpressions", Db2Index.class, "setColExpressions", List.class);
  BasicMetaProperty<String> COL_VIEW_NAME =
    BasicMetaProperty.of("colViewName", Db2Index.class, "getColViewName", Db2Index.class, "setColViewName", String.class);
  BasicMetaProperty<DataType> XML_DATA_TYPE =
    BasicMetaProperty.of("xmlDataType", Db2Index.class, "getXmlDataType", Db2Index.class, "setXmlDataType", DataType.class);
  /**
   * A boolean property binds the isXmlDataTypeHashed getter rather than a get-prefixed one, and
   * uses boolean.class as its value class.
   */
  BasicMetaProperty<Boolean> XML_DATA_TYPE_HASHED =
    BasicMetaProperty.of("xmlDataTypeHashed", Db2Index.class, "isXmlDataTypeHashed", Db2Index.class, "setXmlDataTypeHashed", boolean.class);
  BasicMetaProperty<String> XML_PATTERN =
    BasicMetaProperty.of("xmlPattern", Db2Index.class, "getXmlPattern", Db2Index.class, "setXmlPattern", String.class);
  /**
   * The enum-valued mode uses its enum class as the value class.
   */
  BasicMetaProperty<Db2IndexXmlTypeModel> XML_TYPE_MODE =
    BasicMetaProperty.of("xmlTypeMode", Db2Index.class, "getXmlTypeMode", Db2Index.class, "setXmlTypeMode", Db2IndexXmlTypeModel.class);

  boolean isClustering();
  void setClustering(boolean clustering);
  void setSchemaName(@Nullable String schemaName);
  List<String> getColExpressions();
  void setColExpressions(@Nullable List<String> colExpressions);
  /**
   * A varargs overload next to the List setter; a call with no arguments passes an empty array.
   */
  void setColExpressions(String... colExpressions);
  String getColViewName();
  void setColViewName(@Nullable String colViewName);
  Db2IndexXmlTypeModel getXmlTypeMode();
  void setXmlTypeMode(@Nullable Db2IndexXmlTypeModel xmlTypeMode);
  DataType getXmlDataType();
  /**
   * Unlike the other setters here, this one declares the XML data type non-null.
   */
  void setXmlDataType(@NotNull DataType xmlDataType);
  boolean isXmlDataTypeHashed();
  void setXmlDataTypeHashed(boolean xmlDataTypeHashed);
  String getXmlPattern();
  void setXmlPattern(@Nullable String xmlPattern);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  @Nullable String getSchemaName();

  /**
   * A null parent gives null; a parent that is not a Db2Table makes the cast throw.
   */
  default @Nullable Db2Table getTable() {
    return (Db2Table)getParent();
  }
  /**
   * Binds schemaName to getSchemaName and setSchemaName, which are declared above.
   */
  BasicMetaProperty<String> SCHEMA_NAME =
    BasicMetaProperty.of("schemaName", Db2Index.class, "getSchemaName", Db2Index.class, "setSchemaName", String.class);
}

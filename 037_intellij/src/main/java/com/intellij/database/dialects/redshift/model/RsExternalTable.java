/*
 * Declares a Redshift external table as a table-or-view with identity, positioned external
 * columns, a storage type and serialization settings: library, input and output formats, location,
 * serde properties and other property lists. Only these serialization fields, the object id and
 * the storage type are registered as metadata constants. The system and temporary flags, indices,
 * foreign keys and checks are declared with accessors only. Its schema is its parent, cast to
 * RsExternalSchema.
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

/** An external table of the Redshift model. */
public interface RsExternalTable extends BasicModTableOrView, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsExternalTable.class, "getObjectId", RsExternalTable.class, "setObjectId", long.class);
  BasicMetaProperty<String> INPUT_FORMAT =
    BasicMetaProperty.of("inputFormat", RsExternalTable.class, "getInputFormat", RsExternalTable.class, "setInputFormat", String.class);
  BasicMetaProperty<String> LOCATION =
    BasicMetaProperty.of("location", RsExternalTable.class, "getLocation", RsExternalTable.class, "setLocation", String.class);
  BasicMetaProperty<String> OUTPUT_FORMAT =
    BasicMetaProperty.of("outputFormat", RsExternalTable.class, "getOutputFormat", RsExternalTable.class, "setOutputFormat", String.class);
  /**
   * The list properties use a raw List.class, so their String element type lives only in the
   * generic declaration.
   */
  BasicMetaProperty<List<String>> PROPS =
    BasicMetaProperty.of("props", RsExternalTable.class, "getProps", RsExternalTable.class, "setProps", List.class);
  BasicMetaProperty<List<String>> SERDE_PROPERTIES =
    BasicMetaProperty.of("serdeProperties", RsExternalTable.class, "getSerdeProperties", RsExternalTable.class, "setSerdeProperties", List.class);
  BasicMetaProperty<String> SERIALIZATION_LIB =
    BasicMetaProperty.of("serializationLib", RsExternalTable.class, "getSerializationLib", RsExternalTable.class, "setSerializationLib", String.class);
  BasicMetaProperty<RsExternalTableStorageType> STORAGE_TYPE =
    BasicMetaProperty.of("storageType", RsExternalTable.class, "getStorageType", RsExternalTable.class, "setStorageType", RsExternalTableStorageType.class);

  boolean isSystem();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
  ModPositioningNamingFamily<? extends RsExternalTableColumn> getColumns();
  String getSerializationLib();
  void setSerializationLib(@Nullable String serializationLib);
  String getInputFormat();
  void setInputFormat(@Nullable String inputFormat);
  String getOutputFormat();
  void setOutputFormat(@Nullable String outputFormat);
  String getLocation();
  void setLocation(@Nullable String location);
  RsExternalTableStorageType getStorageType();
  /**
   * setStorageType rejects null by contract, so a storage type must be supplied.
   */
  void setStorageType(@NotNull RsExternalTableStorageType storageType);
  List<String> getSerdeProperties();
  /**
   * Each list has a nullable-list setter and a varargs setter; the getters carry no nullability
   * annotation.
   */
  void setSerdeProperties(@Nullable List<String> serdeProperties);
  void setSerdeProperties(String... serdeProperties);
  List<String> getProps();
  void setProps(@Nullable List<String> props);
  void setProps(String... props);
  boolean isTemporary();
  /**
   * Indices, foreign keys and checks are declared as families of the basic model types, not
   * Redshift-specific ones.
   */
  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();

  @Override
  default @Nullable RsExternalSchema getSchema() {
    // The cast returns null for a null parent and throws ClassCastException for a parent that is
    // anything but an RsExternalSchema.
    return (RsExternalSchema)getParent();
  }
}

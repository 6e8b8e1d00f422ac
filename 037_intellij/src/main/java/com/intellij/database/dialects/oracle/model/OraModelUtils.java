package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Lookups in the Oracle model. */
public final class OraModelUtils {
  private OraModelUtils() {
  }

  /**
   * The user-defined type that a data type names, seen from an element of the model: searched in the type's schema where
   * it names one, else in the element's schema and then in PUBLIC, within the type's package where it names one; null
   * where none is found.
   */
  public static @Nullable DasUserDefinedType resolveDataType(@NotNull DataType dataType, @NotNull BasicElement element) {
    DasObject schema = element;
    while (schema != null && schema.getKind() != ObjectKind.SCHEMA) schema = schema.getDasParent();
    DasObject root = schema == null ? null : schema.getDasParent();
    if (root == null) return null;
    List<String> schemaNames = new ArrayList<>();
    if (dataType.schemaName != null) {
      schemaNames.add(dataType.schemaName);
    }
    else {
      schemaNames.add(schema.getName());
      schemaNames.add("PUBLIC");
    }
    for (String schemaName : schemaNames) {
      DasObject searched = child(root, ObjectKind.SCHEMA, schemaName);
      if (searched != null && dataType.packageName != null) searched = child(searched, ObjectKind.PACKAGE, dataType.packageName);
      DasObject type = searched == null ? null : child(searched, ObjectKind.OBJECT_TYPE, dataType.typeName);
      if (type instanceof DasUserDefinedType) return (DasUserDefinedType)type;
    }
    return null;
  }

  /** The parent's child of the kind named so: the name as written, else in any case. */
  private static @Nullable DasObject child(@NotNull DasObject parent, @NotNull ObjectKind kind, @NotNull String name) {
    DasObject exact = parent.getDasChildren(kind).find(o -> name.equals(o.getName()));
    return exact != null ? exact : parent.getDasChildren(kind).find(o -> name.equalsIgnoreCase(o.getName()));
  }
}

/*
 * Declares Db2's own object kinds, and the reference element types that point at them, as
 * interface constants, which Java makes public, static and final. Kinds builds each ObjectKind
 * from a display name. Extra extends Kinds so that its initializers can use those kinds
 * unqualified, mixing them with kinds from ObjectKind and SqlDbElementType. Each reference type is
 * made through getCompositeRefType, with its own field name as the type's name.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;

import static com.intellij.sql.psi.SqlCompositeElementTypes.getCompositeRefType;

/** Db2's own kinds of object (buffer pools, workload management's classes, federation's mappings...) and the references to them. */
public interface Db2ElementTypes {
  /**
   * A kind's text can differ from its field name: CONTEXT is "trusted context" and TEMPLATE is
   * "histogram template".
   */
  interface Kinds {
    ObjectKind BUFFERPOOL = kind("bufferpool"), CONTEXT = kind("trusted context"), DB_PARTITION_GROUP = kind("database partition group"),
      DESCRIPTOR = kind("descriptor"), EVENT_MONITOR = kind("event monitor"), FUNCTION_MAPPING = kind("function mapping"),
      MASK = kind("mask"), MODULE = kind("module"), NICKNAME = kind("nickname"), PERMISSION = kind("permission"),
      SECURITY_LABEL = kind("security label"), SECURITY_LABEL_COMPONENT = kind("security label component"),
      SERVICE_CLASS = kind("service class"), STORAGE_GROUP = kind("storage group"), TEMPLATE = kind("histogram template"),
      THRESHOLD = kind("threshold"), TRANSFORM = kind("transform"), TYPE_MAPPING = kind("type mapping"),
      USAGE_LIST = kind("usage list"), WORK_ACTION = kind("work action"), WORK_ACTION_SET = kind("work action set"),
      WORK_CLASS = kind("work class"), WORK_CLASS_SET = kind("work class set"), XSROBJECT = kind("xsrobject");

    /**
     * Passes the same text both as the kind's name and through a supplier that returns it
     * unchanged.
     */
    private static ObjectKind kind(String name) {
      return new ObjectKind(name, () -> name);
    }
  }

  /**
   * Five references point at kinds from ObjectKind (DATABASE, INDEX_EXTENSION, PACKAGE, SERVER,
   * FOREIGN_DATA_WRAPPER) and three at SqlDbElementType (POLICY, SECURITY_POLICY, WORKLOAD). The
   * rest use the kinds declared in Kinds.
   */
  interface Extra extends Kinds {
    SqlReferenceElementType DB2_BUFFERPOOL_REFERENCE = ref("DB2_BUFFERPOOL_REFERENCE", BUFFERPOOL),
      DB2_CONTEXT_REFERENCE = ref("DB2_CONTEXT_REFERENCE", CONTEXT), DB2_DATABASE_REFERENCE = ref("DB2_DATABASE_REFERENCE", ObjectKind.DATABASE),
      DB2_DB_PARTITION_GROUP_REFERENCE = ref("DB2_DB_PARTITION_GROUP_REFERENCE", DB_PARTITION_GROUP),
      DB2_DESCRIPTOR_REFERENCE = ref("DB2_DESCRIPTOR_REFERENCE", DESCRIPTOR),
      DB2_EVENT_MONITOR_REFERENCE = ref("DB2_EVENT_MONITOR_REFERENCE", EVENT_MONITOR),
      DB2_FUNCTION_MAPPING_REFERENCE = ref("DB2_FUNCTION_MAPPING_REFERENCE", FUNCTION_MAPPING),
      DB2_INDEX_EXTENSION_REFERENCE = ref("DB2_INDEX_EXTENSION_REFERENCE", ObjectKind.INDEX_EXTENSION),
      DB2_MASK_REFERENCE = ref("DB2_MASK_REFERENCE", MASK), DB2_MODULE_REFERENCE = ref("DB2_MODULE_REFERENCE", MODULE),
      DB2_NICKNAME_REFERENCE = ref("DB2_NICKNAME_REFERENCE", NICKNAME), DB2_PACKAGE_REFERENCE = ref("DB2_PACKAGE_REFERENCE", ObjectKind.PACKAGE),
      DB2_PERMISSION_REFERENCE = ref("DB2_PERMISSION_REFERENCE", PERMISSION),
      DB2_POLICY_REFERENCE = ref("DB2_POLICY_REFERENCE", SqlDbElementType.POLICY),
      DB2_SECURITY_LABEL_COMPONENT_REFERENCE = ref("DB2_SECURITY_LABEL_COMPONENT_REFERENCE", SECURITY_LABEL_COMPONENT),
      DB2_SECURITY_LABEL_REFERENCE = ref("DB2_SECURITY_LABEL_REFERENCE", SECURITY_LABEL),
      DB2_SECURITY_POLICY_REFERENCE = ref("DB2_SECURITY_POLICY_REFERENCE", SqlDbElementType.SECURITY_POLICY),
      DB2_SERVER_REFERENCE = ref("DB2_SERVER_REFERENCE", ObjectKind.SERVER),
      DB2_SERVICE_CLASS_REFERENCE = ref("DB2_SERVICE_CLASS_REFERENCE", SERVICE_CLASS),
      DB2_STORAGE_GROUP_REFERENCE = ref("DB2_STORAGE_GROUP_REFERENCE", STORAGE_GROUP),
      DB2_TEMPLATE_REFERENCE = ref("DB2_TEMPLATE_REFERENCE", TEMPLATE), DB2_THRESHOLD_REFERENCE = ref("DB2_THRESHOLD_REFERENCE", THRESHOLD),
      DB2_TRANSFORM_REFERENCE = ref("DB2_TRANSFORM_REFERENCE", TRANSFORM),
      DB2_TYPE_MAPPING_REFERENCE = ref("DB2_TYPE_MAPPING_REFERENCE", TYPE_MAPPING),
      DB2_USAGE_LIST_REFERENCE = ref("DB2_USAGE_LIST_REFERENCE", USAGE_LIST),
      DB2_WORKLOAD_REFERENCE = ref("DB2_WORKLOAD_REFERENCE", SqlDbElementType.WORKLOAD),
      DB2_WORK_ACTION_REFERENCE = ref("DB2_WORK_ACTION_REFERENCE", WORK_ACTION),
      DB2_WORK_ACTION_SET_REFERENCE = ref("DB2_WORK_ACTION_SET_REFERENCE", WORK_ACTION_SET),
      DB2_WORK_CLASS_REFERENCE = ref("DB2_WORK_CLASS_REFERENCE", WORK_CLASS),
      DB2_WORK_CLASS_SET_REFERENCE = ref("DB2_WORK_CLASS_SET_REFERENCE", WORK_CLASS_SET),
      DB2_WRAPPER_REFERENCE = ref("DB2_WRAPPER_REFERENCE", ObjectKind.FOREIGN_DATA_WRAPPER),
      DB2_XSROBJECT_REFERENCE = ref("DB2_XSROBJECT_REFERENCE", XSROBJECT);

    /**
     * Every reference here goes through this one call with the same false flag, so changing the
     * flag changes all of them.
     */
    private static SqlReferenceElementType ref(String name, ObjectKind kind) {
      return getCompositeRefType(name, kind, false);
    }
  }
}

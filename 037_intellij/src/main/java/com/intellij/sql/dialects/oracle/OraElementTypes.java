/*
 * Declares the Oracle dialect's syntax-tree node types and database object kinds as interface
 * constants, each built once when its interface is initialized. Kinds defines object kinds, Extra
 * and Refs build reference node types from those kinds, and Stubs builds statement and definition
 * node types that each point at one reference type. Each node type is made from a debug name,
 * either through SqlTokenRegistry or through helpers that take that name. Extra extends Kinds and
 * Stubs extends Extra and Refs, so each initializer can name the constants it needs directly, and
 * All gathers Misc, Stubs and Extra into one interface.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.oracle.psi.stubs.OraMemberFunctionElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.util.SqlTokenRegistry;

import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType.getDefinitionType;

/**
 * Has no constants of its own; they live in the nested interfaces, and All inherits those of Misc,
 * Stubs and Extra and, through them, Refs and Kinds.
 */
public interface OraElementTypes {
  /**
   * The empty body is enough: any class or interface that implements or extends All can name every
   * constant below without qualification.
   */
  interface All extends Misc, Stubs, Extra {

  }

  /**
   * Node types for statements and declarations that create or alter a named object. Each pairs a
   * debug name with the reference node type that names the object, such as
   * ORA_CREATE_DIMENSION_STATEMENT with ORA_DIMENSION_REFERENCE, which is declared in Extra and
   * inherited here.
   */
  interface Stubs extends Extra, Refs {
    /// DDL

    SqlDefinitionStubElementType ORA_CREATE_CONTEXT_STATEMENT = getDefinitionType("ORA_CREATE_CONTEXT_STATEMENT", ORA_NAMESPACE_REFERENCE);
    /**
     * Reading an inherited, non-constant field such as ORA_CLUSTER_REFERENCE makes the JVM
     * initialize Extra before this initializer continues, so the reference type is already built
     * when it is passed to getDefinitionType.
     */
    SqlDefinitionStubElementType ORA_CREATE_CLUSTER_STATEMENT = getDefinitionType("ORA_CREATE_CLUSTER_STATEMENT", ORA_CLUSTER_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DATABASE_LINK_STATEMENT = getDefinitionType("ORA_CREATE_DATABASE_LINK_STATEMENT", ORA_DATABASE_LINK_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DATABASE_STATEMENT = getDefinitionType("ORA_CREATE_DATABASE_STATEMENT", ORA_DATABASE_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DIMENSION_STATEMENT = getDefinitionType("ORA_CREATE_DIMENSION_STATEMENT", ORA_DIMENSION_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DIRECTORY_STATEMENT = getDefinitionType("ORA_CREATE_DIRECTORY_STATEMENT", ORA_DIRECTORY_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_DISKGROUP_STATEMENT = getDefinitionType("ORA_CREATE_DISKGROUP_STATEMENT", ORA_DISKGROUP_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_EDITION_STATEMENT = getDefinitionType("ORA_CREATE_EDITION_STATEMENT", ORA_EDITION_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT = getDefinitionType("ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT", ORA_FLASHBACK_ARCHIVE_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_INDEXTYPE_STATEMENT = getDefinitionType("ORA_CREATE_INDEXTYPE_STATEMENT", ORA_INDEXTYPE_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_JAVA_STATEMENT = getDefinitionType("ORA_CREATE_JAVA_STATEMENT", ORA_JAVA_REFERENCE);
    /**
     * Library, package and savepoint definitions use the shared SQL_ reference types from
     * SqlCompositeElementTypes rather than reference types declared in this file.
     */
    SqlDefinitionStubElementType ORA_CREATE_LIBRARY_STATEMENT = getDefinitionType("ORA_CREATE_LIBRARY_STATEMENT", SQL_LIBRARY_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_OUTLINE_STATEMENT = getDefinitionType("ORA_CREATE_OUTLINE_STATEMENT", ORA_OUTLINE_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_PACKAGE_STATEMENT = getDefinitionType("ORA_CREATE_PACKAGE_STATEMENT", SQL_PACKAGE_REFERENCE);
    /**
     * Unlike the package statement above, which uses SQL_PACKAGE_REFERENCE, the body statement
     * uses ORA_PACKAGE_BODY_REFERENCE from Refs, whose object kind is SqlDbElementType.BODY.
     */
    SqlDefinitionStubElementType ORA_CREATE_PACKAGE_BODY_STATEMENT = getDefinitionType("ORA_CREATE_PACKAGE_BODY_STATEMENT", ORA_PACKAGE_BODY_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_RESTORE_POINT_STATEMENT = getDefinitionType("ORA_CREATE_RESTORE_POINT_STATEMENT", ORA_RESTORE_POINT_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT = getDefinitionType("ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT", ORA_ROLLBACK_SEGMENT_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_SAVEPOINT_STATEMENT = getDefinitionType("ORA_CREATE_SAVEPOINT_STATEMENT", SQL_SAVEPOINT_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_TYPE_BODY_STATEMENT = getDefinitionType("ORA_CREATE_TYPE_BODY_STATEMENT", ORA_TYPE_BODY_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_ZONEMAP_STATEMENT = getDefinitionType("ORA_CREATE_ZONEMAP_STATEMENT", ORA_ZONEMAP_REFERENCE);
    SqlDefinitionStubElementType ORA_CREATE_AUDIT_POLICY_STATEMENT = getDefinitionType("ORA_CREATE_AUDIT_POLICY_STATEMENT", ORA_POLICY_REFERENCE);

    /**
     * Alter-style types are built through SqlTokenRegistry.getCompositeType with a factory bound
     * to the reference type of the altered object. The cast holds only if the type registered
     * under this debug name is an SqlAlterStatementStubElementType, as the factory passed here
     * produces.
     */
    SqlAlterStatementStubElementType ORA_ALTER_PACKAGE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("ORA_ALTER_PACKAGE_STATEMENT",
                                                                                                                                         SqlAlterStatementStubElementType.factory(SQL_PACKAGE_REFERENCE));
    /**
     * ALTER MATERIALIZED VIEW names its target through SQL_TABLE_REFERENCE, the same reference
     * type FLASHBACK TABLE uses below.
     */
    SqlAlterStatementStubElementType ORA_ALTER_MATERIALIZED_VIEW_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("ORA_ALTER_MATERIALIZED_VIEW_STATEMENT",
                                                                                                                                               SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));
    /**
     * FLASHBACK TABLE is built the same way as the ALTER statements above, as an alter statement
     * on a table reference.
     */
    SqlAlterStatementStubElementType ORA_FLASHBACK_TABLE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("ORA_FLASHBACK_TABLE_STATEMENT",
                                                                                                                                       SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));

    /**
     * The lambda receives the debug name and builds an OraMemberFunctionElementType, and no
     * reference type is passed as in getDefinitionType calls; the cast succeeds only if that class
     * is an SqlDefinitionStubElementType.
     */
    SqlDefinitionStubElementType ORA_MEMBER_FUNCTION_DEFINITION = (SqlDefinitionStubElementType)
    SqlTokenRegistry.getCompositeType("ORA_MEMBER_FUNCTION_DEFINITION", (debugName) -> new OraMemberFunctionElementType(debugName));

    /**
     * Each declaration type is tied to the reference type that names it; ORA_EXCEPTION_REFERENCE
     * comes from Extra, while procedures and functions reuse the shared SQL_PROCEDURE_REFERENCE
     * and SQL_FUNCTION_REFERENCE.
     */
    SqlDefinitionStubElementType ORA_EXCEPTION_DEFINITION = getDefinitionType("ORA_EXCEPTION_DEFINITION", ORA_EXCEPTION_REFERENCE);
    SqlDefinitionStubElementType ORA_PROCEDURE_DECLARATION = getDefinitionType("ORA_PROCEDURE_DECLARATION", SQL_PROCEDURE_REFERENCE);
    SqlDefinitionStubElementType ORA_FUNCTION_DECLARATION = getDefinitionType("ORA_FUNCTION_DECLARATION", SQL_FUNCTION_REFERENCE);
  }

  /**
   * Node types registered by debug name alone, with no factory and no reference type, and declared
   * as plain SqlCompositeElementType rather than a stub type. Misc extends nothing because none of
   * its initializers read another constant.
   */
  interface Misc {
    SqlCompositeElementType ORA_RENAME_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_RENAME_STATEMENT");
    SqlCompositeElementType ORA_TABLE_REFERENCING_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TABLE_REFERENCING_EXPRESSION");
    SqlCompositeElementType ORA_TABLE_INDEX_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TABLE_INDEX_CLAUSE");
    SqlCompositeElementType ORA_TABLE_PARTITION_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TABLE_PARTITION_CLAUSE");

    SqlCompositeElementType ORA_LOGGING_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_LOGGING_CLAUSE");
    SqlCompositeElementType ORA_MODEL_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_MODEL_CLAUSE");
    SqlCompositeElementType ORA_REF_CONSTRAINT = SqlTokenRegistry.getCompositeType("ORA_REF_CONSTRAINT");
    SqlCompositeElementType ORA_TYPE_CONSTRUCTOR_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TYPE_CONSTRUCTOR_EXPRESSION");
    SqlCompositeElementType ORA_TYPE_INHERITS_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TYPE_INHERITS_CLAUSE");
    SqlCompositeElementType ORA_ROW_PATTERN_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_ROW_PATTERN_EXPRESSION");
    SqlCompositeElementType ORA_TABLE_COLLECTION_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TABLE_COLLECTION_EXPRESSION");
    SqlCompositeElementType ORA_SUBQUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_SUBQUERY_EXPRESSION");
    SqlCompositeElementType ORA_WRAPPED_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_WRAPPED_CLAUSE");
    SqlCompositeElementType ORA_WRAPPED_BODY = SqlTokenRegistry.getCompositeType("ORA_WRAPPED_BODY");
    SqlCompositeElementType ORA_JSON_PASSING_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_JSON_PASSING_CLAUSE");
    SqlCompositeElementType ORA_JSON_EXISTS_ON_ERROR_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_JSON_EXISTS_ON_ERROR_CLAUSE");
  }

  /**
   * Both body references use the kind SqlDbElementType.BODY and false as the third argument, so
   * within this file only their debug names tell them apart.
   */
  interface Refs {
    SqlReferenceElementType ORA_PACKAGE_BODY_REFERENCE = getCompositeRefType("ORA_PACKAGE_BODY_REFERENCE", SqlDbElementType.BODY, false);
    SqlReferenceElementType ORA_TYPE_BODY_REFERENCE = getCompositeRefType("ORA_TYPE_BODY_REFERENCE", SqlDbElementType.BODY, false);
  }

  /**
   * Each kind takes a name and a message pointer into SqlBundle for its display text. Every key
   * here is ObjectKind. followed by the name with spaces turned into dots, for example restore
   * point becomes ObjectKind.restore.point.
   */
  interface Kinds {
    ObjectKind CONDITIONAL_FLAG = new ObjectKind("conditional flag", SqlBundle.messagePointer("ObjectKind.conditional.flag"));
    ObjectKind DIMENSION = new ObjectKind("dimension", SqlBundle.messagePointer("ObjectKind.dimension"));
    ObjectKind DISKGROUP = new ObjectKind("diskgroup", SqlBundle.messagePointer("ObjectKind.diskgroup"));
    ObjectKind EDITION = new ObjectKind("edition", SqlBundle.messagePointer("ObjectKind.edition"));
    ObjectKind OUTLINE = new ObjectKind("outline", SqlBundle.messagePointer("ObjectKind.outline"));
    ObjectKind RESTORE_POINT = new ObjectKind("restore point", SqlBundle.messagePointer("ObjectKind.restore.point"));
    ObjectKind ROLLBACK_SEGMENT = new ObjectKind("rollback segment", SqlBundle.messagePointer("ObjectKind.rollback.segment"));
    ObjectKind NAMESPACE = new ObjectKind("namespace", SqlBundle.messagePointer("ObjectKind.namespace"));
    ObjectKind ZONEMAP = new ObjectKind("zonemap", SqlBundle.messagePointer("ObjectKind.zonemap"));
    ObjectKind FLASHBACK_ARCHIVE = new ObjectKind("flashback archive", SqlBundle.messagePointer("ObjectKind.flashback.archive"));
    ObjectKind COLLECTION = new ObjectKind("collection", SqlBundle.messagePointer("ObjectKind.collection"));
    ObjectKind RECORD = new ObjectKind("record", SqlBundle.messagePointer("ObjectKind.record"));
    /**
     * From here on each kind is a SqlDbElementType whose second argument is another kind: JAVA
     * takes SqlDbElementType.SCHEMA, LEVEL and HIERARCHY take DIMENSION, FAILGROUP and DISK take
     * DISKGROUP.
     */
    ObjectKind JAVA = new SqlDbElementType("java", SqlDbElementType.SCHEMA, SqlBundle.messagePointer("ObjectKind.java"));
    /**
     * DIMENSION is read by simple name, which Java allows only because it is declared earlier in
     * this interface; moving LEVEL or HIERARCHY above it would be a compile-time illegal forward
     * reference.
     */
    ObjectKind LEVEL = new SqlDbElementType("level", DIMENSION, SqlBundle.messagePointer("ObjectKind.level"));
    ObjectKind HIERARCHY = new SqlDbElementType("hierarchy", DIMENSION, SqlBundle.messagePointer("ObjectKind.hierarchy"));
    /**
     * The same ordering rule holds: DISKGROUP must stay declared above FAILGROUP and DISK.
     */
    ObjectKind FAILGROUP = new SqlDbElementType("failgroup", DISKGROUP, SqlBundle.messagePointer("ObjectKind.failgroup"));
    ObjectKind DISK = new SqlDbElementType("disk", DISKGROUP, SqlBundle.messagePointer("ObjectKind.disk"));
  }

  /**
   * Reference node types for the dialect's objects. Extending Kinds lets initializers name kinds
   * such as ZONEMAP directly, and reading one of them initializes Kinds first; shared kinds come
   * from SqlDbElementType instead.
   */
  interface Extra extends Kinds {
    /**
     * getCompositeRefType, statically imported from SqlCompositeElementTypes, takes the debug
     * name, an object kind and a boolean flag; in this file the flag is true only for the cluster,
     * index type, database link, exception and java references.
     */
    SqlReferenceElementType ORA_CONDITIONAL_FLAG_REFERENCE = getCompositeRefType("ORA_CONDITIONAL_FLAG_REFERENCE", CONDITIONAL_FLAG, false);
    SqlReferenceElementType ORA_POLICY_REFERENCE = getCompositeRefType("ORA_POLICY_REFERENCE", SqlDbElementType.POLICY, false);

    SqlReferenceElementType ORA_ZONEMAP_REFERENCE = getCompositeRefType("ORA_ZONEMAP_REFERENCE", ZONEMAP, false);
    SqlReferenceElementType ORA_DATABASE_REFERENCE = getCompositeRefType("ORA_DATABASE_REFERENCE", SqlDbElementType.DATABASE, false);
    SqlReferenceElementType ORA_CLUSTER_REFERENCE = getCompositeRefType("ORA_CLUSTER_REFERENCE", SqlDbElementType.CLUSTER, true);
    SqlReferenceElementType ORA_INDEXTYPE_REFERENCE = getCompositeRefType("ORA_INDEXTYPE_REFERENCE", SqlDbElementType.INDEXTYPE, true);
    SqlReferenceElementType ORA_DIRECTORY_REFERENCE = getCompositeRefType("ORA_DIRECTORY_REFERENCE", SqlDbElementType.DIRECTORY, false);
    SqlReferenceElementType ORA_DIMENSION_REFERENCE = getCompositeRefType("ORA_DIMENSION_REFERENCE", DIMENSION, false);
    SqlReferenceElementType ORA_DISKGROUP_REFERENCE = getCompositeRefType("ORA_DISKGROUP_REFERENCE", DISKGROUP, false);
    SqlReferenceElementType ORA_EDITION_REFERENCE = getCompositeRefType("ORA_EDITION_REFERENCE", EDITION, false);
    SqlReferenceElementType ORA_OUTLINE_REFERENCE = getCompositeRefType("ORA_OUTLINE_REFERENCE", OUTLINE, false);
    SqlReferenceElementType ORA_RESTORE_POINT_REFERENCE = getCompositeRefType("ORA_RESTORE_POINT_REFERENCE", RESTORE_POINT, false);
    SqlReferenceElementType ORA_ROLLBACK_SEGMENT_REFERENCE = getCompositeRefType("ORA_ROLLBACK_SEGMENT_REFERENCE", ROLLBACK_SEGMENT, false);
    SqlReferenceElementType ORA_NAMESPACE_REFERENCE = getCompositeRefType("ORA_NAMESPACE_REFERENCE", NAMESPACE, false);
    SqlReferenceElementType ORA_DATABASE_LINK_REFERENCE = getCompositeRefType("ORA_DATABASE_LINK_REFERENCE", SqlDbElementType.DB_LINK, true);
    SqlReferenceElementType ORA_FLASHBACK_ARCHIVE_REFERENCE = getCompositeRefType("ORA_FLASHBACK_ARCHIVE_REFERENCE", FLASHBACK_ARCHIVE, false);

    /**
     * ORA_EXCEPTION_DEFINITION in Stubs is built with this reference type.
     */
    SqlReferenceElementType ORA_EXCEPTION_REFERENCE = getCompositeRefType("ORA_EXCEPTION_REFERENCE", SqlDbElementType.EXCEPTION, true);
    SqlReferenceElementType ORA_COLLECTION_REFERENCE = getCompositeRefType("ORA_COLLECTION_REFERENCE", COLLECTION, false);
    SqlReferenceElementType ORA_RECORD_REFERENCE = getCompositeRefType("ORA_RECORD_REFERENCE", RECORD, false);
    /**
     * JAVA here is the SqlDbElementType kind declared in Kinds, and ORA_CREATE_JAVA_STATEMENT in
     * Stubs uses this reference.
     */
    SqlReferenceElementType ORA_JAVA_REFERENCE = getCompositeRefType("ORA_JAVA_REFERENCE", JAVA, true);
    SqlReferenceElementType ORA_METHOD_REFERENCE = getCompositeRefType("ORA_METHOD_REFERENCE", SqlDbElementType.METHOD, false);

    /**
     * These four refer to the kinds built with another kind as second argument: levels and
     * hierarchies with DIMENSION, failgroups and disks with DISKGROUP.
     */
    SqlReferenceElementType ORA_LEVEL_REFERENCE = getCompositeRefType("ORA_LEVEL_REFERENCE", LEVEL, false);
    SqlReferenceElementType ORA_HIERARCHY_REFERENCE = getCompositeRefType("ORA_HIERARCHY_REFERENCE", HIERARCHY, false);
    SqlReferenceElementType ORA_FAILGROUP_REFERENCE = getCompositeRefType("ORA_FAILGROUP_REFERENCE", FAILGROUP, false);
    SqlReferenceElementType ORA_DISK_REFERENCE = getCompositeRefType("ORA_DISK_REFERENCE", DISK, false);
  }
}

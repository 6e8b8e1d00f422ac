/*
 * Declares the element types the MS SQL dialect works with: composite statement types, definition
 * statement types of type SqlDefinitionStubElementType, database object kinds for this dialect,
 * and reference types that tie a name in the tree to one of those kinds. Every constant is built
 * once, when its interface is initialized, from registry or constructor calls keyed by a string
 * name. Definition types in Stubs point at reference types in Extra, and those point at kinds in
 * Kinds, so a parsed definition statement leads to the kind of object it defines. All merges the
 * groups so one interface reaches every constant.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionElementType;
import com.intellij.sql.util.SqlTokenRegistry;

import static com.intellij.database.DatabaseBundle.messagePointer;

/**
 * Holds no constants of its own; it only groups the nested interfaces, which are also reachable on
 * their own, for example MsElementTypes.Kinds for kinds alone.
 */
public interface MsElementTypes {
  /**
   * Kinds is reached through Extra, so a type implementing All can use every constant by simple
   * name; a field name declared in two of these groups would make that simple-name use a compile
   * error, so names must stay distinct across groups.
   */
  public interface All extends Misc, Stubs, Extra {
  }

  public interface Misc {
    /**
     * An alias, not a new registration: it is the same object as the shared batch-block type, so
     * identity checks against either name match.
     */
    public static final SqlCompositeElementType MSSQL_BATCH_BLOCK = SqlCompositeElementTypes.SQL_BATCH_BLOCK;

    /**
     * Each name string here equals its field name; keep them aligned when adding an entry, since
     * the string, not the field, is what the registry is keyed on.
     */
    SqlCompositeElementType MSSQL_SEQUENCE_VALUE_EXPRESSION = SqlTokenRegistry.getCompositeType("MSSQL_SEQUENCE_VALUE_EXPRESSION");
    SqlCompositeElementType MSSQL_TRY_CATCH_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_TRY_CATCH_STATEMENT");
    SqlCompositeElementType MSSQL_CATCH_CLAUSE = SqlTokenRegistry.getCompositeType("MSSQL_CATCH_CLAUSE");

    /**
     * This overload also takes a factory, and its result is cast; if the factory produced
     * something other than a SqlCompositeElementType, the cast would throw ClassCastException
     * while Misc is being initialized, failing every access to Misc.
     */
    SqlCompositeElementType MSSQL_KILL_STATEMENT = (SqlCompositeElementType)SqlTokenRegistry.getCompositeType("MSSQL_KILL_STATEMENT", SqlCompositeElementType.Impure.FACTORY);
    /**
     * Same pattern as the KILL entry but with a different factory, so the two statements get
     * differently built element types under the same cast rule.
     */
    SqlCompositeElementType MSSQL_SQLCMD_STATEMENT = (SqlCompositeElementType)SqlTokenRegistry.getCompositeType("MSSQL_SQLCMD_STATEMENT", SqlCompositeElementType.External.FACTORY);
  }

  /**
   * Each definition type pairs a statement with the reference type that names the object it
   * defines; these fields read Extra and, through it, Kinds, so Extra and Kinds must never read
   * Stubs, or a cycle during interface initialization could expose a field that is still null.
   */
  public interface Stubs {
    /**
     * Unlike most entries, ALTER PROCEDURE and ALTER FUNCTION reuse the generic procedure and
     * function reference types, so the altered object is referenced the same way as one from
     * generic SQL.
     */
    SqlDefinitionStubElementType MSSQL_ALTER_PROCEDURE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_ALTER_PROCEDURE_STATEMENT", SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_ALTER_FUNCTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_ALTER_FUNCTION_STATEMENT", SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    /**
     * Worked chain: MSSQL_CREATE_ASSEMBLY_STATEMENT names MSSQL_ASSEMBLY_REFERENCE, which was
     * built with Kinds.ASSEMBLY, whose name string is "assembly".
     */
    SqlDefinitionStubElementType MSSQL_CREATE_ASSEMBLY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_ASSEMBLY_STATEMENT", Extra.MSSQL_ASSEMBLY_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_ENCRYPTION_KEY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_ENCRYPTION_KEY_STATEMENT", Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_AVAILABILITY_GROUP_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_AVAILABILITY_GROUP_STATEMENT", Extra.MSSQL_AVAILABILITY_GROUP_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_BROKER_PRIORITY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_BROKER_PRIORITY_STATEMENT", Extra.MSSQL_CONVERSATION_PRIORITY_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_CERTIFICATE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_CERTIFICATE_STATEMENT", Extra.MSSQL_CERTIFICATE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_CONTRACT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_CONTRACT_STATEMENT", Extra.MSSQL_CONTRACT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_CREDENTIAL_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_CREDENTIAL_STATEMENT", Extra.MSSQL_CREDENTIAL_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT", Extra.MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE);

    /**
     * Audit specifications and server audits are kept apart: this entry leads to
     * MSSQL_AUDIT_SPEC_REFERENCE and kind "audit specification", while
     * MSSQL_CREATE_SERVER_AUDIT_STATEMENT leads to MSSQL_AUDIT_REFERENCE and kind "audit".
     */
    SqlDefinitionStubElementType MSSQL_CREATE_AUDIT_SPECIFICATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_AUDIT_SPECIFICATION_STATEMENT", Extra.MSSQL_AUDIT_SPEC_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_DEFAULT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_DEFAULT_STATEMENT", Extra.MSSQL_DEFAULT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_ENDPOINT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_ENDPOINT_STATEMENT", Extra.MSSQL_ENDPOINT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_EVENT_NOTIFICATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_EVENT_NOTIFICATION_STATEMENT", Extra.MSSQL_EVENT_NOTIFICATION_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_EVENT_SESSION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_EVENT_SESSION_STATEMENT", Extra.MSSQL_EVENT_SESSION_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_EXTERNAL_DATA_SOURCE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_EXTERNAL_DATA_SOURCE_STATEMENT", Extra.MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_EXTERNAL_FILE_FORMAT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_EXTERNAL_FILE_FORMAT_STATEMENT", Extra.MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_FULLTEXT_CATALOG_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_FULLTEXT_CATALOG_STATEMENT", Extra.MSSQL_FULLTEXT_CATALOG_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_STOPLIST_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_STOPLIST_STATEMENT", Extra.MSSQL_STOPLIST_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_LOGIN_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_LOGIN_STATEMENT", Extra.MSSQL_LOGIN_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_MESSAGE_TYPE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_MESSAGE_TYPE_STATEMENT", Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_PARTITION_FUNCTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_PARTITION_FUNCTION_STATEMENT", Extra.MSSQL_PARTITION_FUNCTION_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_PARTITION_SCHEME_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_PARTITION_SCHEME_STATEMENT", Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    /**
     * Worked chain: MSSQL_CREATE_QUEUE_STATEMENT names MSSQL_QUEUE_REFERENCE, built with
     * Kinds.QUEUE, which is a SqlDbElementType with SqlDbElementType.SCHEMA as its second
     * argument.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_QUEUE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_QUEUE_STATEMENT", Extra.MSSQL_QUEUE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT", Extra.MSSQL_BINDING_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_RESOURCE_POOL_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_RESOURCE_POOL_STATEMENT", Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_ROUTE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_ROUTE_STATEMENT", Extra.MSSQL_ROUTE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_RULE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_RULE_STATEMENT", Extra.MSSQL_RULE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_SERVER_AUDIT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_SERVER_AUDIT_STATEMENT", Extra.MSSQL_AUDIT_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_SERVICE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_SERVICE_STATEMENT", Extra.MSSQL_SERVICE_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_STATISTICS_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_STATISTICS_STATEMENT", Extra.MSSQL_STATISTICS_REFERENCE);
    /**
     * Built differently from the getDefinitionType entries: the registry gets a factory made from
     * the generic alias-type reference, and the result is cast, so a factory yielding another type
     * would fail when Stubs is initialized.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_ALIAS_TYPE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("MSSQL_CREATE_ALIAS_TYPE_STATEMENT", SqlTypedDefinitionElementType.factory(SqlCompositeElementTypes.SQL_ALIAS_TYPE_REFERENCE));
    /**
     * Same construction as the alias-type entry above, with the generic table-type reference
     * passed to the factory instead.
     */
    SqlDefinitionStubElementType MSSQL_CREATE_TABLE_TYPE_STATEMENT = (SqlDefinitionStubElementType)SqlTokenRegistry.getCompositeType("MSSQL_CREATE_TABLE_TYPE_STATEMENT", SqlTypedDefinitionElementType.factory(SqlCompositeElementTypes.SQL_TABLE_TYPE_REFERENCE));
    SqlDefinitionStubElementType MSSQL_CREATE_WORKLOAD_GROUP_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_WORKLOAD_GROUP_STATEMENT", Extra.MSSQL_WORKLOAD_GROUP_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT", Extra.MSSQL_XML_SCHEMA_COLLECTION_REFERENCE);
    SqlDefinitionStubElementType MSSQL_CREATE_SECURITY_POLICY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("MSSQL_CREATE_SECURITY_POLICY_STATEMENT", Extra.MSSQL_SECURITY_POLICY_REFERENCE);

  }

  /**
   * Kinds are built in two ways: plain ObjectKind with a name string and a display-text key, or
   * SqlDbElementType with an extra kind as its second argument. Each new call makes a distinct
   * instance once per interface initialization, and display text comes from DatabaseBundle keys,
   * so each "ObjectKind.…" key must exist in that bundle.
   */
  public interface Kinds {
    /**
     * ACTION, QUEUE, STOPLIST and XML_SCHEMA_COLLECTION are built as SqlDbElementType with
     * SqlDbElementType.SCHEMA as the second argument; TARGET uses SqlDbElementType.TABLE; the rest
     * are plain ObjectKind.
     */
    ObjectKind ACTION = new SqlDbElementType("action", SqlDbElementType.SCHEMA, messagePointer("ObjectKind.action"));
    ObjectKind ASSEMBLY = new ObjectKind("assembly", messagePointer("ObjectKind.assembly"));
    ObjectKind AVAILABILITY_GROUP = new ObjectKind("availability group", messagePointer("ObjectKind.availability.group"));
    ObjectKind AUDIT = new ObjectKind("audit", messagePointer("ObjectKind.audit"));
    ObjectKind AUDIT_SPEC = new ObjectKind("audit specification", messagePointer("ObjectKind.audit.specification"));
    ObjectKind BINDING = new ObjectKind("remote server binding", messagePointer("ObjectKind.remote.server.binding"));
    ObjectKind CERTIFICATE = new ObjectKind("certificate", messagePointer("ObjectKind.certificate"));
    ObjectKind CONTRACT = new ObjectKind("contract", messagePointer("ObjectKind.contract"));
    ObjectKind CREDENTIAL = new ObjectKind("credential", messagePointer("ObjectKind.credential"));
    ObjectKind CRYPTO_PROVIDER = new ObjectKind("cryptographic provider", messagePointer("ObjectKind.cryptographic.provider"));
    ObjectKind ENDPOINT = new ObjectKind("endpoint", messagePointer("ObjectKind.endpoint"));
    ObjectKind EVENT = new ObjectKind("event", messagePointer("ObjectKind.event"));
    ObjectKind FILE = new ObjectKind("logical file", messagePointer("ObjectKind.logical.file"));
    ObjectKind FILEGROUP = new ObjectKind("filegroup", messagePointer("ObjectKind.filegroup"));
    ObjectKind ENCRYPTION_KEY = new ObjectKind("encryption key", messagePointer("ObjectKind.encryption.key"));
    ObjectKind NOTIFICATION = new ObjectKind("event notification", messagePointer("ObjectKind.event.notification"));
    ObjectKind FT_CATALOG = new ObjectKind("fulltext catalog", messagePointer("ObjectKind.fulltext.catalog"));
    ObjectKind MESSAGE_TYPE = new ObjectKind("message type", messagePointer("ObjectKind.message.type"));
    ObjectKind PARTITION_FUNCTION = new ObjectKind("partition function", messagePointer("ObjectKind.partition.function"));
    ObjectKind PARTITION_SCHEME = new ObjectKind("partition scheme", messagePointer("ObjectKind.partition.scheme"));
    ObjectKind PRIORITY = new ObjectKind("priority", messagePointer("ObjectKind.priority"));
    ObjectKind QUEUE = new SqlDbElementType("queue", SqlDbElementType.SCHEMA, messagePointer("ObjectKind.queue"));
    ObjectKind ROUTE = new ObjectKind("route", messagePointer("ObjectKind.route"));
    ObjectKind SESSION = new ObjectKind("event session", messagePointer("ObjectKind.event.session"));
    ObjectKind EXTERNAL_DATA_SOURCE = new ObjectKind("external data source", messagePointer("ObjectKind.external.data.source"));
    ObjectKind EXTERNAL_FILE_FORMAT = new ObjectKind("external file format", messagePointer("ObjectKind.external.file.format"));
    ObjectKind STOPLIST = new SqlDbElementType("stoplist", SqlDbElementType.SCHEMA, messagePointer("ObjectKind.stoplist"));
    /**
     * The only kind here built with SqlDbElementType.TABLE as its second argument rather than
     * SCHEMA.
     */
    ObjectKind TARGET = new SqlDbElementType("target", SqlDbElementType.TABLE, messagePointer("ObjectKind.target"));
    /**
     * An alias, not a new kind: TRANSACTION is the same object as SqlDbElementType.SAVEPOINT, so a
     * kind comparison cannot tell transaction references from savepoint references.
     */
    ObjectKind TRANSACTION = SqlDbElementType.SAVEPOINT;
    ObjectKind XML_SCHEMA_COLLECTION = new SqlDbElementType("xml schema collection", SqlDbElementType.SCHEMA, messagePointer("ObjectKind.xml.schema.collection"));
  }

  /**
   * Extending Kinds lets entries write Extra.ASSEMBLY and the like, which resolve to the fields
   * declared in Kinds; other entries take kinds straight from SqlDbElementType or ObjectKind.
   */
  public interface Extra extends Kinds {
    /**
     * Each reference type is registered by name with the kind it refers to and a boolean; of the
     * forty entries here, ten pass true (security policy, certificate, default, event, event
     * target, queue, route, statistics, stoplist, XML schema collection) and the rest pass false,
     * so copy the flag on purpose when adding one.
     */
    public static final SqlReferenceElementType MSSQL_ASSEMBLY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ASSEMBLY_REFERENCE", Extra.ASSEMBLY, false);
    public static final SqlReferenceElementType MSSQL_AVAILABILITY_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_AVAILABILITY_GROUP_REFERENCE", Extra.AVAILABILITY_GROUP, false);
    public static final SqlReferenceElementType MSSQL_AUDIT_SPEC_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_AUDIT_SPEC_REFERENCE", Extra.AUDIT_SPEC, false);
    /**
     * Uses the shared SqlDbElementType.SECURITY_POLICY kind, not one from Kinds, and is the
     * reference type named by MSSQL_CREATE_SECURITY_POLICY_STATEMENT.
     */
    public static final SqlReferenceElementType MSSQL_SECURITY_POLICY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_SECURITY_POLICY_REFERENCE", SqlDbElementType.SECURITY_POLICY, true);

    public static final SqlReferenceElementType MSSQL_AUDIT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_AUDIT_REFERENCE", Extra.AUDIT, false);
    public static final SqlReferenceElementType MSSQL_BINDING_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_BINDING_REFERENCE", Extra.BINDING, false);
    public static final SqlReferenceElementType MSSQL_CERTIFICATE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CERTIFICATE_REFERENCE", Extra.CERTIFICATE, true);
    public static final SqlReferenceElementType MSSQL_CONTRACT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CONTRACT_REFERENCE", Extra.CONTRACT, false);
    public static final SqlReferenceElementType MSSQL_CONVERSATION_PRIORITY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CONVERSATION_PRIORITY_REFERENCE", Extra.PRIORITY, false);
    public static final SqlReferenceElementType MSSQL_CREDENTIAL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CREDENTIAL_REFERENCE", Extra.CREDENTIAL, false);
    public static final SqlReferenceElementType MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE", Extra.CRYPTO_PROVIDER, false);
    /**
     * The kind here is ObjectKind.DEFAULT from the database model, not a Kinds entry;
     * MSSQL_CREATE_DEFAULT_STATEMENT defines objects through this reference.
     */
    public static final SqlReferenceElementType MSSQL_DEFAULT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_DEFAULT_REFERENCE", ObjectKind.DEFAULT, true);
    /**
     * No definition type in Stubs names this reference type, nor the event action and event target
     * ones beside it, so it serves only where a statement refers to an existing object.
     */
    public static final SqlReferenceElementType MSSQL_EVENT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_REFERENCE", Extra.EVENT, true);
    public static final SqlReferenceElementType MSSQL_EVENT_ACTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_ACTION_REFERENCE", Extra.ACTION, false);
    public static final SqlReferenceElementType MSSQL_EVENT_NOTIFICATION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_NOTIFICATION_REFERENCE", Extra.NOTIFICATION, false);
    public static final SqlReferenceElementType MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE", Extra.EXTERNAL_DATA_SOURCE, false);
    public static final SqlReferenceElementType MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE", Extra.EXTERNAL_FILE_FORMAT, false);

    public static final SqlReferenceElementType MSSQL_EVENT_SESSION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_SESSION_REFERENCE", Extra.SESSION, false);
    public static final SqlReferenceElementType MSSQL_EVENT_TARGET_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_EVENT_TARGET_REFERENCE", Extra.TARGET, true);
    public static final SqlReferenceElementType MSSQL_ENDPOINT_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ENDPOINT_REFERENCE", Extra.ENDPOINT, false);
    /**
     * Filegroup and logical-file references have kinds in Kinds but no matching definition
     * statement in Stubs.
     */
    public static final SqlReferenceElementType MSSQL_FILEGROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_FILEGROUP_REFERENCE", Extra.FILEGROUP, false);
    public static final SqlReferenceElementType MSSQL_FULLTEXT_CATALOG_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_FULLTEXT_CATALOG_REFERENCE", Extra.FT_CATALOG, false);
    public static final SqlReferenceElementType MSSQL_ENCRYPTION_KEY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ENCRYPTION_KEY_REFERENCE", Extra.ENCRYPTION_KEY, false);
    public static final SqlReferenceElementType MSSQL_LOGICAL_FILE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_LOGICAL_FILE_REFERENCE", Extra.FILE, false);
    /**
     * Login, resource pool, role, rule, server, service, statistics and workload group references
     * all take their kinds from SqlDbElementType rather than from Kinds.
     */
    public static final SqlReferenceElementType MSSQL_LOGIN_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_LOGIN_REFERENCE", SqlDbElementType.LOGIN, false);
    public static final SqlReferenceElementType MSSQL_MESSAGE_TYPE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_MESSAGE_TYPE_REFERENCE", Extra.MESSAGE_TYPE, false);
    public static final SqlReferenceElementType MSSQL_PARTITION_FUNCTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_PARTITION_FUNCTION_REFERENCE", Extra.PARTITION_FUNCTION, false);
    public static final SqlReferenceElementType MSSQL_PARTITION_SCHEME_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_PARTITION_SCHEME_REFERENCE", Extra.PARTITION_SCHEME, false);
    /**
     * Passes true as its flag and its kind QUEUE is a SqlDbElementType with SCHEMA as its second
     * argument.
     */
    public static final SqlReferenceElementType MSSQL_QUEUE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_QUEUE_REFERENCE", Extra.QUEUE, true);
    public static final SqlReferenceElementType MSSQL_RESOURCE_POOL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_RESOURCE_POOL_REFERENCE", SqlDbElementType.POOL, false);
    public static final SqlReferenceElementType MSSQL_ROLE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ROLE_REFERENCE", SqlDbElementType.ROLE, false);
    public static final SqlReferenceElementType MSSQL_ROUTE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_ROUTE_REFERENCE", Extra.ROUTE, true);
    public static final SqlReferenceElementType MSSQL_RULE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_RULE_REFERENCE", SqlDbElementType.RULE, false);
    public static final SqlReferenceElementType MSSQL_SERVER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_SERVER_REFERENCE", SqlDbElementType.SERVER, false);
    public static final SqlReferenceElementType MSSQL_SERVICE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_SERVICE_REFERENCE", SqlDbElementType.SERVICE, false);
    public static final SqlReferenceElementType MSSQL_STATISTICS_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_STATISTICS_REFERENCE", SqlDbElementType.STATISTICS, true);
    public static final SqlReferenceElementType MSSQL_STOPLIST_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_STOPLIST_REFERENCE", Extra.STOPLIST, true);
    /**
     * Built with Kinds.TRANSACTION, which is the savepoint kind itself, so this reference shares
     * its kind with savepoint references.
     */
    public static final SqlReferenceElementType MSSQL_TRANSACTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_TRANSACTION_REFERENCE", Extra.TRANSACTION, false);

    public static final SqlReferenceElementType MSSQL_WORKLOAD_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_WORKLOAD_GROUP_REFERENCE", SqlDbElementType.WORKLOAD, false);
    /**
     * Named by MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT in Stubs; its kind is a
     * SqlDbElementType with SCHEMA as its second argument, and its flag is true.
     */
    public static final SqlReferenceElementType MSSQL_XML_SCHEMA_COLLECTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("MSSQL_XML_SCHEMA_COLLECTION_REFERENCE", Extra.XML_SCHEMA_COLLECTION, true);
  }
}

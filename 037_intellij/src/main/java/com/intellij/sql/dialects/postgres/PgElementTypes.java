/*
 * Declares the PostgreSQL dialect's syntax-tree element types and extra database object kinds as
 * constants grouped in nested interfaces. Kinds defines object kinds, Extra builds reference types
 * over those kinds and SqlDbElementType values, and Stubs builds create and alter statement types
 * from those references. Each group extends the one whose constants it uses, so names resolve
 * unqualified, and All joins every group so one type reaches every constant. Every value is
 * created when its interface is initialized.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.psi.PgLazyCodeBlockElementType;
import com.intellij.sql.dialects.postgres.psi.PgOuterCodeBlockElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlSpecificChildStubElementType;
import com.intellij.sql.psi.stubs.SqlTableElementType;
import com.intellij.sql.psi.stubs.SqlTriggerDefinitionElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Interface fields are implicitly public static final, so each constant here is built once, when
 * its nested interface is first initialized.
 */
public interface PgElementTypes {
  interface Misc {
    /**
     * Created with new rather than through SqlTokenRegistry, unlike its neighbours, so this
     * instance is not obtained from the registry by name.
     */
    IElementType PG_LAZY_CODE_BLOCK_PARENT = new PgOuterCodeBlockElementType("PG_LAZY_CODE_BLOCK_PARENT");
    /**
     * The lambda receives the registered name and builds a PgLazyCodeBlockElementType bound to
     * PgDialect.INSTANCE; the field is declared as IElementType, so no cast is needed.
     */
    IElementType PG_LAZY_CODE_BLOCK = SqlTokenRegistry.getCompositeType("PG_LAZY_CODE_BLOCK", name -> new PgLazyCodeBlockElementType(name, PgDialect.INSTANCE));
    /**
     * The registry returns a supertype, so this cast relies on External.FACTORY producing a
     * SqlCompositeElementType; any other class would throw ClassCastException during interface
     * initialization.
     */
    SqlCompositeElementType PG_PSQL_META_COMMAND = (SqlCompositeElementType)SqlTokenRegistry.getCompositeType("PG_PSQL_META_COMMAND", SqlCompositeElementType.External.FACTORY);

    /**
     * Without a factory argument the registry call already returns SqlCompositeElementType, so
     * these statement and clause types need no cast.
     */
    SqlCompositeElementType PG_RENAME_STATEMENT = SqlTokenRegistry.getCompositeType("PG_RENAME_STATEMENT");
    SqlCompositeElementType PG_RAISE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_RAISE_STATEMENT");
    SqlCompositeElementType PG_CLUSTER_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CLUSTER_STATEMENT");
    SqlCompositeElementType PG_IMPORT_FOREIGN_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("PG_IMPORT_FOREIGN_SCHEMA_STATEMENT");

    SqlCompositeElementType PG_INHERITS_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("PG_INHERITS_TABLE_CLAUSE");
    SqlCompositeElementType PG_TABLE_PARTITION_OF_CLAUSE = SqlTokenRegistry.getCompositeType("PG_TABLE_PARTITION_OF_CLAUSE");
    SqlCompositeElementType PG_USING_TABLE_LIST_CLAUSE = SqlTokenRegistry.getCompositeType("PG_USING_TABLE_LIST_CLAUSE");
    SqlCompositeElementType PG_CONFLICT_ACTION_CLAUSE = SqlTokenRegistry.getCompositeType("PG_CONFLICT_ACTION_CLAUSE");
    /**
     * An alias, not a new type: it is the same object as SQL_AS_EXPRESSION, so identity checks on
     * element types cannot tell a typed FROM alias from a generic AS expression.
     */
    SqlCompositeElementType PG_FROM_TYPED_ALIAS_DEFINITION = SqlCompositeElementTypes.SQL_AS_EXPRESSION;
  }

  /**
   * Object kinds built here rather than taken from SqlDbElementType; Extra uses each of them as
   * the target of a reference type.
   */
  interface Kinds {
    /**
     * The first argument is the kind's name; the second is a deferred pointer to display text
     * under the given DatabaseBundle key, so renaming a key needs a matching bundle entry.
     */
    ObjectKind TEXT_SEARCH_PARSER = new ObjectKind("text search parser", DatabaseBundle.messagePointer("ObjectKind.text.search.parser"));
    ObjectKind TEXT_SEARCH_DICTIONARY = new ObjectKind("text search dictionary", DatabaseBundle.messagePointer("ObjectKind.text.search.dictionary"));
    ObjectKind TEXT_SEARCH_CONFIGURATION = new ObjectKind("text search configuration", DatabaseBundle.messagePointer("ObjectKind.text.search.configuration"));
    ObjectKind TEXT_SEARCH_TEMPLATE = new ObjectKind("text search template", DatabaseBundle.messagePointer("ObjectKind.text.search.template"));
    ObjectKind GROUP = new ObjectKind("group", DatabaseBundle.messagePointer("ObjectKind.group"));
    ObjectKind CONVERSION = new ObjectKind("conversion", DatabaseBundle.messagePointer("ObjectKind.conversion"));
    ObjectKind PUBLICATION = new ObjectKind("publication", DatabaseBundle.messagePointer("ObjectKind.publication"));
    ObjectKind SUBSCRIPTION = new ObjectKind("subscription", DatabaseBundle.messagePointer("ObjectKind.subscription"));
  }

  /**
   * Extends Kinds so the kinds above can be named without qualification. Each reference type pairs
   * a registered name with the object kind it targets; the boolean is passed straight to
   * getCompositeRefType and is true for the rule, statistics, operator class, operator family,
   * text search and sampling method references and false for the rest.
   */
  interface Extra extends Kinds {
    SqlReferenceElementType PG_RULE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_RULE_REFERENCE", SqlDbElementType.RULE, true);
    SqlReferenceElementType PG_STATISTICS_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_STATISTICS_REFERENCE", SqlDbElementType.STATISTICS, true);
    SqlReferenceElementType PG_OPERATOR_CLASS_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_OPERATOR_CLASS_REFERENCE", SqlDbElementType.OPERATOR_CLASS, true);
    SqlReferenceElementType PG_SERVER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_SERVER_REFERENCE", SqlDbElementType.SERVER, false);
    SqlReferenceElementType PG_TEXT_SEARCH_PARSER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_TEXT_SEARCH_PARSER_REFERENCE", TEXT_SEARCH_PARSER, true);
    SqlReferenceElementType PG_TEXT_SEARCH_DICTIONARY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_TEXT_SEARCH_DICTIONARY_REFERENCE", TEXT_SEARCH_DICTIONARY, true);
    SqlReferenceElementType PG_TEXT_SEARCH_CONFIGURATION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_TEXT_SEARCH_CONFIGURATION_REFERENCE", TEXT_SEARCH_CONFIGURATION, true);
    SqlReferenceElementType PG_TEXT_SEARCH_TEMPLATE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_TEXT_SEARCH_TEMPLATE_REFERENCE", TEXT_SEARCH_TEMPLATE, true);
    SqlReferenceElementType PG_OPERATOR_FAMILY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_OPERATOR_FAMILY_REFERENCE", SqlDbElementType.OPERATOR_FAMILY, true);
    SqlReferenceElementType PG_LANGUAGE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_LANGUAGE_REFERENCE", SqlDbElementType.LANGUAGE, false);
    SqlReferenceElementType PG_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_GROUP_REFERENCE", GROUP, false);
    SqlReferenceElementType PG_FOREIGN_DATA_WRAPPER_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_FOREIGN_DATA_WRAPPER_REFERENCE", SqlDbElementType.FOREIGN_DATA_WRAPPER, false);
    SqlReferenceElementType PG_CONVERSION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_CONVERSION_REFERENCE", CONVERSION, false);
    SqlReferenceElementType PG_EXTENSION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_EXTENSION_REFERENCE", SqlDbElementType.EXTENSION, false);
    SqlReferenceElementType PG_POLICY_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_POLICY_REFERENCE", SqlDbElementType.POLICY, false);
    SqlReferenceElementType PG_PUBLICATION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_PUBLICATION_REFERENCE", PUBLICATION, false);
    SqlReferenceElementType PG_SUBSCRIPTION_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_SUBSCRIPTION_REFERENCE", SUBSCRIPTION, false);
    SqlReferenceElementType PG_ACCESS_METHOD_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_ACCESS_METHOD_REFERENCE", SqlDbElementType.ACCESS_METHOD, false);

    /**
     * Typed with the ROUTINE kind rather than a kind of its own, so sampling method references
     * target routines.
     */
    SqlReferenceElementType PG_SAMPLING_METHOD_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("PG_SAMPLING_METHOD_REFERENCE", SqlDbElementType.ROUTINE, true);
  }
  
  /**
   * Extends Extra, and through it Kinds, so references such as PG_RULE_REFERENCE are visible
   * unqualified. Each statement type is given the reference type of the object it creates or
   * alters.
   */
  interface Stubs extends Extra {
    /**
     * The cast holds only while SqlTableElementType.factory yields a SqlTableElementType. Foreign
     * tables use the shared SQL_FOREIGN_TABLE_REFERENCE, not a reference from Extra.
     */
    SqlTableElementType PG_CREATE_FOREIGN_TABLE_STATEMENT = (SqlTableElementType)SqlTokenRegistry.getCompositeType("PG_CREATE_FOREIGN_TABLE_STATEMENT", SqlTableElementType.factory(SqlCompositeElementTypes.SQL_FOREIGN_TABLE_REFERENCE));
    /**
     * Built with the trigger definition factory, as PG_CREATE_TRIGGER_STATEMENT below is, but
     * given PG_RULE_REFERENCE, so rule and trigger statements share a type class while targeting
     * different objects.
     */
    SqlTriggerDefinitionElementType PG_CREATE_RULE_STATEMENT = (SqlTriggerDefinitionElementType)SqlTokenRegistry.getCompositeType("PG_CREATE_RULE_STATEMENT", SqlTriggerDefinitionElementType.factory(PG_RULE_REFERENCE));
    /**
     * Built through getChildType with two reference types, the policy reference and
     * SQL_TABLE_REFERENCE, where other create statements take one.
     */
    SqlSpecificChildStubElementType PG_CREATE_POLICY_STATEMENT = SqlSpecificChildStubElementType.getChildType("PG_CREATE_POLICY_STATEMENT", PG_POLICY_REFERENCE, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    /**
     * Passes null where every other definition type passes a reference type, so this statement
     * type carries no object reference type.
     */
    SqlDefinitionStubElementType PG_CREATE_USER_MAPPING_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_USER_MAPPING_STATEMENT", null);

    /**
     * Operators and triggers reuse shared SqlCompositeElementTypes references here, while rules
     * and policies use the references declared in Extra.
     */
    SqlAlterStatementStubElementType PG_ALTER_RULE_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("PG_ALTER_RULE_STATEMENT", SqlAlterStatementStubElementType.factory(PG_RULE_REFERENCE));
    SqlAlterStatementStubElementType PG_ALTER_OPERATOR_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("PG_ALTER_OPERATOR_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
    SqlAlterStatementStubElementType PG_ALTER_POLICY_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("PG_ALTER_POLICY_STATEMENT", SqlAlterStatementStubElementType.factory(PG_POLICY_REFERENCE));
    SqlAlterStatementStubElementType PG_ALTER_TRIGGER_STATEMENT = (SqlAlterStatementStubElementType)SqlTokenRegistry.getCompositeType("PG_ALTER_TRIGGER_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TRIGGER_SHORT_REFERENCE));

    /**
     * Declared as SqlDefinitionStubElementType though built by
     * SqlDefinitionExStubElementType.getDefinitionType; each registers its name with the reference
     * type of the object created.
     */
    SqlDefinitionStubElementType PG_CREATE_GROUP_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_GROUP_STATEMENT", PG_GROUP_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_CONVERSION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_CONVERSION_STATEMENT", PG_CONVERSION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_EXTENSION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_EXTENSION_STATEMENT", PG_EXTENSION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT", PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_LANGUAGE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_LANGUAGE_STATEMENT", PG_LANGUAGE_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_OPERATOR_FAMILY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_OPERATOR_FAMILY_STATEMENT", PG_OPERATOR_FAMILY_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_OPERATOR_CLASS_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_OPERATOR_CLASS_STATEMENT", PG_OPERATOR_CLASS_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_PUBLICATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_PUBLICATION_STATEMENT", PG_PUBLICATION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_SUBSCRIPTION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_SUBSCRIPTION_STATEMENT", PG_SUBSCRIPTION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_STATISTICS_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_STATISTICS_STATEMENT", PG_STATISTICS_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT", PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT", PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT", PG_TEXT_SEARCH_PARSER_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT", PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    SqlDefinitionStubElementType PG_CREATE_ACCESS_METHOD_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_ACCESS_METHOD_STATEMENT", PG_ACCESS_METHOD_REFERENCE);

    /**
     * Savepoints use the shared SQL_SAVEPOINT_REFERENCE rather than a reference declared in Extra.
     */
    SqlDefinitionStubElementType PG_CREATE_SAVEPOINT_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_SAVEPOINT_STATEMENT", SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);

    SqlDefinitionStubElementType PG_CREATE_SERVER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_SERVER_STATEMENT", PG_SERVER_REFERENCE);
    SqlTriggerDefinitionElementType PG_CREATE_TRIGGER_STATEMENT = (SqlTriggerDefinitionElementType)SqlTokenRegistry.getCompositeType("PG_CREATE_TRIGGER_STATEMENT", SqlTriggerDefinitionElementType.factory(SqlCompositeElementTypes.SQL_TRIGGER_SHORT_REFERENCE));
    /**
     * Uses the same short trigger reference as the line above but is built by getDefinitionType
     * rather than the trigger definition factory.
     */
    SqlDefinitionStubElementType PG_CREATE_EVENT_TRIGGER_STATEMENT = SqlDefinitionExStubElementType.getDefinitionType("PG_CREATE_EVENT_TRIGGER_STATEMENT", SqlCompositeElementTypes.SQL_TRIGGER_SHORT_REFERENCE);
  }
  
  /**
   * Declares nothing itself but inherits every constant through Misc, Stubs and Extra, with Kinds
   * reached through Extra. Extra is also reached through Stubs; a field inherited along two paths
   * from one interface is still a single field, so naming it through All is not ambiguous.
   */
  interface All extends Misc, Stubs, Extra {
    
  }
}

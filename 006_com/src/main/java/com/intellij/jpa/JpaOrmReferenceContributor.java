/*
 * Registers reference providers that turn string literals in javax.persistence annotation
 * attributes into references, so catalog, schema, table and column names written there can be
 * resolved. Each registration pairs a UAST pattern with a provider lambda. The pattern matches a
 * string-literal injection host that is the value of one annotation attribute. The lambda hands
 * that host to an ORMReferencesUtil method, together with a constant that selects how the name is
 * looked up. Catalog and schema names go through getStringBasedReferences, table names through
 * getTableReferences and column names through getColumnReferences. The registrations share no
 * state and all use the same default priority.
 */
package com.intellij.jpa;

import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.UastReferenceRegistrar;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.StandardPatterns.or;
import static com.intellij.patterns.uast.UastPatterns.injectionHostUExpression;

/**
 * Holds no fields; all of its work happens in registerReferenceProviders, which the platform calls
 * with the registrar to fill.
 */
public class JpaOrmReferenceContributor extends PsiReferenceContributor {

  /**
   * Makes twelve registrations, one per lookup rule; where several annotation attributes follow
   * the same rule, their patterns are joined with or(), so a literal matching any alternative gets
   * the same provider.
   */
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {

    // All five table-defining annotations carry a catalog attribute, so one provider serves them
    // all. The lambda runs each time references are requested for a matching literal, so
    // JpaMessages.message is evaluated on each call rather than once at registration. The
    // resulting text is passed as the last argument to getStringBasedReferences, after the catalog
    // name provider and lookup mapper.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         or(injectionHostUExpression().annotationParam("javax.persistence.Table", "catalog"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.JoinTable", "catalog"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.CollectionTable", "catalog"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.SecondaryTable", "catalog"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.TableGenerator", "catalog")
                                                         ),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                           .getStringBasedReferences(psiInjectionHost,
                                                                     ORMReferencesUtil.CATALOG_NAME_PROVIDER,
                                                                     ORMReferencesUtil.CATALOG_LOOKUP_MAPPER,
                                                                     JpaMessages.message("cannot.resolve.catalog.0"))),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // Mirrors the catalog registration attribute for attribute, with catalog swapped for schema in
    // both the patterns and the constants; a change to one block does not carry over to the other.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         or(injectionHostUExpression().annotationParam("javax.persistence.Table", "schema"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.JoinTable", "schema"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.CollectionTable", "schema"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.SecondaryTable", "schema"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.TableGenerator", "schema")
                                                         ),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                           .getStringBasedReferences(psiInjectionHost,
                                                                                     ORMReferencesUtil.SCHEMA_NAME_PROVIDER,
                                                                                     ORMReferencesUtil.SCHEMA_LOOKUP_MAPPER,
                                                                                     JpaMessages.message("cannot.resolve.schema.0"))),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // TableGenerator is matched on its table attribute rather than name, because in JPA its name
    // attribute names the generator, not a table; matching name there would attach table
    // references to generator names.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         or(injectionHostUExpression().annotationParam("javax.persistence.Table", "name"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.JoinTable", "name"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.CollectionTable", "name"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.SecondaryTable", "name"),
                                                            injectionHostUExpression().annotationParam("javax.persistence.TableGenerator", "table")
                                                         ),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                         .getTableReferences(psiInjectionHost,
                                                            ORMReferencesUtil.GENERAL_TABLE_REFERENCES_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // Kept apart from the table-name registration above because Column.table uses
    // COLUMN_ANNO_TABLE_PROVIDER rather than the general table provider.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression().annotationParam("javax.persistence.Column", "table"),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                           .getTableReferences(psiInjectionHost,
                                                             ORMReferencesUtil.COLUMN_ANNO_TABLE_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // Column names listed in a unique constraint get their own provider, distinct from those used
    // for Column and JoinColumn names.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression().annotationParam("javax.persistence.UniqueConstraint", "columnNames"),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                           .getColumnReferences(psiInjectionHost,
                                                             ORMReferencesUtil.COLUMN_FOR_CONSTRAINT_ANNO_REFERENCE_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // Plain Column.name uses the general column provider, the broadest of the column rules
    // registered here.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression().annotationParam("javax.persistence.Column", "name"),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                           .getColumnReferences(psiInjectionHost,
                                                             ORMReferencesUtil.GENERAL_COLUMN_INFO_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // In JPA, JoinColumn.name is the foreign key column and referencedColumnName is a column of
    // the referenced table, so the two attributes resolve against different tables and need
    // separate providers.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression().annotationParam("javax.persistence.JoinColumn", "name"),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                          .getColumnReferences(psiInjectionHost,
                                                            ORMReferencesUtil.JOIN_COLUMN_INFO_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // The referenced-column counterpart of the JoinColumn.name registration, with its own provider
    // constant.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression().annotationParam("javax.persistence.JoinColumn",
                                                                                "referencedColumnName"),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                           .getColumnReferences(psiInjectionHost,
                                                            ORMReferencesUtil.REFERENCED_COLUMN_INFO_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // PrimaryKeyJoinColumn follows the same split as JoinColumn: name and referencedColumnName
    // each get their own provider.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression().annotationParam("javax.persistence.PrimaryKeyJoinColumn",
                                                                                "name"),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                           .getColumnReferences(psiInjectionHost,
                                                            ORMReferencesUtil.PRIMARY_KEY_COLUMN_INFO_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // Referenced side of PrimaryKeyJoinColumn, handled by its dedicated provider constant.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression().annotationParam("javax.persistence.PrimaryKeyJoinColumn",
                                                                                "referencedColumnName"),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                           .getColumnReferences(psiInjectionHost,
                                                                                ORMReferencesUtil.
                                                                                  PRIMARY_KEY_REFERENCED_COLUMN_INFO_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // Although the provider constant carries TABLE in its name, the value is still resolved as a
    // column through getColumnReferences.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                         injectionHostUExpression().annotationParam("javax.persistence.DiscriminatorColumn", "name"),
                                                         UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                           .getColumnReferences(psiInjectionHost,
                                                                                ORMReferencesUtil.DISCRIMINATOR_TABLE_INFO_PROVIDER)),
                                                         PsiReferenceRegistrar.DEFAULT_PRIORITY);

    // In JPA, pkColumnName and valueColumnName are both columns of the generator's table, so one
    // or() pattern sends both to TABLE_GENERATOR_INFO_PROVIDER.
    UastReferenceRegistrar.registerUastReferenceProvider(registrar,
                                                      or(injectionHostUExpression().annotationParam("javax.persistence.TableGenerator", "pkColumnName"),
                                                         injectionHostUExpression().annotationParam("javax.persistence.TableGenerator", "valueColumnName")
                                                      ),
                                                      UastReferenceRegistrar.uastInjectionHostReferenceProvider((uElement, psiInjectionHost) -> ORMReferencesUtil
                                                         .getColumnReferences(psiInjectionHost,
                                                            ORMReferencesUtil.TABLE_GENERATOR_INFO_PROVIDER)),
                                                      PsiReferenceRegistrar.DEFAULT_PRIORITY);

  }

}

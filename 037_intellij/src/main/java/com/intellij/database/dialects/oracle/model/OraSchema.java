/*
 * Declares an Oracle schema as both a schema and a mate namespace. It exposes one family for each
 * kind of object it holds.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema (a user's objects) of the Oracle model. */
public interface OraSchema extends BasicModSchema, BasicModMateNamespace {
  /**
   * OraSequence.getHostTableColumn looks tables up in this family by the stored table name.
   */
  @NotNull ModNamingIdentifyingFamily<? extends OraTable> getTables();
  @NotNull ModNamingIdentifyingFamily<? extends OraMatView> getMatViews();
  @NotNull ModNamingIdentifyingFamily<? extends OraSynonym> getSynonyms();
  @NotNull ModNamingIdentifyingFamily<? extends OraSingleRoutine> getRoutines();
  @NotNull ModNamingIdentifyingFamily<? extends OraPackage> getPackages();
  /**
   * Unlike the other families here, collection types are a plain ModNamingFamily, not an
   * identifying one, just as in OraPackage.getCollectionTypes.
   */
  @NotNull ModNamingFamily<? extends OraCollectionTypeBase> getCollectionTypes();
  @NotNull ModNamingIdentifyingFamily<? extends OraCluster> getClusters();
  @NotNull ModNamingIdentifyingFamily<? extends OraMatLog> getMatLogs();
  @NotNull ModNamingIdentifyingFamily<? extends OraSequence> getSequences();
  @NotNull ModNamingIdentifyingFamily<? extends OraDbLink> getDbLinks();
  @NotNull ModNamingIdentifyingFamily<? extends OraObjectType> getObjectTypes();
}

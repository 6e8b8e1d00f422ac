/*
 * Settable synonym: where its target lives (database link, schema) and what the target is (kind,
 * name). These are the values that getTargetObject on the read side uses to resolve the target
 * among the model's schemas.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModSynonym extends BasicSynonym, BasicModNamedElement {
  BasicMetaProperty<String> TARGET_DB_LINK_NAME =
    BasicMetaProperty.of("targetDbLinkName", BasicSynonym.class, "getTargetDbLinkName", BasicModSynonym.class, "setTargetDbLinkName",
                         String.class);
  BasicMetaProperty<ObjectKind> TARGET_OBJECT_KIND =
    BasicMetaProperty.of("targetObjectKind", BasicSynonym.class, "getTargetObjectKind", BasicModSynonym.class, "setTargetObjectKind",
                         ObjectKind.class);
  BasicMetaProperty<String> TARGET_OBJECT_NAME =
    BasicMetaProperty.of("targetObjectName", BasicSynonym.class, "getTargetObjectName", BasicModSynonym.class, "setTargetObjectName",
                         String.class);
  BasicMetaProperty<String> TARGET_SCHEMA_NAME =
    BasicMetaProperty.of("targetSchemaName", BasicSynonym.class, "getTargetSchemaName", BasicModSynonym.class, "setTargetSchemaName",
                         String.class);

  /** A model without database links (all but Oracle's) keeps none. */
  default void setTargetDbLinkName(@Nullable String targetDbLinkName) {
  }

  /**
   * Null, or the synonym's own schema name, makes getTargetObject search the synonym's own schema.
   * Any other name is looked up among the children of that schema's parent, and an unknown name
   * makes the target null.
   */
  void setTargetSchemaName(@Nullable String targetSchemaName);

  /**
   * ObjectKind.NONE makes getTargetObject accept a child of any kind that has the target name.
   */
  void setTargetObjectKind(@NotNull ObjectKind targetObjectKind);

  /**
   * With a null name, getTargetObject returns null without searching.
   */
  void setTargetObjectName(@Nullable String targetObjectName);
}

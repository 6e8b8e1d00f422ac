package com.intellij.database.dialects.hsql.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {
  /**
   * This is the root meta model for HSQL. It is built from LightRoot.META, so the static data of
   * the root class has to be ready before this line runs.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  /*============== model elements are implemented and grouped bellow ==============*/

  final static class LightRoot
  extends BaseModel.LightBaseRoot
  implements HsqlRoot {
    /**
     * These root properties pair index by index with _DEFAULTS. The DBMS defaults to HSQL,
     * outdated defaults to false, and the server version defaults to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {DBMS,OUTDATED,SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.HSQL,false,null};
    static final BasicMetaReference<HsqlRoot,?>[] _REFERENCES = null;

    final static class LightDatabase
    extends BaseModel.LightBaseRegularNamedElement
    implements HsqlDatabase {
      /**
       * Names and flags pair index by index with _DEFAULTS. An unnamed database gets
       * ModelConsts.NO_NAME, and every flag defaults to false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {CURRENT,NAME,NAME_QUOTED,NAME_SCRIPTED,NAME_SURROGATE,OUTDATED,SUBSTITUTED};
      static final Object[] _DEFAULTS = {false,ModelConsts.NO_NAME,false,false,false,false,false};
      static final BasicMetaReference<HsqlDatabase,?>[] _REFERENCES = null;

      final static class LightSchema
      extends BaseModel.LightBaseRegularNamedElement
      implements HsqlSchema {
        static final Object[] _DEFAULTS = {false,null,0,ModelConsts.NO_NAME,false,false,false,false,false};
        static final BasicMetaReference<HsqlSchema,?>[] _REFERENCES = null;

        final static class LightTable
        extends BaseModel.LightBaseRegularNamedElement
        implements HsqlTable {
          /**
           * Comment defaults to null and the name defaults to NO_NAME. The remaining flags,
           * including SYSTEM and TEMPORARY, default to false.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COMMENT,NAME,NAME_QUOTED,NAME_SCRIPTED,NAME_SURROGATE,OUTDATED,SYSTEM,TEMPORARY};
          static final Object[] _DEFAULTS = {null,ModelConsts.NO_NAME,false,false,false,false,false,false};
          static final BasicMetaReference<HsqlTable,?>[] _REFERENCES = null;

          final static class LightForeignKey
          extends BaseModel.LightBaseRegularNamedElement
          implements HsqlForeignKey {
            @Override public @Nullable Table getParent() {return null;}
            @Override public @Nullable ModNamingFamily<HsqlForeignKey> getParentFamily() {return null;}

            @Override
            public com.intellij.database.model.basic.BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public HsqlSchema getSchema() {
              return null;
            }
            /**
             * Its kind is fixed as FOREIGN_KEY, the same kind passed to META below.
             */
            @Override public @NotNull ObjectKind getKind() {return ObjectKind.FOREIGN_KEY;}
            /**
             * With no child families, this element has no nested object kinds.
             */
            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }
            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override public @Nullable String getRealName() {return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);}
            @Override public @Nullable String getNaturalName() {return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);}
            /**
             * Surrogate parts are included in the identity by default. Use identity(false) to
             * leave them out.
             */
            @Override public @NotNull String identity() {return identity(true);}
            @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() {return HsqlGeneratedModelUtil.getPredecessors((BasicForeignKey)this);}
            @Override public @NotNull boolean isElementSurrogate() {return HsqlGeneratedModelUtil.isElementSurrogate(this);}
            public @NotNull String calculateDisplayOrder() {return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);}
            public @NotNull String identity(boolean includingSurrogate) {return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);}
            public @NotNull String getDisplayName() {return HsqlGeneratedModelUtil.getDisplayName(this);}

            @Override public @Nullable String getComment() {return HsqlGeneratedModelUtil.getComment(this);}
    @Override public void setComment(@Nullable String value) {HsqlGeneratedModelUtil.setComment(this, value);}
    @Override public boolean isDisabled() {return HsqlGeneratedModelUtil.isDisabled(this);}
    @Override public void setDisabled(boolean value) {HsqlGeneratedModelUtil.setDisabled(this, value);}
    @Override public boolean isDeferrable() {return HsqlGeneratedModelUtil.isDeferrable(this);}
    @Override public void setDeferrable(boolean value) {HsqlGeneratedModelUtil.setDeferrable(this, value);}
    @Override public boolean isInitiallyDeferred() {return HsqlGeneratedModelUtil.isInitiallyDeferred(this);}
    @Override public void setInitiallyDeferred(boolean value) {HsqlGeneratedModelUtil.setInitiallyDeferred(this, value);}
    @Override public boolean isAutoCreated() {return HsqlGeneratedModelUtil.getAutoCreated(this);}

    private @org.jetbrains.annotations.NotNull java.util.List<java.lang.String> myColNames = Collections.emptyList();
    @Override public @org.jetbrains.annotations.NotNull java.util.List<java.lang.String> getColNames() {return myColNames;}
    /**
     * The value is copied into an ImmutableList, so later changes to the caller's list are not
     * seen here, and the getter's result cannot be modified. Null becomes an empty list, so the
     * getter never returns null. ImmutableList.copyOf rejects null elements.
     */
    @Override public void setColNames(@Nullable List<String> value) {myColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();}
    /**
     * Arrays.asList only wraps the array, but the copy made by the list overload detaches the
     * stored value from it. Calling this with no arguments stores an empty list.
     */
    public void setColNames(String... values) {setColNames(Arrays.asList(values));}

    private @org.jetbrains.annotations.Nullable java.lang.String myRefSchemaName = null;
    @Override public @org.jetbrains.annotations.Nullable java.lang.String getRefSchemaName() {return myRefSchemaName;}
    /**
     * StringUtil.nullize turns an empty string into null. An empty schema name is therefore stored
     * as absent and is never exported.
     */
    @Override public void setRefSchemaName(@Nullable String value) {myRefSchemaName = StringUtil.nullize(value);}

    private @org.jetbrains.annotations.Nullable java.lang.String myRefTableName = null;
    @Override public @org.jetbrains.annotations.Nullable java.lang.String getRefTableName() {return myRefTableName;}
    /**
     * Empty strings are normalised to null, the same as for the schema name.
     */
    @Override public void setRefTableName(@Nullable String value) {myRefTableName = StringUtil.nullize(value);}

    private @org.jetbrains.annotations.Nullable java.lang.String myRefKeyName = null;
    @Override public @org.jetbrains.annotations.Nullable java.lang.String getRefKeyName() {return myRefKeyName;}
    /**
     * Empty strings are normalised to null, the same as for the schema name.
     */
    @Override public void setRefKeyName(@Nullable String value) {myRefKeyName = StringUtil.nullize(value);}

    private @org.jetbrains.annotations.NotNull java.util.List<java.lang.String> myRefColNames = Collections.emptyList();
    @Override public @org.jetbrains.annotations.NotNull java.util.List<java.lang.String> getRefColNames() {return myRefColNames;}
    /**
     * Same copying and null handling as setColNames. The referenced columns are kept as a separate
     * list from the local columns.
     */
    @Override public void setRefColNames(@Nullable List<String> value) {myRefColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();}
    public void setRefColNames(String... values) {setRefColNames(Arrays.asList(values));}

    private @org.jetbrains.annotations.NotNull com.intellij.database.model.properties.CascadeRule myOnDelete = CascadeRule.no_action;
    @Override public @org.jetbrains.annotations.NotNull com.intellij.database.model.properties.CascadeRule getOnDelete() {return myOnDelete;}
    @Override public void setOnDelete(@NotNull CascadeRule value) {myOnDelete = value;}

    private @org.jetbrains.annotations.NotNull com.intellij.database.model.properties.CascadeRule myOnUpdate = CascadeRule.no_action;
    @Override public @org.jetbrains.annotations.NotNull com.intellij.database.model.properties.CascadeRule getOnUpdate() {return myOnUpdate;}
    @Override public void setOnUpdate(@NotNull CascadeRule value) {myOnUpdate = value;}

    /**
     * A foreign key is a leaf in this model and never owns child elements.
     */
    public boolean hasChildren() {return false;}

    /**
     * Only values that differ from their defaults are written out. An absent key therefore means
     * "default", and importProperties depends on that.
     */
    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      final String name = getName();
      if (name != null && !eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", (String)PropertyConverter.export(name));
      }
      final boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", (String)PropertyConverter.export(nameSurrogate));
      }
      final boolean nameScripted = isNameScripted();
      if (nameScripted) {
        consumer.accept("NameScripted", (String)PropertyConverter.export(nameScripted));
      }
      final boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        consumer.accept("NameQuoted", (String)PropertyConverter.export(nameQuoted));
      }
      final boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", (String)PropertyConverter.export(outdated));
      }
      final List<String> colNames = myColNames;
      // An empty column list is the default, so it is left out of the export.
      if (!colNames.isEmpty()) {
        consumer.accept("ColNames", (String)PropertyConverter.exportListOfString(colNames));
      }
      final String refSchemaName = myRefSchemaName;
      if (refSchemaName != null) {
        consumer.accept("RefSchemaName", (String)PropertyConverter.export(refSchemaName));
      }
      final String refTableName = myRefTableName;
      if (refTableName != null) {
        consumer.accept("RefTableName", (String)PropertyConverter.export(refTableName));
      }
      final String refKeyName = myRefKeyName;
      if (refKeyName != null) {
        consumer.accept("RefKeyName", (String)PropertyConverter.export(refKeyName));
      }
      final List<String> refColNames = myRefColNames;
      if (!refColNames.isEmpty()) {
        consumer.accept("RefColNames", (String)PropertyConverter.exportListOfString(refColNames));
      }
      final CascadeRule onDelete = myOnDelete;
      // NO ACTION is the default rule, so only other rules are exported. The null check is
      // defensive, since the setter is declared @NotNull.
      if (onDelete != null && !eq(onDelete, CascadeRule.no_action)) {
        consumer.accept("OnDelete", (String)PropertyConverter.export(onDelete));
      }
      final CascadeRule onUpdate = myOnUpdate;
      if (onUpdate != null && !eq(onUpdate, CascadeRule.no_action)) {
        consumer.accept("OnUpdate", (String)PropertyConverter.export(onUpdate));
      }
    }

    /**
     * Every property is assigned here, whether or not its key is present. A missing key resets the
     * property to the same default listed in _DEFAULTS and skipped by exportProperties, so export
     * followed by import restores the element exactly. Any values the element held before this
     * call are overwritten.
     */
    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      final String name = _properties.get("Name");
      final String nameSurrogate = _properties.get("NameSurrogate");
      final String nameScripted = _properties.get("NameScripted");
      final String nameQuoted = _properties.get("NameQuoted");
      final String outdated = _properties.get("Outdated");
      final String colNames = _properties.get("ColNames");
      final String refSchemaName = _properties.get("RefSchemaName");
      final String refTableName = _properties.get("RefTableName");
      final String refKeyName = _properties.get("RefKeyName");
      final String refColNames = _properties.get("RefColNames");
      final String onDelete = _properties.get("OnDelete");
      final String onUpdate = _properties.get("OnUpdate");
      // A missing name becomes ModelConsts.NO_NAME, not null, which matches the export check that
      // skips NO_NAME.
      setName(name != null ? (String)PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? (Boolean)PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? (Boolean)PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? (Boolean)PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? (Boolean)PropertyConverter.importBoolean(outdated) : false);
      setColNames(colNames != null ? (List<String>)PropertyConverter.importListOfString(colNames) : Collections.emptyList());
      setRefSchemaName(refSchemaName != null ? (String)PropertyConverter.importString(refSchemaName) : null);
      setRefTableName(refTableName != null ? (String)PropertyConverter.importString(refTableName) : null);
      setRefKeyName(refKeyName != null ? (String)PropertyConverter.importString(refKeyName) : null);
      setRefColNames(refColNames != null ? (List<String>)PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
      // A missing rule falls back to NO ACTION, the same default used by the field initialiser and
      // _DEFAULTS.
      setOnDelete(onDelete != null ? (CascadeRule)PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
      setOnUpdate(onUpdate != null ? (CascadeRule)PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
    }

    @Override public @NotNull BasicMetaObject<HsqlForeignKey> getMetaObject() {return META;}
    /**
     * The property list and _DEFAULTS below are parallel arrays: the default at index i belongs to
     * the property at index i. When adding a property, insert it into both at the same position,
     * or defaults will be paired with the wrong properties.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COL_NAMES,NAME,NAME_QUOTED,NAME_SCRIPTED,NAME_SURROGATE,ON_DELETE,ON_UPDATE,OUTDATED,REF_COL_NAMES,REF_KEY_NAME,REF_SCHEMA_NAME,REF_TABLE_NAME};
    static final Object[] _DEFAULTS = {Collections.emptyList(),ModelConsts.NO_NAME,false,false,false,CascadeRule.no_action,CascadeRule.no_action,false,Collections.emptyList(),null,null,null};
    static final long _INTERNAL = 16;
    static final BasicMetaReference<HsqlForeignKey,?>[] _REFERENCES = null;
    /**
     * META is built from the static arrays declared just above it. Static fields initialise in
     * textual order, so moving this line above them would pass nulls into the meta object.
     */
    static BasicMetaObject<HsqlForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, HsqlForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);
  }
        }

      }
    }
  }

}

package com.intellij.database.dialects.maria.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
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

public final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    /**
     * Pairs by index with the root _DEFAULTS below, so DBMS defaults to MARIA, DEFAULT_CASING to
     * UNKNOWN_CASING and OUTDATED to false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      DEFAULT_CASING,
      DEFAULT_ENGINE,
      DEFAULT_TMP_ENGINE,
      OUTDATED,
      SERVER_VERSION
    };

    static final Object[] _DEFAULTS = new Object[]{
      Dbms.MARIA,
      UNKNOWN_CASING,
      null,
      null,
      false,
      null
    };

    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;


    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MariaSchema {

      /**
       * No properties array is declared at this level, so nothing in this class checks these ten
       * defaults against a property order.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null,
        false,
        null,
        0,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false
      };

      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;


      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements MariaTable {

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COLLATION,
          COMMENT,
          ENGINE,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          SYSTEM
        };

        /**
         * Pairs by index with the table _PROPERTIES above, so NAME defaults to NO_NAME and the
         * five boolean flags default to false.
         */
        static final Object[] _DEFAULTS = new Object[]{
          null,
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false
        };

        static final BasicMetaReference<MariaTable, ?>[] _REFERENCES = null;


        /**
         * A foreign key built from stored properties alone: it has no parent, schema, database or
         * child families, and derived values such as the real name and display order come from
         * MariaGeneratedModelUtil.
         */
        static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements MariaForeignKey {

          @Override
          @Nullable
          public Table getParent() {
            // The light model keeps no parent link, so callers must accept null here and from
            // getDatabase and getSchema.
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<MariaForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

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

          @Override
          public @Nullable String getRealName() {
            return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The one-argument form is called with true, so the default identity includes the
            // surrogate part.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MariaGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return MariaGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MariaGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return MariaGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            MariaGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MariaGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied so that later changes to the caller's list do not reach this key,
            // and null is stored as an empty list so the getter never returns null.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Wraps the arguments and delegates, so the same copy and empty-list rule applies; a
           * null array fails in Arrays.asList and never reaches the null branch of the list
           * overload.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private String myRefSchemaName = null;

          @Override
          public @Nullable String getRefSchemaName() {
            return myRefSchemaName;
          }

          @Override
          public void setRefSchemaName(@Nullable String refSchemaName) {
            // nullize turns an empty string into null, so an empty reference name is stored and
            // exported the same way as an absent one.
            myRefSchemaName = StringUtil.nullize(refSchemaName);
          }

          @Nullable
          private String myRefTableName = null;

          @Override
          public @Nullable String getRefTableName() {
            return myRefTableName;
          }

          @Override
          public void setRefTableName(@Nullable String refTableName) {
            // An empty table name is stored as null here, and exportProperties then leaves the
            // RefTableName key out.
            myRefTableName = StringUtil.nullize(refTableName);
          }

          @Nullable
          private String myRefKeyName = null;

          @Override
          public @Nullable String getRefKeyName() {
            return myRefKeyName;
          }

          @Override
          public void setRefKeyName(@Nullable String refKeyName) {
            // An empty key name is stored as null here, and exportProperties then leaves the
            // RefKeyName key out.
            myRefKeyName = StringUtil.nullize(refKeyName);
          }

          @NotNull
          private List<String> myRefColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getRefColNames() {
            return myRefColNames;
          }

          @Override
          public void setRefColNames(@Nullable List<String> refColNames) {
            // Null becomes an empty list for the same reason as in setColNames, and
            // exportProperties depends on this when it calls isEmpty without a null check.
            myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
          }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          /**
           * no_action is the starting rule, which matches the _DEFAULTS entry and the value that
           * export omits and import restores.
           */
          @NotNull
          private CascadeRule myOnUpdate = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            myOnUpdate = onUpdate;
          }

          @NotNull
          private CascadeRule myOnDelete = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnDelete() {
            return myOnDelete;
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            myOnDelete = onDelete;
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.FOREIGN_KEY;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // A property is written only when it differs from the default that importProperties
            // restores for a missing key, so a round trip through export and import gives back the
            // same values while the output stays short.
            if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<String> colNames = myColNames;
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            String refSchemaName = myRefSchemaName;
            if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
            String refTableName = myRefTableName;
            if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));
            String refKeyName = myRefKeyName;
            if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
            List<String> refColNames = myRefColNames;
            if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            CascadeRule onUpdate = myOnUpdate;
            // The null check covers the case where setOnUpdate was handed null despite its
            // annotation, which would otherwise fail in export.
            if (onUpdate != null && !MariaImplModel.eq(onUpdate, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            CascadeRule onDelete = myOnDelete;
            if (onDelete != null && !MariaImplModel.eq(onDelete, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // Every key is read first and every setter then runs unconditionally, so a key missing
            // from the map resets that property to its default instead of keeping the value held
            // before the import.
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String refSchemaName = _properties.get("RefSchemaName");
            String refTableName = _properties.get("RefTableName");
            String refKeyName = _properties.get("RefKeyName");
            String refColNames = _properties.get("RefColNames");
            String onUpdate = _properties.get("OnUpdate");
            String onDelete = _properties.get("OnDelete");
            // The fallbacks here must match both the _DEFAULTS entries and the skip conditions in
            // exportProperties; if one of the three disagrees, a property left out on export comes
            // back with a different value.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
            setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
          }

          /**
           * Properties are listed alphabetically by constant name, and _DEFAULTS follows this
           * order index for index, so a new property must be inserted at the same position in both
           * arrays.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COL_NAMES,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            ON_DELETE,
            ON_UPDATE,
            OUTDATED,
            REF_COL_NAMES,
            REF_KEY_NAME,
            REF_SCHEMA_NAME,
            REF_TABLE_NAME
          };

          /**
           * Entries pair by index with _PROPERTIES: COL_NAMES gets an empty list, NAME gets
           * NO_NAME, the three name flags get false, ON_DELETE and ON_UPDATE get no_action,
           * OUTDATED gets false, REF_COL_NAMES gets an empty list, and the three reference names
           * get null. Reordering either array without the other shifts every default onto the
           * wrong property.
           */
          static final Object[] _DEFAULTS = new Object[]{
            Collections.emptyList(),
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            CascadeRule.no_action,
            CascadeRule.no_action,
            false,
            Collections.emptyList(),
            null,
            null,
            null
          };

          /**
           * Passed as-is into the meta object below; this class does not read it.
           */
          static final long _INTERNAL = 16L;

          static final BasicMetaReference<MariaForeignKey, ?>[] _REFERENCES = null;

          /**
           * The constructor reference lets the meta object create new instances, and the property,
           * reference and default arrays are handed over as they stand, so the index pairing
           * between them has to hold.
           */
          static BasicMetaObject<MariaForeignKey> META = new BasicMetaObject(ObjectKind.FOREIGN_KEY, MariaForeignKey.class,
                                                                             LightForeignKey::new,
                                                                             (BasicMetaProperty[]) _PROPERTIES,
                                                                             (BasicMetaReference[]) _REFERENCES,
                                                                             _DEFAULTS,
                                                                             _INTERNAL,
                                                                             (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<MariaForeignKey> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.mysql.model;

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

/**
 * Model implementation for the MySQL dialect; META ties Dbms.MYSQL to the root meta object and the
 * MysqlModel interface.
 */
public final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      LightRoot.DBMS,
      LightRoot.DEFAULT_CASING,
      LightRoot.DEFAULT_ENGINE,
      LightRoot.DEFAULT_TMP_ENGINE,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION};
    /**
     * Each entry sits at the same index as its property in _PROPERTIES, so both arrays must be
     * reordered together.
     */
    static final Object[] _DEFAULTS = new Object[]{
      /*DBMS*/Dbms.MYSQL,
      /*DEFAULT_CASING*/LightRoot.UNKNOWN_CASING,
      /*DEFAULT_ENGINE*/null,
      /*DEFAULT_TMP_ENGINE*/null,
      /*OUTDATED*/false,
      /*SERVER_VERSION*/null};
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MysqlSchema {
      /**
       * Positional defaults for the schema properties; the count and order must match the schema's
       * property list, which LightTable and LightForeignKey list alphabetically.
       */
      static final Object[] _DEFAULTS = new Object[]{
        null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements MysqlTable {
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          LightTable.COLLATION,
          LightTable.COMMENT,
          LightTable.ENGINE,
          LightTable.NAME,
          LightTable.NAME_QUOTED,
          LightTable.NAME_SCRIPTED,
          LightTable.NAME_SURROGATE,
          LightTable.OUTDATED,
          LightTable.SYSTEM};
        /**
         * Index-aligned with _PROPERTIES: NAME at index 3 defaults to ModelConsts.NO_NAME, and
         * every flag defaults to false.
         */
        static final Object[] _DEFAULTS = new Object[]{
          /*COLLATION*/null,
          /*COMMENT*/null,
          /*ENGINE*/null,
          /*NAME*/ModelConsts.NO_NAME,
          /*NAME_QUOTED*/false,
          /*NAME_SCRIPTED*/false,
          /*NAME_SURROGATE*/false,
          /*OUTDATED*/false,
          /*SYSTEM*/false};
        static final BasicMetaReference<MysqlTable, ?>[] _REFERENCES = null;

        /**
         * Foreign key element of a table. Parent, schema, database and families are all reported
         * as absent, and the remaining attributes are delegated to MysqlGeneratedModelUtil.
         */
        static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements MysqlForeignKey {
          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> value) {
            // Stores an immutable copy, so later changes to the caller's list never reach the
            // model. A null argument becomes an empty list, which keeps the @NotNull getter
            // contract.
            myColNames = value != null ?
              ImmutableList.copyOf(value) :
            Collections.emptyList();
          }

          /**
           * Varargs convenience. setColNames() with no arguments yields an empty list, and a null
           * element makes ImmutableList.copyOf throw.
           */
          public void setColNames(String... value) {
            setColNames(Arrays.asList(value));
          }

          private @Nullable String myRefSchemaName = null;

          @Override
          public @Nullable String getRefSchemaName() {
            return myRefSchemaName;
          }

          @Override
          public void setRefSchemaName(@Nullable String value) {
            // An empty string is stored as null, so "" and null mean the same "unset" value, and
            // export skips both.
            myRefSchemaName = StringUtil.nullize(value);
          }

          private @Nullable String myRefTableName = null;

          @Override
          public @Nullable String getRefTableName() {
            return myRefTableName;
          }

          @Override
          public void setRefTableName(@Nullable String value) {
            myRefTableName = StringUtil.nullize(value);
          }

          private @Nullable String myRefKeyName = null;

          @Override
          public @Nullable String getRefKeyName() {
            return myRefKeyName;
          }

          @Override
          public void setRefKeyName(@Nullable String value) {
            myRefKeyName = StringUtil.nullize(value);
          }

          private @NotNull List<String> myRefColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getRefColNames() {
            return myRefColNames;
          }

          @Override
          public void setRefColNames(@Nullable List<String> value) {
            // Same rule as setColNames: an immutable copy is stored, and null becomes an empty
            // list.
            myRefColNames = value != null ?
              ImmutableList.copyOf(value) :
            Collections.emptyList();
          }

          public void setRefColNames(String... value) {
            setRefColNames(Arrays.asList(value));
          }

          private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule value) {
            // The argument is not checked here; a null would leak into exportProperties, which
            // tolerates it by skipping the entry.
            myOnUpdate = value;
          }

          private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

          @Override
          public @NotNull CascadeRule getOnDelete() {
            return myOnDelete;
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule value) {
            myOnDelete = value;
          }

          /**
           * A foreign key never owns child elements; this matches the null children array passed
           * to META.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. A property left at its
           * default is absent from the output, and importProperties restores that same default
           * when the key is missing, so a round trip keeps every value.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String v = getName();
              // The NO_NAME placeholder counts as the default, so it is not exported.
              if (v != null && !MysqlImplModel.eq(v, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameSurrogate();
              if (v) {
                consumer.accept("NameSurrogate", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameScripted();
              if (v) {
                consumer.accept("NameScripted", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isNameQuoted();
              if (v) {
                consumer.accept("NameQuoted", PropertyConverter.export(v));
              }
            }
            {
              boolean v = isOutdated();
              if (v) {
                consumer.accept("Outdated", PropertyConverter.export(v));
              }
            }
            {
              // The field is read directly instead of through the getter. An empty list is the
              // default and is therefore omitted.
              List<String> v = myColNames;
              if (!v.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(v));
              }
            }
            {
              String v = myRefSchemaName;
              if (v != null) {
                consumer.accept("RefSchemaName", PropertyConverter.export(v));
              }
            }
            {
              String v = myRefTableName;
              if (v != null) {
                consumer.accept("RefTableName", PropertyConverter.export(v));
              }
            }
            {
              String v = myRefKeyName;
              if (v != null) {
                consumer.accept("RefKeyName", PropertyConverter.export(v));
              }
            }
            {
              List<String> v = myRefColNames;
              if (!v.isEmpty()) {
                consumer.accept("RefColNames", PropertyConverter.exportListOfString(v));
              }
            }
            {
              CascadeRule v = myOnUpdate;
              // no_action is the default rule, so it is never written. The null check guards
              // against a null passed to setOnUpdate.
              if (v != null && !MysqlImplModel.eq(v, CascadeRule.no_action)) {
                consumer.accept("OnUpdate", PropertyConverter.export(v));
              }
            }
            {
              CascadeRule v = myOnDelete;
              if (v != null && !MysqlImplModel.eq(v, CascadeRule.no_action)) {
                consumer.accept("OnDelete", PropertyConverter.export(v));
              }
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String Name_0 = _properties.get("Name");
            String NameSurrogate_0 = _properties.get("NameSurrogate");
            String NameScripted_0 = _properties.get("NameScripted");
            String NameQuoted_0 = _properties.get("NameQuoted");
            String Outdated_0 = _properties.get("Outdated");
            String ColNames_0 = _properties.get("ColNames");
            String RefSchemaName_0 = _properties.get("RefSchemaName");
            String RefTableName_0 = _properties.get("RefTableName");
            String RefKeyName_0 = _properties.get("RefKeyName");
            String RefColNames_0 = _properties.get("RefColNames");
            String OnUpdate_0 = _properties.get("OnUpdate");
            String OnDelete_0 = _properties.get("OnDelete");
            setName(Name_0 != null ?
                    PropertyConverter.importString(Name_0) :
                    ModelConsts.NO_NAME);
            setNameSurrogate(NameSurrogate_0 != null ?
                             PropertyConverter.importBoolean(NameSurrogate_0) :
                             false);
            setNameScripted(NameScripted_0 != null ?
                            PropertyConverter.importBoolean(NameScripted_0) :
                            false);
            setNameQuoted(NameQuoted_0 != null ?
                          PropertyConverter.importBoolean(NameQuoted_0) :
                          false);
            setOutdated(Outdated_0 != null ?
                        PropertyConverter.importBoolean(Outdated_0) :
                        false);
            setColNames(ColNames_0 != null ?
                        PropertyConverter.importListOfString(ColNames_0) :
                        Collections.emptyList());
            // Values go through the setters, so an imported empty string is turned into null by
            // nullize.
            setRefSchemaName(RefSchemaName_0 != null ?
                             PropertyConverter.importString(RefSchemaName_0) :
                             null);
            setRefTableName(RefTableName_0 != null ?
                            PropertyConverter.importString(RefTableName_0) :
                            null);
            setRefKeyName(RefKeyName_0 != null ?
                          PropertyConverter.importString(RefKeyName_0) :
                          null);
            setRefColNames(RefColNames_0 != null ?
                           PropertyConverter.importListOfString(RefColNames_0) :
                           Collections.emptyList());
            setOnUpdate(OnUpdate_0 != null ?
                        PropertyConverter.importCascadeRule(OnUpdate_0) :
                        CascadeRule.no_action);
            setOnDelete(OnDelete_0 != null ?
                        PropertyConverter.importCascadeRule(OnDelete_0) :
                        CascadeRule.no_action);
          }

          /**
           * Properties in alphabetical order by constant name. _DEFAULTS below is matched to this
           * array by index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            LightForeignKey.COL_NAMES,
            LightForeignKey.NAME,
            LightForeignKey.NAME_QUOTED,
            LightForeignKey.NAME_SCRIPTED,
            LightForeignKey.NAME_SURROGATE,
            LightForeignKey.ON_DELETE,
            LightForeignKey.ON_UPDATE,
            LightForeignKey.OUTDATED,
            LightForeignKey.REF_COL_NAMES,
            LightForeignKey.REF_KEY_NAME,
            LightForeignKey.REF_SCHEMA_NAME,
            LightForeignKey.REF_TABLE_NAME};
          /**
           * Must stay index-aligned with _PROPERTIES: 12 entries in the same order, for example
           * index 5 ON_DELETE holds no_action.
           */
          static final Object[] _DEFAULTS = new Object[]{
            /*COL_NAMES*/Collections.emptyList(),
            /*NAME*/ModelConsts.NO_NAME,
            /*NAME_QUOTED*/false,
            /*NAME_SCRIPTED*/false,
            /*NAME_SURROGATE*/false,
            /*ON_DELETE*/CascadeRule.no_action,
            /*ON_UPDATE*/CascadeRule.no_action,
            /*OUTDATED*/false,
            /*REF_COL_NAMES*/Collections.emptyList(),
            /*REF_KEY_NAME*/null,
            /*REF_SCHEMA_NAME*/null,
            /*REF_TABLE_NAME*/null};
          static final long _INTERNAL = 16L;
          static final BasicMetaReference<MysqlForeignKey, ?>[] _REFERENCES = null;
          /**
           * Registers the foreign key kind with its factory, property metadata, defaults and
           * internal flags. The null children array means no nested families.
           */
          static BasicMetaObject<MysqlForeignKey> META = new BasicMetaObject<>(
            ObjectKind.FOREIGN_KEY,
            MysqlForeignKey.class,
            LightForeignKey::new,
            LightForeignKey._PROPERTIES,
            LightForeignKey._REFERENCES,
            LightForeignKey._DEFAULTS,
            LightForeignKey._INTERNAL,
            /*children*/(BasicMetaObject<?>[]) null);

          @Override
          public @NotNull ObjectKind getKind() {
            ObjectKind result = ObjectKind.FOREIGN_KEY;
            // Runtime @NotNull check. The constant is never null, so the call to reportNull does
            // not fire.
            if (result == null) $$$reportNull$$$0(0);
            return result;
          }

          /**
           * Always null here, even though a foreign key belongs to a table; callers must handle a
           * missing parent.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MysqlForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            List result = Collections.emptyList();
            if (result == null) $$$reportNull$$$0(1);
            return result;
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List result = Collections.emptyList();
            if (result == null) $$$reportNull$$$0(2);
            return result;
          }

          @Override
          @Nullable
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            // The default identity includes surrogate names.
            String result = identity(true);
            if (result == null) $$$reportNull$$$0(3);
            return result;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // The cast selects the BasicForeignKey overload of the util method.
            Iterable result = MysqlGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
            if (result == null) $$$reportNull$$$0(4);
            return result;
          }

          @Override
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // The cast selects the BasicColumniation overload of the util method.
            String result = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
            if (result == null) $$$reportNull$$$0(5);
            return result;
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String result = MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            if (result == null) $$$reportNull$$$0(6);
            return result;
          }

          @NotNull
          public String getDisplayName() {
            String result = MysqlGeneratedModelUtil.getDisplayName(this);
            if (result == null) $$$reportNull$$$0(7);
            return result;
          }

          @Override
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String value) {
            MysqlGeneratedModelUtil.setComment(this, value);
          }

          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean value) {
            MysqlGeneratedModelUtil.setDisabled(this, value);
          }

          @Override
          public boolean isDeferrable() {
            return MysqlGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean value) {
            MysqlGeneratedModelUtil.setDeferrable(this, value);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean value) {
            MysqlGeneratedModelUtil.setInitiallyDeferred(this, value);
          }

          /**
           * The getter is named isAutoCreated, but the util method it calls is getAutoCreated.
           */
          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public @NotNull BasicMetaObject<MysqlForeignKey> getMetaObject() {
            BasicMetaObject result = META;
            if (result == null) $$$reportNull$$$0(16);
            return result;
          }

          // Throws for a null @NotNull argument (cases 11, 13-15) or a null @NotNull return value (other cases)
          private static void $$$reportNull$$$0(int n) {
            // The message format depends on the case: the parameter cases fill three slots
            // (parameter, class, method), and the return-value cases fill two (class, method).
            String str0;
            switch (n) {
              case 11:
              case 13:
              case 14:
              case 15:
                str0 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
              default:
                str0 = "@NotNull method %s.%s must not return null";
                break;
            }
            int size;
            switch (n) {
              case 11:
              case 13:
              case 14:
              case 15:
                size = 3;
                break;
              default:
                size = 2;
                break;
            }
            Object[] objects0 = new Object[size];
            switch (n) {
              case 11: objects0[0] = "onUpdate"; break;
              case 13: objects0[0] = "onDelete"; break;
              case 14: objects0[0] = "consumer"; break;
              case 15: objects0[0] = "_properties"; break;
              default:
                // Class name in JVM internal form, with slashes and $ for nested classes.
                objects0[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightForeignKey";
                break;
            }
            switch (n) {
              case 1: objects0[1] = "getFamilyKinds"; break;
              case 2: objects0[1] = "getFamilies"; break;
              case 3:
              case 6: objects0[1] = "identity"; break;
              case 4: objects0[1] = "getPredecessors"; break;
              case 5: objects0[1] = "calculateDisplayOrder"; break;
              case 7: objects0[1] = "getDisplayName"; break;
              case 8: objects0[1] = "getColNames"; break;
              case 9: objects0[1] = "getRefColNames"; break;
              case 10: objects0[1] = "getOnUpdate"; break;
              case 11:
              case 13:
              case 14:
              case 15:
                objects0[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable$LightForeignKey";
                break;
              case 12: objects0[1] = "getOnDelete"; break;
              case 16: objects0[1] = "getMetaObject"; break;
              default:
                // Case 0, the getKind check, falls through to the default branch here.
                objects0[1] = "getKind";
                break;
            }
            switch (n) {
              case 11:
                objects0[2] = "setOnUpdate";
                break;
              case 13:
                objects0[2] = "setOnDelete";
                break;
              case 14:
                objects0[2] = "exportProperties";
                break;
              case 15:
                objects0[2] = "importProperties";
                break;
              default:
                break;
            }
            String str = String.format(
              str0,
              objects0
            );
            // A null argument is the caller's fault and raises IllegalArgumentException. A null
            // return value is an internal fault and raises IllegalStateException.
            switch (n) {
              case 11:
              case 13:
              case 14:
              case 15:
                throw new IllegalArgumentException(str);
              default:
                throw new IllegalStateException(str);
            }
          }
        }
      }
    }
  }
}

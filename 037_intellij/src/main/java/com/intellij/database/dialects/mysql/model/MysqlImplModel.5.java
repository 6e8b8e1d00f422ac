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
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);
  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      DEFAULT_CASING,
      DEFAULT_ENGINE,
      DEFAULT_TMP_ENGINE,
      OUTDATED,
      SERVER_VERSION,
    };
    /**
     * One entry per property in _PROPERTIES and in the same order, so DBMS defaults to MYSQL and
     * OUTDATED to false. Both arrays must stay the same length.
     */
    static final Object[] _DEFAULTS = {
      Dbms.MYSQL,
      UNKNOWN_CASING,
      null,
      null,
      false,
      null,
    };

    /**
     * The root declares no references; null, not an empty array, marks that absence, and
     * LightSchema and LightTable do the same.
     */
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MysqlSchema {

      static final Object[] _DEFAULTS = {
        null,
        false,
        null,
        0,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false,
      };

      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements MysqlTable {

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COLLATION,
          COMMENT,
          ENGINE,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          SYSTEM,
        };
        /**
         * Paired by position with the table's _PROPERTIES: COLLATION, COMMENT and ENGINE default
         * to null, NAME to NO_NAME, and the last five flags to false.
         */
        static final Object[] _DEFAULTS = {
          null,
          null,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false,
        };

        static final BasicMetaReference<MysqlTable, ?>[] _REFERENCES = null;

        static final class LightKey extends BaseModel.LightBaseRegularNamedElement implements MysqlKey {

          @Override
          public @NotNull ObjectKind getKind() {
            ObjectKind kind = ObjectKind.KEY;
            return kind;
          }

          /**
           * The light key always reports no parent, database or schema. Code that navigates upward
           * from it has to handle null.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }
          @Override
          public @Nullable ModNamingFamily<MysqlKey> getParentFamily() {
            return null;
          }
          @Override
          public @Nullable BasicDatabase getDatabase() {
            return null;
          }
          @Override
          public @Nullable MysqlSchema getSchema() {
            return null;
          }
          /**
           * The key owns no child families, which matches hasChildren returning false.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            List list = Collections.emptyList();
            return list;
          }
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List list = Collections.emptyList();
            return list;
          }

          @Override
          public @Nullable String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }
          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }
          /**
           * Same as identity(true), so surrogate parts are included in the default identity.
           */
          @Override
          public @NotNull String identity() {
            String s = identity(true);
            return s;
          }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            Iterable predecessors = MysqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            return predecessors;
          }


          @Override
          public @NotNull boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }
          public @NotNull String calculateDisplayOrder() {
            String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
            return s;
          }
          public @NotNull String identity(boolean includingSurrogate) {
            String s = MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            return s;
          }
          public @NotNull String getDisplayName() {
            String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
            return displayName;
          }

          @Override
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }
          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }
          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }
          @Override
          public void setDisabled(boolean disabled) {
            MysqlGeneratedModelUtil.setDisabled(this, disabled);
          }
          @Override
          public boolean isDeferrable() {
            return MysqlGeneratedModelUtil.isDeferrable(this);
          }
          @Override
          public void setDeferrable(boolean deferrable) {
            MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
          }
          @Override
          public boolean isInitiallyDeferred() {
            return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
          }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }
          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();
          @Override
          public @NotNull List<String> getColNames() {
            List myColNames = this.myColNames;
            return myColNames;
          }
          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an ImmutableList, so later changes to the caller's list do
            // not reach this key, and getColNames never hands out a mutable list.
            // ImmutableList.copyOf rejects null elements, so a list containing null throws here. A
            // null argument becomes the empty list.
            this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }
          /**
           * The varargs form goes through the List overload so it gets the same copy and null
           * handling.
           */
          @Override
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          private @Nullable String myUnderlyingIndexName = null;
          @Override
          public @Nullable String getUnderlyingIndexName() {
            return this.myUnderlyingIndexName;
          }
          @Override
          public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
            // nullize turns an empty string into null. This keeps "" and null as one state, so
            // exportProperties, which only checks for null, never writes an empty index name.
            this.myUnderlyingIndexName = StringUtil.nullize(underlyingIndexName);
          }

          private boolean myPrimary = false;
          @Override
          public boolean isPrimary() {
            return this.myPrimary;
          }
          @Override
          public void setPrimary(boolean primary) {
            this.myPrimary = primary;
          }

          /**
           * Always null here, even when an underlying index name is set. This light key keeps only
           * the name and does not resolve it into an object.
           */
          @Override
          public @Nullable BasicModIndex getUnderlyingIndex() {
            return null;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults in _DEFAULTS. A name equal to
           * NO_NAME, false flags, an empty column list and a null index name are all left out.
           * importProperties restores every missing key to that same default, so an export
           * followed by an import gives back the same state.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // NO_NAME is the "no name" marker, so it is skipped rather than written as a real
            // name.
            if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            List<String> colNames = this.myColNames;
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String underlyingIndexName = this.myUnderlyingIndexName;
            if (underlyingIndexName != null) {
              consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
            }
            boolean primary = this.myPrimary;
            if (primary) {
              consumer.accept("Primary", PropertyConverter.export(primary));
            }
          }

          /**
           * Every property is set, including those whose key is absent. An absent key resets the
           * property to its default instead of keeping the current value, so a partial map still
           * leaves the key in a known state.
           */
          @Override
          public void importProperties(final @NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames_ = _properties.get("ColNames");
            String underlyingIndexName_ = _properties.get("UnderlyingIndexName");
            String primary = _properties.get("Primary");
            // Values are read first and applied afterwards in a fixed order; the name is set
            // before the flags that describe it.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames_ != null ? PropertyConverter.importListOfString(colNames_) : Collections.emptyList());
            // A stored empty string ends up as null, because setUnderlyingIndexName runs it
            // through nullize.
            setUnderlyingIndexName(underlyingIndexName_ != null ? PropertyConverter.importString(underlyingIndexName_) : null);
            setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COL_NAMES,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            PRIMARY,
            UNDERLYING_INDEX_NAME,
          };
          /**
           * Defaults line up index for index with _PROPERTIES above: COL_NAMES gets an empty list,
           * NAME gets NO_NAME, the four booleans and PRIMARY get false, and UNDERLYING_INDEX_NAME
           * gets null. Reordering either array without the other pairs properties with the wrong
           * defaults.
           */
          static final Object[] _DEFAULTS = {
            Collections.emptyList(),
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false,
            null,
          };
          /**
           * Bit mask for the internal flag word handed to the meta object below; with value 0b100
           * only bit 2 is set. Which property that bit marks is decided outside this class.
           */
          static final long _INTERNAL = 0b100L;
          /**
           * UNDERLYING_INDEX_REF is the only reference a key declares, and it is tied to the name
           * held in myUnderlyingIndexName.
           */
          static final BasicMetaReference<MysqlKey, ?>[] _REFERENCES = {
            UNDERLYING_INDEX_REF,
          };
          /**
           * The meta object builds keys with LightKey::new and passes null for the child meta
           * objects, so keys have no nested kinds.
           */
          static BasicMetaObject<MysqlKey> META = new BasicMetaObject<>(
            ObjectKind.KEY,
             MysqlKey.class,
             LightKey::new,
             _PROPERTIES,
             _REFERENCES,
             _DEFAULTS,
             _INTERNAL,
             (BasicMetaObject[]) null
          );
          @Override
          public @NotNull BasicMetaObject<MysqlKey> getMetaObject() {
            BasicMetaObject object = META;
            return object;
          }
        }
      }
    }
  }
}

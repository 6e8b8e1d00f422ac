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

public final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends LightBaseRoot implements MariaRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.DEFAULT_CASING,
      LightRoot.DEFAULT_ENGINE,
      LightRoot.DEFAULT_TMP_ENGINE,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION
    };
    /**
     * Matched to _PROPERTIES by index: DBMS defaults to MARIA, casing to UNKNOWN_CASING, OUTDATED
     * to false, and the engines and server version to null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.MARIA,
      LightRoot.UNKNOWN_CASING,
      null,
      null,
      false,
      null
    };
    /**
     * Root and schema have no references, so null stands for none; LightKey declares
     * UNDERLYING_INDEX_REF instead.
     */
    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MariaSchema {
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
        false
      };
      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements MariaTable {
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightTable.COLLATION,
          LightTable.COMMENT,
          LightTable.ENGINE,
          LightTable.NAME,
          LightTable.NAME_QUOTED,
          LightTable.NAME_SCRIPTED,
          LightTable.NAME_SURROGATE,
          LightTable.OUTDATED,
          LightTable.SYSTEM
        };
        static final Object[] _DEFAULTS = {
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

        static final class LightKey extends LightBaseRegularNamedElement implements MariaKey {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.KEY;
            }

            /**
             * This key has no parent, family, database or schema; callers must handle null for
             * each of these.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<MariaKey> getParentFamily() {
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

            /**
             * No child families exist, which is consistent with hasChildren returning false.
             */
            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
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
              // The no-argument identity includes the surrogate part; use identity(false) to leave
              // it out.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MariaGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return MariaGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return MariaGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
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

            private @NotNull List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            /**
             * Stores an immutable copy, so later changes to the caller's list do not reach the key
             * and getColNames cannot be used to modify it; null is stored as an empty list.
             */
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // ImmutableList.copyOf throws on null elements, so column names must all be
              // non-null.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the varargs array, and the overload above copies it, so the
              // array is not retained.
              setColNames(Arrays.asList(colNames));
            }

            private @Nullable String myUnderlyingIndexName = null;

            @Override
            public @Nullable String getUnderlyingIndexName() {
              return myUnderlyingIndexName;
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              // StringUtil.nullize turns an empty string into null, so an empty index name is
              // stored and exported the same as no name.
              myUnderlyingIndexName = StringUtil.nullize(underlyingIndexName);
            }

            private boolean myPrimary = false;

            @Override
            public boolean isPrimary() {
              return myPrimary;
            }

            @Override
            public void setPrimary(boolean primary) {
              myPrimary = primary;
            }

            /**
             * Always null here even when myUnderlyingIndexName is set; only the name is stored on
             * this key.
             */
            @Override
            public @Nullable BasicModIndex getUnderlyingIndex() {
              return null;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults: non-NO_NAME names, true flags,
             * non-empty column lists and non-null index names; importProperties restores the
             * skipped ones.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              {
                String _local0 = getName();
                // A null name and NO_NAME are both treated as unnamed and are not exported.
                if (_local0 != null && !MariaImplModel.eq(_local0, ModelConsts.NO_NAME)) {
                  _consumer.accept("Name", PropertyConverter.export(_local0));
                }
              }
              {
                boolean _local0 = isNameSurrogate();
                if (_local0) _consumer.accept("NameSurrogate", PropertyConverter.export(_local0));
              }
              {
                boolean _local0 = isNameScripted();
                if (_local0) _consumer.accept("NameScripted", PropertyConverter.export(_local0));
              }
              {
                boolean _local0 = isNameQuoted();
                if (_local0) _consumer.accept("NameQuoted", PropertyConverter.export(_local0));
              }
              {
                boolean _local0 = isOutdated();
                if (_local0) _consumer.accept("Outdated", PropertyConverter.export(_local0));
              }
              {
                List<String> _local0 = myColNames;
                // myColNames is never null because setColNames maps null to an empty list, so
                // isEmpty is enough here.
                if (!_local0.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(_local0));
              }
              {
                String _local0 = myUnderlyingIndexName;
                if (_local0 != null) _consumer.accept("UnderlyingIndexName", PropertyConverter.export(_local0));
              }
              {
                boolean _local0 = myPrimary;
                if (_local0) _consumer.accept("Primary", PropertyConverter.export(_local0));
              }
            }

            /**
             * Every known property is reset, not only the ones present: a missing key restores the
             * same default that exportProperties skips, so export followed by import reproduces
             * the element.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String str_Name = _properties.get("Name");
              String str_NameSurrogate = _properties.get("NameSurrogate");
              String str_NameScripted = _properties.get("NameScripted");
              String str_NameQuoted = _properties.get("NameQuoted");
              String str_Outdated = _properties.get("Outdated");
              String str_ColNames = _properties.get("ColNames");
              String str_UnderlyingIndexName = _properties.get("UnderlyingIndexName");
              String str_Primary = _properties.get("Primary");
              // An absent "Name" becomes NO_NAME, matching export, which omits the name when it
              // equals NO_NAME.
              setName(str_Name != null ? PropertyConverter.importString(str_Name) : ModelConsts.NO_NAME);
              setNameSurrogate(str_NameSurrogate != null ? PropertyConverter.importBoolean(str_NameSurrogate) : false);
              setNameScripted(str_NameScripted != null ? PropertyConverter.importBoolean(str_NameScripted) : false);
              setNameQuoted(str_NameQuoted != null ? PropertyConverter.importBoolean(str_NameQuoted) : false);
              setOutdated(str_Outdated != null ? PropertyConverter.importBoolean(str_Outdated) : false);
              // An absent "ColNames" yields an empty list, the same value export omits.
              setColNames(str_ColNames != null ? PropertyConverter.importListOfString(str_ColNames) : Collections.emptyList());
              // A missing entry gives null, and setUnderlyingIndexName also turns an empty string
              // into null, so both cases end up as no index name.
              setUnderlyingIndexName(str_UnderlyingIndexName != null ? PropertyConverter.importString(str_UnderlyingIndexName) : null);
              setPrimary(str_Primary != null ? PropertyConverter.importBoolean(str_Primary) : false);
            }

          /**
           * Order here fixes the meaning of each _DEFAULTS slot; inserting a property means
           * inserting its default at the same position.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COL_NAMES,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            PRIMARY,
            UNDERLYING_INDEX_NAME
          };
          /**
           * Defaults line up by index with _PROPERTIES: COL_NAMES gets an empty list, NAME gets
           * NO_NAME, the five booleans get false and UNDERLYING_INDEX_NAME gets null.
           */
          static final Object[] _DEFAULTS = {
            Collections.emptyList(),
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false,
            null
          };
          /**
           * Passed to BasicMetaObject as the internal flag mask for keys.
           */
          static final long _INTERNAL = 4L;
          static final BasicMetaReference<MariaKey, ?>[] _REFERENCES = {
            UNDERLYING_INDEX_REF
          };
          /**
           * Registers key metadata: property, reference and default arrays are passed together, so
           * each _DEFAULTS entry must stay at the same index as its _PROPERTIES entry.
           */
          static BasicMetaObject<MariaKey> META = new BasicMetaObject<>(ObjectKind.KEY, MariaKey.class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, ((BasicMetaObject<MariaKey>[])null));
          @Override
          public @NotNull BasicMetaObject<MariaKey> getMetaObject() {
            return META;
          }
        }
      }
    }
  }

}

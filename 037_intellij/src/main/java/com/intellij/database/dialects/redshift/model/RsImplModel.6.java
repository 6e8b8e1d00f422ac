package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DATE_STYLE,
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
      LightRoot.TIME_ZONES,
    };
    /**
     * Matched by position to _PROPERTIES above: DATE_STYLE null, DBMS REDSHIFT, OUTDATED false,
     * SERVER_VERSION null, TIME_ZONES an empty map. Reordering either array without the other
     * shifts every default.
     */
    static final Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap(),
    };
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements RsDatabase {
      static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, ModelConsts.NO_NAME,
                                         false, false, false, Long.MIN_VALUE, false, null, false,
      };
      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements RsSchema {
        static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, null, 0,
                                           ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0L,
                                           false,
        };
        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements RsTable {
          static final Object[] _DEFAULTS = {Collections.emptyList(), RsTableBackupMode.ON, null,
                                             RsTableDistStyle.EVEN, false, ModelConsts.NO_NAME, false, false, false,
                                             Long.MIN_VALUE, false, null, 0L, false, false,
          };
          static final BasicMetaReference<RsTable, ?>[] _REFERENCES = null;

          static final class LightKey extends LightBaseRegularNamedElement implements RsKey {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.KEY;
            }

            @Override
            public @Nullable Table getParent() {
              // This key is not linked into a hierarchy: parent, parent family, database and
              // schema all come back null, so callers must not assume a containing table.
              return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<RsKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
              return null;
            }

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
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              // The no-argument form always includes the surrogate part of the identity.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return RsGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              RsGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return RsGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              RsGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return RsGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Long.MIN_VALUE means no object id; export omits it, and import restores it when
             * "ObjectId" is absent.
             */
            private long myObjectId = Long.MIN_VALUE;

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Nullable
            private String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // nullize turns an empty string into null, so an empty comment is never exported and
              // comes back as null after import.
              myComment = StringUtil.nullize(comment);
            }

            private long myStateNumber = 0L;

            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long stateNumber) {
              myStateNumber = stateNumber;
            }

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // Null becomes an empty list, so getColNames never returns null. The copy detaches
              // the key from later changes to the caller's list and makes the returned list
              // unmodifiable. A null element makes ImmutableList.copyOf throw
              // NullPointerException.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList only wraps the array; the copy in the list overload is what keeps
              // later writes to the array out of the key.
              setColNames(Arrays.asList(colNames));
            }

            @Nullable
            private String myUnderlyingIndexName = null;

            @Override
            public @Nullable String getUnderlyingIndexName() {
              return myUnderlyingIndexName;
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              // An empty string is stored as null, so it is skipped by exportProperties like an
              // unset name.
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

            @Override
            public @Nullable BasicModIndex getUnderlyingIndex() {
              // Only the index name is held; no index object is resolved here, even when an
              // underlying index name is set.
              return null;
            }

            /**
             * Always false, in line with getFamilies and getFamilyKinds returning empty lists.
             */
            public boolean hasChildren() {
              return false;
            }

            // Only properties that differ from their defaults are exported.
            @Override
            public void exportProperties(final @NotNull NameValueConsumer<String>
                                           consumer) {
              final long objectIdKey = myObjectId;
              if (objectIdKey != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectIdKey));
              }
              final String nameKey = getName();
              // NO_NAME is the unnamed default, so it is left out like the other defaults; import
              // maps an absent "Name" back to it.
              if (nameKey != null && !eq(nameKey, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(nameKey));
              }
              final boolean nameSurrogateKey = isNameSurrogate();
              if (nameSurrogateKey) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogateKey));
              }
              final boolean nameScriptedKey = isNameScripted();
              if (nameScriptedKey) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScriptedKey));
              }
              final boolean nameQuotedKey = isNameQuoted();
              if (nameQuotedKey) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuotedKey));
              }
              final String commentKey = myComment;
              if (commentKey != null) {
                consumer.accept("Comment", PropertyConverter.export(commentKey));
              }
              final boolean outdatedKey = isOutdated();
              if (outdatedKey) {
                consumer.accept("Outdated", PropertyConverter.export(outdatedKey));
              }
              final long stateNumberKey = myStateNumber;
              if (stateNumberKey != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumberKey));
              }
              final List<String> colNamesKey = myColNames;
              // An empty list is the default, so a key with no columns writes no ColNames entry.
              if (!colNamesKey.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNamesKey));
              }
              final String underlyingIndexNameKey = myUnderlyingIndexName;
              if (underlyingIndexNameKey != null) {
                consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexNameKey));
              }
              final boolean primaryKey = myPrimary;
              if (primaryKey) {
                consumer.accept("Primary", PropertyConverter.export(primaryKey));
              }
            }

            // Properties missing from the map are reset to their defaults.
            @Override
            public void importProperties(final @NotNull Map<String, String> _properties) {
              String objectIdKey = _properties.get("ObjectId");
              String nameKey = _properties.get("Name");
              String nameSurrogateKey = _properties.get("NameSurrogate");
              String nameScriptedKey = _properties.get("NameScripted");
              String nameQuotedKey = _properties.get("NameQuoted");
              String commentKey = _properties.get("Comment");
              String outdatedKey = _properties.get("Outdated");
              String stateNumberKey = _properties.get("StateNumber");
              String colNamesKey = _properties.get("ColNames");
              String underlyingIndexNameKey = _properties.get("UnderlyingIndexName");
              String primaryKey = _properties.get("Primary");
              // Every setter runs even when its key is absent, so an import replaces the whole
              // state rather than merging into it. Going through the setters also applies the null
              // and empty-string handling of setComment, setUnderlyingIndexName and setColNames.
              setObjectId(objectIdKey != null ? PropertyConverter.importLong(objectIdKey) : Long.MIN_VALUE);
              setName(nameKey != null ? PropertyConverter.importString(nameKey) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogateKey != null ? PropertyConverter.importBoolean(nameSurrogateKey) : false);
              setNameScripted(nameScriptedKey != null ? PropertyConverter.importBoolean(nameScriptedKey) : false);
              setNameQuoted(nameQuotedKey != null ? PropertyConverter.importBoolean(nameQuotedKey) : false);
              setComment(commentKey != null ? PropertyConverter.importString(commentKey) : null);
              setOutdated(outdatedKey != null ? PropertyConverter.importBoolean(outdatedKey) : false);
              setStateNumber(stateNumberKey != null ? PropertyConverter.importLong(stateNumberKey) : 0L);
              setColNames(
                colNamesKey != null ? PropertyConverter.importListOfString(colNamesKey) : Collections.emptyList());
              setUnderlyingIndexName(
                underlyingIndexNameKey != null ? PropertyConverter.importString(underlyingIndexNameKey) : null);
              setPrimary(primaryKey != null ? PropertyConverter.importBoolean(primaryKey) : false);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {
              LightKey.COL_NAMES,
              LightKey.COMMENT,
              LightKey.NAME,
              LightKey.NAME_QUOTED,
              LightKey.NAME_SCRIPTED,
              LightKey.NAME_SURROGATE,
              LightKey.OBJECT_ID,
              LightKey.OUTDATED,
              LightKey.PRIMARY,
              LightKey.STATE_NUMBER,
              LightKey.UNDERLYING_INDEX_NAME,
            };
            /**
             * Each entry is the default of the property at the same index in _PROPERTIES, so both
             * arrays keep the same alphabetical order and length (11). These values must also
             * match the values exportProperties skips and importProperties falls back to.
             * Otherwise a default would be written out, or a real value lost on reload.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false,
                                               Long.MIN_VALUE, false, false, 0L, null,
            };
            static final long _INTERNAL = 0b11010L;
            static final BasicMetaReference<RsKey, ?>[] _REFERENCES = {
              LightKey.UNDERLYING_INDEX_REF,
            };
            /**
             * Static fields initialize in textual order, so _PROPERTIES, _DEFAULTS, _INTERNAL and
             * _REFERENCES must stay declared above this line. Moving META higher would hand null
             * arrays to the constructor.
             */
            static BasicMetaObject<RsKey> META =
              new BasicMetaObject<RsKey>(
                ObjectKind.KEY, RsKey
                  .class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

            @Override
            public @NotNull BasicMetaObject<RsKey> getMetaObject() {
              return (BasicMetaObject<RsKey>)META;
            }
          }
        }
      }
    }
  }
}

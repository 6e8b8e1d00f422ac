package com.intellij.database.dialects.vertica.model;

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
import com.intellij.database.model.basic.BasicSchema;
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

public final class VertImplModel extends BaseModel implements VertModel {
  public static final BasicMetaModel META = new BasicMetaModel(
    Dbms.VERTICA, LightRoot.META, VertModel.class
  );

  static final class LightRoot
    extends LightBaseRoot
    implements VertRoot
  {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, OUTDATED, SERVER_VERSION
    };

    /**
     * Matches _PROPERTIES in order: the Vertica dbms, not outdated, and no server version.
     */
    static final Object[] _DEFAULTS = {
      Dbms.VERTICA, false, null
    };

    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase
      extends LightBaseRegularNamedElement
      implements VertDatabase
    {
      static final Object[] _DEFAULTS = {
        false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false
      };

      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema
        extends LightBaseRegularNamedElement
        implements VertSchema
      {
        static final Object[] _DEFAULTS = {
          null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false
        };

        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        static final class LightTable
          extends LightBaseRegularNamedElement
          implements VertTable
        {
          static final Object[] _DEFAULTS = {
            null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false
          };

          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;

          static final class LightKey
            extends LightBaseRegularNamedElement
            implements VertKey {
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, PRIMARY
            };

            /**
             * Defaults line up index by index with _PROPERTIES above: an empty column list, no
             * comment, NO_NAME, three false name flags, Long.MIN_VALUE for the object id, and
             * false for Outdated and Primary. Reordering either array without the other gives
             * properties the wrong defaults.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false
            };

            static final long _INTERNAL = 0x6L;
            /**
             * The key is the only level here that declares a reference, the one to its underlying
             * index. getUnderlyingIndex itself still returns null in this class.
             */
            static final BasicMetaReference<VertKey, ?>[] _REFERENCES = {
              UNDERLYING_INDEX_REF
            };

            /**
             * Long.MIN_VALUE stands for "no object id". exportProperties skips it, and
             * importProperties restores it when "ObjectId" is absent.
             */
            private long myObjectId = Long.MIN_VALUE;

            @Nullable
            private String myComment = null;

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            private boolean myPrimary = false;

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.KEY;
            }

            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<VertKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema_2() {
              return null;
            }

            @Override
            public
            @NotNull
            List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Nullable
            @Override
            public String getRealName() {
              // This and the other VertGeneratedModelUtil calls cast this to the interface that
              // the helper overload expects.
              return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            @Override
            public String identity() {
              return identity(true);
            }

            @Override
            public
            @NotNull
            Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            public
            @NotNull
            String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
            }

            public
            @NotNull
            String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            public
            @NotNull
            String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getUnderlyingIndexName() {
              return VertGeneratedModelUtil.getUnderlyingIndexName(this);
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              VertGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
            }

            @Override
            public boolean isDisabled() {
              return VertGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              VertGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return VertGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              VertGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return VertGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              this.myObjectId = objectId;
            }

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // An empty comment is stored as null, so exportProperties never writes an empty
              // "Comment" entry.
              this.myComment = StringUtil.nullize(comment);
            }

            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }

            /**
             * The copy keeps later changes to the caller's list out of this key, and it makes
             * getColNames hand out a list that cannot be modified. A null argument means no
             * columns. Guava's copyOf rejects null elements.
             */
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              this.myColNames = colNames != null
                ? ImmutableList.copyOf(colNames)
                : Collections.emptyList();
            }

            @Override
            public void setColNames(String... colNames) {
              // Goes through the List overload, so the varargs array is copied too and is not
              // kept.
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public boolean isPrimary() {
              return myPrimary;
            }

            @Override
            public void setPrimary(boolean primary) {
              this.myPrimary = primary;
            }

            @Nullable
            @Override
            public BasicModIndex getUnderlyingIndex() {
              return null;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only the values that differ from the defaults in _DEFAULTS. importProperties
             * fills every missing key back with the same default, so the two methods must agree on
             * both the key strings and the defaults.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              String name = getName();
              // NO_NAME is the default name, so it is left out just like a null name. On import a
              // missing "Name" becomes NO_NAME again.
              if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              List<String> colNames = myColNames;
              // An empty column list is the default, so it is not written. Import turns a missing
              // "ColNames" back into an empty list.
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              boolean primary = myPrimary;
              if (primary) {
                consumer.accept("Primary", PropertyConverter.export(primary));
              }
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String primary = _properties.get("Primary");
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              // A missing name falls back to NO_NAME, the same value export leaves out.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            }

            @NotNull
            @Override
            public BasicMetaObject<VertKey> getMetaObject() {
              return META;
            }

            @Override
            public BasicSchema getSchema() {
              return getSchema_2();
            }

            /**
             * Static fields initialize in source order, so this has to stay below _PROPERTIES,
             * _REFERENCES and _DEFAULTS. Otherwise it would be built from arrays that are still
             * null.
             */
            static BasicMetaObject<VertKey> META = new BasicMetaObject(
              ObjectKind.KEY,
              VertKey.class,
              LightKey::new,
              (BasicMetaProperty[]) _PROPERTIES,
              (BasicMetaReference[]) _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              (BasicMetaObject[]) null
            );
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.snowflake.model;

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

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends LightBaseRoot implements SFlakeRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};

    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements SFlakeDatabase {
      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};

      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SFlakeSchema {
        static final Object[] _DEFAULTS = {null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};

        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements SFlakeTable {
          static final Object[] _DEFAULTS = {
            null, null, ModelConsts.NO_NAME, false, false, false, false, -1, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null
          };

          static final BasicMetaReference<SFlakeTable, ?>[] _REFERENCES = null;

          static final class LightKey extends BaseModel.LightBaseRegularNamedElement implements SFlakeKey {
            /**
             * Properties are listed in alphabetical order, and _DEFAULTS is matched to them by
             * position. Adding, removing or reordering an entry here means changing _DEFAULTS at
             * the same index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PRIMARY};

            /**
             * Defaults by position: COL_NAMES gets an empty list, COMMENT gets null, NAME gets
             * NO_NAME, and the five flags get false. exportProperties skips values equal to these,
             * and importProperties restores them for absent keys. All three must stay in step.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, false};

            static final long _INTERNAL = 0x2;

            static final BasicMetaReference<SFlakeKey, ?>[] _REFERENCES = {UNDERLYING_INDEX_REF};

            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<SFlakeKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
              return null;
            }

            @Override
            @NotNull
            public ObjectKind getKind() {
              ObjectKind kind = ObjectKind.KEY;
              return kind;
            }

            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {
              List kinds = Collections.emptyList();
              return kinds;
            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              List families = Collections.emptyList();
              return families;
            }

            @Override
            @Nullable
            public String getRealName() {
              return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @NotNull
            public String getDisplayName() {
              String displayName = SFlakeGeneratedModelUtil.getDisplayName(this);
              return displayName;
            }

            @Override
            @NotNull
            public String identity() {
              // The no-argument identity always includes the surrogate part. Call identity(false)
              // to leave it out.
              String id = identity(true);
              return id;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String id = SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
              return id;
            }

            @NotNull
            public String calculateDisplayOrder() {
              String order = SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
              return order;
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              Iterable predecessors = SFlakeGeneratedModelUtil.getPredecessors((BasicColumniation)this);
              return predecessors;
            }

            @Override
            public boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @Nullable
            public String getUnderlyingIndexName() {
              return SFlakeGeneratedModelUtil.getUnderlyingIndexName(this);
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              SFlakeGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
            }

            @Override
            public boolean isDisabled() {
              return SFlakeGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              SFlakeGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return SFlakeGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              SFlakeGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return SFlakeGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              SFlakeGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            @Nullable
            private String myComment = null;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String _comment) {
              // Empty comments are stored as null, so an empty string is never exported as
              // "Comment". After a round trip, "" comes back as null.
              myComment = StringUtil.nullize(_comment);
            }

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @NotNull
            @Override
            public List<String> getColNames() {
              List myColNames = this.myColNames;
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> _colNames) {
              // The list is always copied into an immutable list, so later changes to the caller's
              // list do not reach the key. Guava's copyOf rejects null elements with an exception.
              // A null list becomes the empty default.
              myColNames = _colNames != null ? ImmutableList.copyOf(_colNames) : Collections.emptyList();
            }

            @Override
            public void setColNames(String... _colNames) {
              // Varargs are wrapped and then copied by the list setter, so the array is not kept.
              setColNames(Arrays.asList(_colNames));
            }

            private boolean myPrimary = false;

            @Override
            public boolean isPrimary() {
              return myPrimary;
            }

            @Override
            public void setPrimary(boolean _primary) {
              myPrimary = _primary;
            }

            @Nullable
            @Override
            public BasicModIndex getUnderlyingIndex() {
              return null;
            }

            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Only values that differ from _DEFAULTS are written. For example, a primary key
              // "PK" on columns A and B exports just Name, ColNames and Primary. Every other
              // property is implied by its default.
              String name = getName();
              // NO_NAME is the default name, so it is treated like an absent name and not written.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // This reads the field rather than the getter. The setter has already turned empty
              // text into null, so a null check is enough.
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              List<String> colNames = myColNames;
              // An empty column list is the default and is left out.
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
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String primary = _properties.get("Primary");
              // Every property is set, including those missing from the map, which fall back to
              // their _DEFAULTS value. Importing into an existing key therefore clears any value
              // not present in the map; it does not leave the old value in place. Importing what
              // exportProperties produced restores the same state.
              setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment((comment != null) ? PropertyConverter.importString(comment) : null);
              setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
              // A missing "ColNames" gives the shared empty list, which matches the default that
              // export skips.
              setColNames((colNames != null) ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPrimary((primary != null) ? PropertyConverter.importBoolean(primary) : false);
            }

            @Override
            @NotNull
            public BasicMetaObject<SFlakeKey> getMetaObject() {
              BasicMetaObject metaObject = META;
              return metaObject;
            }

            /**
             * Static fields are initialised in textual order. META must stay below _PROPERTIES,
             * _REFERENCES and _DEFAULTS; moving it above them would build the meta object from
             * null arrays. All keys share this one instance, and getMetaObject returns it.
             */
            static BasicMetaObject<SFlakeKey> META =
              new BasicMetaObject<>(ObjectKind.KEY, SFlakeKey.class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
                                    (BasicMetaObject<?>[])null);
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.hsql.model;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements HsqlRoot {
    /**
     * Each entry of _DEFAULTS matches the property at the same index here, so DBMS defaults to
     * HSQL, OUTDATED to false and SERVER_VERSION to null. Reordering either array without the
     * other gives properties the wrong defaults.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{ DBMS, OUTDATED, SERVER_VERSION };
    static final Object[] _DEFAULTS = new Object[]{Dbms.HSQL, false, null };
    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements HsqlDatabase {
      /**
       * The properties are listed alphabetically, and _DEFAULTS below must follow the same order,
       * one value per property.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
        CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED
      };
      /**
       * The first value is CURRENT, the second NAME (NO_NAME), and the rest are the remaining
       * boolean flags in listing order.
       */
      static final Object[] _DEFAULTS = new Object[]{false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HsqlSchema {
        /**
         * These defaults are positional, like the other _DEFAULTS arrays; keep them in step with
         * the schema's property list.
         */
        static final Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false };
        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements HsqlTable {
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
            COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY
          };
          /**
           * COMMENT defaults to null and NAME to NO_NAME; every later flag, from NAME_QUOTED to
           * TEMPORARY, defaults to false.
           */
          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, false, false, false };
          static final BasicMetaReference<HsqlTable, ?>[] _REFERENCES = null;

          /**
           * This is a standalone key with no attached parent, schema, database, families or
           * children, so those accessors return null or empty. Column names and the primary flag
           * are stored here; the other attributes are delegated to HsqlGeneratedModelUtil.
           */
          static final class LightKey extends BaseModel.LightBaseRegularNamedElement implements HsqlKey {

            @Override
            public @NotNull ObjectKind getKind() {
              ObjectKind objectKind = ObjectKind.KEY;
              return objectKind;
            }

            @Override
            public @Nullable Table getParent() {return null;}

            @Override
            public @Nullable ModNamingFamily<HsqlKey> getParentFamily() {return null;}

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {return null;}

            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              List<ObjectKind> emptyList = Collections.emptyList();
              return emptyList;
            }

            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              List<? extends ModFamily<? extends BasicModElement>> emptyList = Collections.emptyList();
              return emptyList;
            }

            @Override
            public @Nullable String getRealName() {
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              // The short form counts surrogate names as part of the identity.
              @NotNull String s = identity(true);
              return s;
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              Iterable<? extends BasicElement> iterable = HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
              return iterable;
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            public 
            @NotNull String calculateDisplayOrder() {
              @NotNull String displayOrder = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
              return displayOrder;
            }

            public 
            @NotNull String identity(boolean includingSurrogate) {
              @NotNull String identity = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
              return identity;
            }

            public 
            @NotNull String getDisplayName() {
              @NotNull String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
              return displayName;
            }

            @Override
            public @Nullable String getComment() {
              return HsqlGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              HsqlGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public @Nullable String getUnderlyingIndexName() {
              return HsqlGeneratedModelUtil.getUnderlyingIndexName(this);
            }

            @Override
            public void setUnderlyingIndexName(@Nullable String name) {
              HsqlGeneratedModelUtil.setUnderlyingIndexName(this, name);
            }

            @Override
            public boolean isDisabled() {
              return HsqlGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              HsqlGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return HsqlGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              HsqlGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return HsqlGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean init) {
              HsqlGeneratedModelUtil.setInitiallyDeferred(this, init);
            }

            @Override
            public boolean isAutoCreated() {
              return HsqlGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * The list is never null. setColNames replaces it with an immutable copy or the shared
             * empty list, so getColNames can hand it out without copying.
             */
            private @NotNull List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              List<String> list = myColNames;
              return list;
            }

            @Override
            public void setColNames(@Nullable List<String> value) {
              // Null clears the columns instead of being stored. Copying means later changes to
              // the caller's list do not reach this key.
              myColNames = value != null ? ImmutableList.copyOf(value) : Collections.emptyList();
            }

            /**
             * The array view from Arrays.asList is copied by the list overload, so changing the
             * array afterwards has no effect here.
             */
            @Override public void setColNames(String... value) {setColNames(Arrays.asList(value));}
            private boolean myPrimary = false;

            @Override
            public boolean isPrimary() { return myPrimary; }

            @Override
            public void setPrimary(boolean value) { myPrimary=value; }

            @Override
            public @Nullable BasicModIndex getUnderlyingIndex() {return null;}

            public boolean hasChildren() {return false;}

            /**
             * Only values that differ from their defaults are written. A null or NO_NAME name,
             * false flags and an empty column list are left out, which keeps the output limited to
             * meaningful entries.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
              // The field is read directly; it is never null, so isEmpty needs no guard.
              List<String> colNames = myColNames;
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              boolean primary = myPrimary;
              if (primary) {
                consumer.accept("Primary", PropertyConverter.export(primary));
              }
            }

            /**
             * Every property is assigned, even when its key is absent: a missing key resets that
             * property to its default. Importing onto a reused key therefore clears old state, and
             * it mirrors exportProperties, which leaves out values equal to their defaults. For
             * example, an empty map yields NO_NAME, no columns and all flags false.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String primary = _properties.get("Primary");

              // These defaults must stay the same as the ones in _DEFAULTS below. Otherwise an
              // exported and re-imported key would not match its original.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // setColNames makes its own immutable copy of the imported list.
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            }
            /**
             * The order is alphabetical and pairs index by index with _DEFAULTS. COL_NAMES maps to
             * the empty list and NAME to NO_NAME; the five flags after them default to false.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
              COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PRIMARY
            };
            static final Object[] _DEFAULTS = new Object[]{Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, false };
            static final long _INTERNAL = 0x2;
            /**
             * This is the only reference declared for keys; getUnderlyingIndex in this class still
             * returns null.
             */
            static final BasicMetaReference<HsqlKey, ?>[] _REFERENCES = new BasicMetaReference[]{
              UNDERLYING_INDEX_REF
            };
            /**
             * The metadata is built from the arrays above, so they must already be initialised.
             * Static fields initialise in textual order, which is why this declaration comes after
             * them.
             */
            static BasicMetaObject<HsqlKey> META = new BasicMetaObject<>(ObjectKind.KEY,
              HsqlKey.class,
              LightKey::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              null);
            @Override
            public @NotNull BasicMetaObject<HsqlKey> getMetaObject() {
              BasicMetaObject<HsqlKey> metaObject = META;
              return metaObject;
            }
          }

        }

      }
    }
  }


}

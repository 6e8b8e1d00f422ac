package com.intellij.database.dialects.generic.model;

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

@SuppressWarnings({"unchecked", "rawTypes"})
public final class GenericImplModel extends BaseModel implements GenericModel {

  // Built from LightRoot.META, so the root metadata must be initialised before this field.
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);


  /**************************************************************************************************
   ******************************    Internal implementations    ************************************
   **************************************************************************************************/

  @SuppressWarnings({"unchecked", "unused"})
  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    // Matched by position with _DEFAULTS below, so DBMS defaults to Dbms.UNKNOWN and
    // SERVER_VERSION to null.
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      DEFAULT_CASING,
      OUTDATED,
      SERVER_VERSION,
    };
    static final Object[] _DEFAULTS = {
      Dbms.UNKNOWN,
      UNKNOWN_CASING,
      false,
      null,
    };
    @SuppressWarnings("unchecked")
    static final BasicMetaReference<GenericRoot,?>[] _REFERENCES = (BasicMetaReference<GenericRoot,?>[])null;


    /**************************************************************************************************
     ************************************    Database    **********************************************
     **************************************************************************************************/
    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {
      static final Object[] _DEFAULTS = {
        null,
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false,
      };
      @SuppressWarnings("unchecked")
      static final BasicMetaReference<GenericDatabase,?>[] _REFERENCES = (BasicMetaReference<GenericDatabase,?>[])null;


      /**************************************************************************************************
       ********************************    Schema    ****************************************************
       **************************************************************************************************/
      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {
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
        @SuppressWarnings("unchecked")
        static final BasicMetaReference<GenericSchema,?>[] _REFERENCES = (BasicMetaReference<GenericSchema,?>[])null;


        /**************************************************************************************************
         **********************************    Table    ***************************************************
         **************************************************************************************************/
        static final class LightTable extends LightBaseRegularNamedElement implements GenericTable {

          /**
           * Kept in alphabetical order; _DEFAULTS is matched to it by position.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            COMMENT,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OUTDATED,
            TEMPORARY,
          };
          /**
           * One default per entry of _PROPERTIES in the same order: null for COMMENT, NO_NAME for
           * NAME, false for the five flags.
           */
          static final Object[] _DEFAULTS = {
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false,
          };
          @SuppressWarnings("unchecked")
          static final BasicMetaReference<GenericTable,?>[] _REFERENCES = (BasicMetaReference<GenericTable,?>[])null;

          /**
           * A key stands alone here: it has no parent, family, database, schema or children, and
           * all of these accessors return null or empty.
           */
          static final class LightKey extends LightBaseRegularNamedElement implements GenericKey {
            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.KEY;
            }
            @Nullable
            @Override
            public Table getParent() {
              return null;
            }
            @Override
            @Nullable
            public ModNamingFamily<GenericKey> getParentFamily() {
              return null;
            }
            @Override
            public BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public GenericSchema getSchema() {
              return null;
            }
            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }
            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Override
            @Nullable
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            @NotNull
            public String identity() {
              // Equivalent to identity(true), so the surrogate part is included by default.
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getUnderlyingIndexName() {
              return GenericGeneratedModelUtil.getUnderlyingIndexName(this);
            }
            @Override
            public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
              GenericGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
            }
            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }
            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }
            @Nullable
            private String myComment = null;
            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }
            @Override
            public void setComment(@Nullable String comment) {
              // StringUtil.nullize turns an empty string into null, so getComment() never returns
              // an empty string.
              myComment = StringUtil.nullize(comment);
            }
            @NotNull
            private List<String> myColNames = Collections.emptyList();
            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // Stores an immutable copy, so later changes to the caller's list are not seen and
              // getColNames() cannot be used to modify the key; null is stored as an empty list.
              myColNames = (colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList());
            }
            @Override
            public void setColNames(String... colNames) {
              // A null varargs array reaches Arrays.asList and throws; a single null element goes
              // through to the list-taking overload.
              setColNames(Arrays.asList(colNames));
            }
            private boolean myDeferrable = false;
            @Override
            public boolean isDeferrable() {
              return myDeferrable;
            }
            @Override
            public void setDeferrable(boolean deferrable) {
              myDeferrable = deferrable;
            }
            private boolean myInitiallyDeferred = false;
            @Override
            public boolean isInitiallyDeferred() {
              return myInitiallyDeferred;
            }
            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              myInitiallyDeferred = initiallyDeferred;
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
              // Every property is emitted only when it differs from its default, so the exported
              // map lists only what importProperties would otherwise reset.
              String _Name = getName();
              // The name is written only when it differs from ModelConsts.NO_NAME, the same value
              // importProperties falls back to when "Name" is absent, so an unnamed key
              // round-trips without an entry.
              if (_Name != null && !GenericImplModel.eq(_Name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_Name));

              boolean _NameSurrogate = isNameSurrogate();
              if (_NameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_NameSurrogate));

              boolean _NameScripted = isNameScripted();
              if (_NameScripted) consumer.accept("NameScripted", PropertyConverter.export(_NameScripted));

              boolean _NameQuoted = isNameQuoted();
              if (_NameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_NameQuoted));

              // Reads the field rather than getComment(); setComment stores null for an empty
              // string, so an empty comment is never exported and comes back as null.
              String _Comment = myComment;
              if (_Comment != null) consumer.accept("Comment", PropertyConverter.export(_Comment));

              boolean _Outdated = isOutdated();
              if (_Outdated) consumer.accept("Outdated", PropertyConverter.export(_Outdated));

              // myColNames is never null, since both setters replace null with an empty list, so
              // isEmpty() needs no null check; an empty list is left out and re-imported as empty.
              List<String> _ColNames = myColNames;
              if (!_ColNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(_ColNames));

              boolean _Deferrable = myDeferrable;
              if (_Deferrable) consumer.accept("Deferrable", PropertyConverter.export(_Deferrable));

              boolean _InitiallyDeferred = myInitiallyDeferred;
              if (_InitiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(_InitiallyDeferred));

              boolean _Primary = myPrimary;
              if (_Primary) consumer.accept("Primary", PropertyConverter.export(_Primary));
            }
            /**
             * Every property is set, present or not: a missing key restores the default, so
             * importing an empty map resets this key to NO_NAME, no comment, no columns and all
             * flags false.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String nameName = _properties.get("Name");
              String nameNameSurrogate = _properties.get("NameSurrogate");
              String nameNameScripted = _properties.get("NameScripted");
              String nameNameQuoted = _properties.get("NameQuoted");
              String nameComment = _properties.get("Comment");
              String nameOutdated = _properties.get("Outdated");
              String nameColNames = _properties.get("ColNames");
              String nameDeferrable = _properties.get("Deferrable");
              String nameInitiallyDeferred = _properties.get("InitiallyDeferred");
              String namePrimary = _properties.get("Primary");

              // The fallbacks here must stay in step with the omissions in exportProperties and
              // with _DEFAULTS, or a round trip would change values.
              setName(nameName != null ? PropertyConverter.importString(nameName) : ModelConsts.NO_NAME);
              setNameSurrogate(nameNameSurrogate != null ? PropertyConverter.importBoolean(nameNameSurrogate) : false);
              setNameScripted(nameNameScripted != null ? PropertyConverter.importBoolean(nameNameScripted) : false);
              setNameQuoted(nameNameQuoted != null ? PropertyConverter.importBoolean(nameNameQuoted) : false);
              setComment(nameComment != null ? PropertyConverter.importString(nameComment) : null);
              setOutdated(nameOutdated != null ? PropertyConverter.importBoolean(nameOutdated) : false);
              setColNames(nameColNames != null ? PropertyConverter.importListOfString(nameColNames) : Collections.emptyList());
              setDeferrable(nameDeferrable != null ? PropertyConverter.importBoolean(nameDeferrable) : false);
              setInitiallyDeferred(nameInitiallyDeferred != null ? PropertyConverter.importBoolean(nameInitiallyDeferred) : false);
              setPrimary(namePrimary != null ? PropertyConverter.importBoolean(namePrimary) : false);
            }
            /**
             * Properties are listed alphabetically, and _DEFAULTS below is matched to this array
             * by position, so both must be edited together.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              COL_NAMES,
              COMMENT,
              DEFERRABLE,
              INITIALLY_DEFERRED,
              NAME,
              NAME_QUOTED,
              NAME_SCRIPTED,
              NAME_SURROGATE,
              OUTDATED,
              PRIMARY,
            };
            /**
             * One default per entry of _PROPERTIES in the same order: the empty list for
             * COL_NAMES, null for COMMENT, NO_NAME for NAME, false for the flags.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(),
              null,
              false,
              false,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              false,
              false,
            };
            static final long _INTERNAL = 2L;
            /**
             * The only reference declared here; getUnderlyingIndex() still returns null, with the
             * name kept through get/setUnderlyingIndexName.
             */
            @SuppressWarnings("unchecked")
            static final BasicMetaReference<GenericKey,?>[] _REFERENCES = new BasicMetaReference[] {
              UNDERLYING_INDEX_REF,
            };
            /**
             * The same flags value as _INTERNAL is passed directly, so changing one without the
             * other makes them disagree.
             */
            static BasicMetaObject<GenericKey> META = new BasicMetaObject(ObjectKind.KEY, GenericKey.class, LightKey::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, 2L, (BasicMetaObject[])null);
            @Override
            @NotNull
            public BasicMetaObject<GenericKey> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.generic.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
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

public final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Meta model for the generic dialect, rooted at LightRoot's meta object with the DBMS left
   * unknown.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    /**
     * Root property order must line up with _DEFAULTS below, index by index.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.DEFAULT_CASING,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };
    /**
     * Root defaults: unknown DBMS, unknown casing, not outdated, no server version.
     */
    static final Object[] _DEFAULTS = {
      Dbms.UNKNOWN, LightRoot.UNKNOWN_CASING, false, null,
    };
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {
      static final Object[] _DEFAULTS = {
        null, false, ModelConsts.NO_NAME, false, false, false, false, false,
      };
      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {
        static final Object[] _DEFAULTS = {
          null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false,
        };
        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements GenericTable {

          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightTable.COMMENT, LightTable.NAME, LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED, 
            LightTable.NAME_SURROGATE, LightTable.OUTDATED, LightTable.TEMPORARY,
          };
          static final Object[] _DEFAULTS = {
            null, ModelConsts.NO_NAME, false, false, false, false, false,
          };
          static final BasicMetaReference<GenericTable, ?>[] _REFERENCES = null;

          static final class LightCheck extends LightBaseRegularNamedElement implements GenericCheck {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.CHECK;
            }

            /**
             * A light check has no parent table; it also reports no database, schema or parent
             * family, so callers must handle null here.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<GenericCheck> getParentFamily() {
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

            /**
             * Checks hold no child families, matching hasChildren returning false.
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
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            public @NotNull String identity() {
              // The default identity includes the surrogate part.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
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

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Blank or empty text is stored as null, so export never writes an empty Comment and
              // a blank comment reads back as absent.
              myComment = StringUtil.nullize(comment);
            }

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // Stores an immutable copy, so later changes to the caller's list never reach this
              // check; a null list becomes the empty list, keeping getColNames non-null.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            /**
             * Varargs overload; it goes through the list setter, so the values are copied into an
             * immutable list.
             */
            public void setColNames(String... colNames) {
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

            @Nullable
            private String myPredicate = null;

            @Override
            public @Nullable String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              // Same nullizing as the comment: an empty predicate is stored as null and is not
              // exported.
              myPredicate = StringUtil.nullize(predicate);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from the defaults in _DEFAULTS: false flags, null
             * strings, empty lists and NO_NAME are omitted. The keys here must match those read in
             * importProperties.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              if (name != null) {
                // The NO_NAME placeholder is never exported, so an unnamed check round-trips
                // through the default in importProperties instead of being stored as a literal
                // name.
                if (!GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
                  consumer.accept("Name", PropertyConverter.export(name));
                }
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
              // An empty column list is the default and is left out; import turns a missing
              // ColNames back into the empty list.
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              boolean deferrable = myDeferrable;
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = myInitiallyDeferred;
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              String predicate = myPredicate;
              if (predicate != null) {
                consumer.accept("Predicate", PropertyConverter.export(predicate));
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
              String deferrable = _properties.get("Deferrable");
              String initiallyDeferred = _properties.get("InitiallyDeferred");
              String predicate = _properties.get("Predicate");
              // Every property is set, even when its key is missing, so importing fully overwrites
              // earlier state: absent keys reset to the same defaults that exportProperties skips
              // writing.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
              setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
              setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            /**
             * This order pairs entry by entry with _DEFAULTS below; adding or moving a property
             * means changing both arrays at the same index.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {
              LightCheck.COL_NAMES, LightCheck.COMMENT, LightCheck.DEFERRABLE, LightCheck.INITIALLY_DEFERRED, 
              LightCheck.NAME, LightCheck.NAME_QUOTED, LightCheck.NAME_SCRIPTED, LightCheck.NAME_SURROGATE, 
              LightCheck.OUTDATED, LightCheck.PREDICATE,
            };
            /**
             * Defaults by position: COL_NAMES empty, COMMENT null, DEFERRABLE false,
             * INITIALLY_DEFERRED false, NAME NO_NAME, the three name flags false, OUTDATED false,
             * PREDICATE null.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(), null, false, false, ModelConsts.NO_NAME, false, false, false, false, null,
            };
            static final long _INTERNAL = 2L;
            static final BasicMetaReference<GenericCheck, ?>[] _REFERENCES = null;
            /**
             * Meta object for checks, built from the arrays above; LightCheck::new is the factory,
             * and there are no references and no child meta objects.
             */
            static BasicMetaObject<GenericCheck> META = new BasicMetaObject<>(ObjectKind.CHECK,  GenericCheck.class,  LightCheck::new,  _PROPERTIES,  _REFERENCES,  _DEFAULTS,  _INTERNAL,  (BasicMetaObject<?>[]) null);

            @Override
            public @NotNull BasicMetaObject<GenericCheck> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}

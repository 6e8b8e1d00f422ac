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
 * Generic dialect (unknown database) specific implementations of model elements.
 */
public final class GenericImplModel extends BaseModel implements GenericModel {
  @NotNull public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    /**
     * The root's properties line up by position with _DEFAULTS below, so the two arrays must
     * change together.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES =
      new BasicMetaProperty[]{DBMS, DEFAULT_CASING, OUTDATED, SERVER_VERSION};

    static final Object[] _DEFAULTS = new Object[]{
      Dbms.UNKNOWN, // dbms
      UNKNOWN_CASING, // default_casing
      false, // outdated
      null // server_version
    };

    /**
     * A null value means no references are declared for this kind. The same holds for the nested
     * kinds.
     */
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {

      /**
       * This positional defaults array has no property array here, so its order has to follow the
       * property order used for databases elsewhere.
       */
      static final Object[] _DEFAULTS = new Object[]{null, false, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {

        static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements GenericTable {

          static final BasicMetaProperty<?>[] _PROPERTIES =
            new BasicMetaProperty[]{COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY};

          static final Object[] _DEFAULTS = new Object[]{
            null, // comment
            ModelConsts.NO_NAME, // name
            false, // name_quoted
            false, // name_scripted
            false, // name_surrogate
            false, // outdated
            false // temporary
          };

          static final BasicMetaReference<GenericTable, ?>[] _REFERENCES = null;

          static final class LightForeignKey extends LightBaseRegularNamedElement implements GenericForeignKey {
            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            /**
             * A foreign key of this light form has no parent, database, schema or families. All of
             * these accessors return null or an empty list, so callers must not expect to walk up
             * the tree from it.
             */
            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<GenericForeignKey> getParentFamily() {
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
            @Nullable
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            @NotNull
            public String identity() {
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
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

            //region Properties

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String c) {
              // An empty string is stored as null, so getComment never returns an empty string.
              // This also lets export leave the comment out by checking for null alone.
              myComment = StringUtil.nullize(c);
            }

            private @NotNull List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> c) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not show here and the getter's result cannot be modified. Null becomes an empty
              // list. ImmutableList.copyOf rejects null elements.
              myColNames = c != null ? ImmutableList.copyOf(c) : Collections.emptyList();
            }

            /**
             * @see {@link #setColNames}
             */
            public void setColNames(String... c) {
              // The varargs form wraps the array and passes it to the list setter, so the same
              // copy and null rules apply.
              setColNames(Arrays.asList(c));
            }

            private boolean myDeferrable = false;

            @Override
            public boolean isDeferrable() {
              return myDeferrable;
            }

            @Override
            public void setDeferrable(boolean d) {
              myDeferrable = d;
            }

            private boolean myInitiallyDeferred = false;

            @Override
            public boolean isInitiallyDeferred() {
              return myInitiallyDeferred;
            }

            @Override
            public void setInitiallyDeferred(boolean d) {
              myInitiallyDeferred = d;
            }

            private @Nullable String myRefSchemaName = null;

            @Override
            public @Nullable String getRefSchemaName() {
              return myRefSchemaName;
            }

            @Override
            public void setRefSchemaName(@Nullable String r) {
              // Empty strings become null here as well. The same rule applies to the other
              // reference names.
              myRefSchemaName = StringUtil.nullize(r);
            }

            private @Nullable String myRefTableName = null;

            @Override
            public @Nullable String getRefTableName() {
              return myRefTableName;
            }

            @Override
            public void setRefTableName(@Nullable String r) {
              myRefTableName = StringUtil.nullize(r);
            }

            private @Nullable String myRefKeyName = null;

            @Override
            public @Nullable String getRefKeyName() {
              return myRefKeyName;
            }

            @Override
            public void setRefKeyName(@Nullable String r) {
              myRefKeyName = StringUtil.nullize(r);
            }

            private @NotNull List<String> myRefColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }

            @Override
            public void setRefColNames(@Nullable List<String> r) {
              // This follows the same copy and null rules as setColNames.
              myRefColNames = r != null ? ImmutableList.copyOf(r) : Collections.emptyList();
            }

            /**
             * @see {@link #setRefColNames}
             */
            public void setRefColNames(String... r) {
              setRefColNames(Arrays.asList(r));
            }

            /**
             * no_action is the default, matching _DEFAULTS and the import fallback.
             */
            private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

            @Override
            public @NotNull CascadeRule getOnDelete() {
              return myOnDelete;
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule o) {
              myOnDelete = o;
            }

            private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;

            @Override
            public @NotNull CascadeRule getOnUpdate() {
              return myOnUpdate;
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule o) {
              myOnUpdate = o;
            }

            //endregion

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only the values that differ from their defaults, under fixed key names. The
             * name is left out when it equals NO_NAME, booleans are left out when false, strings
             * when null, lists when empty, and cascade rules when no_action. importProperties must
             * use the same key names and fall back to these same defaults, or values will not
             * survive a round trip.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              {
                String _value = getName();
                if (_value != null && !GenericImplModel.eq(_value, ModelConsts.NO_NAME)) {
                  _consumer.accept("Name", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = isNameSurrogate();
                if (_value) {
                  _consumer.accept("NameSurrogate", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = isNameScripted();
                if (_value) {
                  _consumer.accept("NameScripted", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = isNameQuoted();
                if (_value) {
                  _consumer.accept("NameQuoted", PropertyConverter.export(_value));
                }
              }
              {
                // Fields are read directly instead of through getters. Setters have already turned
                // empty strings into null and null lists into empty lists, so these checks are
                // enough.
                String _value = ((LightForeignKey)this).myComment;
                if (_value != null) {
                  _consumer.accept("Comment", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = isOutdated();
                if (_value) {
                  _consumer.accept("Outdated", PropertyConverter.export(_value));
                }
              }
              {
                List<String> _value = ((LightForeignKey)this).myColNames;
                if (!_value.isEmpty()) {
                  _consumer.accept("ColNames", PropertyConverter.exportListOfString(_value));
                }
              }
              {
                boolean _value = ((LightForeignKey)this).myDeferrable;
                if (_value) {
                  _consumer.accept("Deferrable", PropertyConverter.export(_value));
                }
              }
              {
                boolean _value = ((LightForeignKey)this).myInitiallyDeferred;
                if (_value) {
                  _consumer.accept("InitiallyDeferred", PropertyConverter.export(_value));
                }
              }
              {
                String _value = ((LightForeignKey)this).myRefSchemaName;
                if (_value != null) {
                  _consumer.accept("RefSchemaName", PropertyConverter.export(_value));
                }
              }
              {
                String _value = ((LightForeignKey)this).myRefTableName;
                if (_value != null) {
                  _consumer.accept("RefTableName", PropertyConverter.export(_value));
                }
              }
              {
                String _value = ((LightForeignKey)this).myRefKeyName;
                if (_value != null) {
                  _consumer.accept("RefKeyName", PropertyConverter.export(_value));
                }
              }
              {
                List<String> _value = ((LightForeignKey)this).myRefColNames;
                if (!_value.isEmpty()) {
                  _consumer.accept("RefColNames", PropertyConverter.exportListOfString(_value));
                }
              }
              {
                CascadeRule _value = ((LightForeignKey)this).myOnDelete;
                // The null check cannot fail through the setter's @NotNull contract. no_action is
                // left out because it is the default that import restores when the key is absent.
                if (_value != null && !GenericImplModel.eq(_value, CascadeRule.no_action)) {
                  _consumer.accept("OnDelete", PropertyConverter.export(_value));
                }
              }
              {
                CascadeRule _value = ((LightForeignKey)this).myOnUpdate;
                if (_value != null && !GenericImplModel.eq(_value, CascadeRule.no_action)) {
                  _consumer.accept("OnUpdate", PropertyConverter.export(_value));
                }
              }
            }

            /**
             * Every property is reset, not only the ones present in the map. An absent key
             * restores the default, so importing an empty map clears this key back to its initial
             * state. The result matches exportProperties, which leaves defaults out.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String _name = _properties.get("Name");
              String _nameSurrogate = _properties.get("NameSurrogate");
              String _nameScripted = _properties.get("NameScripted");
              String _nameQuoted = _properties.get("NameQuoted");
              String _comment = _properties.get("Comment");
              String _outdated = _properties.get("Outdated");
              String _colNames = _properties.get("ColNames");
              String _deferrable = _properties.get("Deferrable");
              String _initiallyDeferred = _properties.get("InitiallyDeferred");
              String _refSchemaName = _properties.get("RefSchemaName");
              String _refTableName = _properties.get("RefTableName");
              String _refKeyName = _properties.get("RefKeyName");
              String _refColNames = _properties.get("RefColNames");
              String _onDelete = _properties.get("OnDelete");
              String _onUpdate = _properties.get("OnUpdate");

              // Setter order has no visible dependency. Each setter applies its own normalization,
              // such as turning empty strings into null and copying lists.
              setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
              setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
              setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
              setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
              setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
              setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.emptyList());
              setDeferrable(_deferrable != null ? PropertyConverter.importBoolean(_deferrable) : false);
              setInitiallyDeferred(_initiallyDeferred != null ? PropertyConverter.importBoolean(_initiallyDeferred) : false);
              setRefSchemaName(_refSchemaName != null ? PropertyConverter.importString(_refSchemaName) : null);
              setRefTableName(_refTableName != null ? PropertyConverter.importString(_refTableName) : null);
              setRefKeyName(_refKeyName != null ? PropertyConverter.importString(_refKeyName) : null);
              setRefColNames(_refColNames != null ? PropertyConverter.importListOfString(_refColNames) : Collections.emptyList());
              setOnDelete(_onDelete != null ? PropertyConverter.importCascadeRule(_onDelete) : CascadeRule.no_action);
              setOnUpdate(_onUpdate != null ? PropertyConverter.importCascadeRule(_onUpdate) : CascadeRule.no_action);
            }

            /**
             * Each entry in _PROPERTIES lines up by position with the same entry in _DEFAULTS, and
             * both are sorted by property name. Adding, removing or reordering one array without
             * doing the same to the other pairs a property with the wrong default.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES =
              new BasicMetaProperty[]{COL_NAMES, COMMENT, DEFERRABLE, INITIALLY_DEFERRED, NAME, NAME_QUOTED,
                NAME_SCRIPTED, NAME_SURROGATE, ON_DELETE, ON_UPDATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME,
                REF_SCHEMA_NAME, REF_TABLE_NAME};

            /**
             * Every default here must match the field initializer and the fallback value in
             * importProperties for the same property. exportProperties skips values equal to the
             * default, so a mismatch would turn a skipped value into a different one on import.
             */
            static final Object[] _DEFAULTS = new Object[]{
              Collections.emptyList(), // col_names
              null, // comment
              false, // deferrable
              false, // initially_deferred
              ModelConsts.NO_NAME, // name
              false, // name_quoted
              false, // name_scripted
              false, // name_surrogate
              CascadeRule.no_action, // on_delete
              CascadeRule.no_action, // on_update
              false, // outdated
              Collections.emptyList(), // ref_col_names
              null, // ref_key_name
              null, // ref_schema_name
              null // ref_table_name
            };

            /**
             * This bit mask is passed to the meta object unchanged. Its single set bit has no
             * meaning that can be read from this class, so keep it as it stands.
             */
            static final long _INTERNAL = 0b10000L;

            static final BasicMetaReference<GenericForeignKey, ?>[] _REFERENCES = null;
            /**
             * The meta object ties the kind, the interface, the constructor and the parallel
             * property and default arrays together. It is not final, so it is read through
             * getMetaObject instead of being inlined.
             */
            static BasicMetaObject<GenericForeignKey> META =
              new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, GenericForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
                                    _INTERNAL, (BasicMetaObject<?>[])null);

            @Override
            @NotNull
            public BasicMetaObject<GenericForeignKey> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.h2.model;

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

public final class H2ImplModel extends BaseModel implements H2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements H2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = { DBMS, OUTDATED, SERVER_VERSION };
    static final Object[] _DEFAULTS = { Dbms.H2, false, null };
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements H2Database {

      static final BasicMetaProperty<?>[] _PROPERTIES = { CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED };
      static final Object[] _DEFAULTS = { false, ModelConsts.NO_NAME, false, false, false, false, false };
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements H2Schema {

        static final Object[] _DEFAULTS = { null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false };
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements H2Table {

          static final Object[] _DEFAULTS = { null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, false };
          static final BasicMetaReference<H2Table, ?>[] _REFERENCES = null;

          static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements H2ForeignKey {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.FOREIGN_KEY;
            }

            /**
             * This lightweight element keeps no parent, database or schema link, so navigation
             * upward from it always gives null.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<H2ForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public H2Schema getSchema() {
              return null;
            }

            /**
             * A foreign key owns no child families, which matches hasChildren returning false.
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
              return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            /**
             * The no-argument form includes surrogate information; use identity(false) to leave it
             * out.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return H2GeneratedModelUtil.getPredecessors((BasicForeignKey)this);
            }

            /**
             * The annotation on a primitive return type has no effect; the value comes from the
             * shared utility.
             */
            @Override
            public @NotNull boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return H2GeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return H2GeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return H2GeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              H2GeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return H2GeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              H2GeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return H2GeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            /**
             * Derived by the utility from the element's state; there is no setter or stored field
             * for it here.
             */
            @Override
            public boolean isAutoCreated() {
              return H2GeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Null means no comment, which is also the meta default.
             */
            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Blank input is stored as null, so export, which skips only null, never writes an
              // empty "Comment".
              myComment = StringUtil.nullize(comment);
            }

            private @NotNull List<String> myColNames = Collections.<String>emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not reach this key and callers cannot modify the returned list. A null argument
              // is stored as the empty list.
              myColNames = colNames == null ? Collections.<String>emptyList() : ImmutableList.copyOf(colNames);
            }

            /**
             * Varargs convenience that goes through the List overload, so the same copy into an
             * immutable list applies.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            private @Nullable String myRefSchemaName = null;

            @Override
            public @Nullable String getRefSchemaName() {
              return myRefSchemaName;
            }

            @Override
            public void setRefSchemaName(@Nullable String refSchemaName) {
              // Empty names are normalized to null, so an empty string and an absent value are
              // handled the same way on export.
              myRefSchemaName = StringUtil.nullize(refSchemaName);
            }

            private @Nullable String myRefTableName = null;

            @Override
            public @Nullable String getRefTableName() {
              return myRefTableName;
            }

            @Override
            public void setRefTableName(@Nullable String refTableName) {
              myRefTableName = StringUtil.nullize(refTableName);
            }

            private @Nullable String myRefKeyName = null;

            @Override
            public @Nullable String getRefKeyName() {
              return myRefKeyName;
            }

            @Override
            public void setRefKeyName(@Nullable String refKeyName) {
              myRefKeyName = StringUtil.nullize(refKeyName);
            }

            private @NotNull List<String> myRefColNames = Collections.<String>emptyList();

            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }

            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              // Same copying and null rule as setColNames, so the referenced column list is always
              // non-null and immutable.
              myRefColNames = refColNames == null ? Collections.<String>emptyList() : ImmutableList.copyOf(refColNames);
            }

            public void setRefColNames(String... refColNames) {
              setRefColNames(Arrays.asList(refColNames));
            }

            /**
             * no_action is the default for both cascade rules and is left out on export.
             */
            private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;

            @Override
            public @NotNull CascadeRule getOnDelete() {
              return myOnDelete;
            }

            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              myOnDelete = onDelete;
            }

            private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;

            @Override
            public @NotNull CascadeRule getOnUpdate() {
              return myOnUpdate;
            }

            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              myOnUpdate = onUpdate;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so a key that is absent on
             * import means the default; a foreign key with everything at defaults exports nothing
             * at all.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              {
                final String _name = getName();
                // NO_NAME counts as the default name and is never exported; importProperties
                // restores it when the "Name" key is missing.
                if (_name != null && !eq(_name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_name));
              }
              {
                final boolean _nameSurrogate = isNameSurrogate();
                if (_nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
              }
              {
                final boolean _nameScripted = isNameScripted();
                if (_nameScripted) consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
              }
              {
                final boolean _nameQuoted = isNameQuoted();
                if (_nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
              }
              {
                final String _comment = myComment;
                if (_comment != null) consumer.accept("Comment", PropertyConverter.export(_comment));
              }
              {
                final boolean _outdated = isOutdated();
                if (_outdated) consumer.accept("Outdated", PropertyConverter.export(_outdated));
              }
              {
                final List<String> _colNames = myColNames;
                // Empty column lists are skipped, because importProperties turns a missing key
                // back into an empty list.
                if (!_colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(_colNames));
              }
              {
                final String _refSchemaName = myRefSchemaName;
                if (_refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(_refSchemaName));
              }
              {
                final String _refTableName = myRefTableName;
                if (_refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(_refTableName));
              }
              {
                final String _refKeyName = myRefKeyName;
                if (_refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(_refKeyName));
              }
              {
                final List<String> _refColNames = myRefColNames;
                if (!_refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(_refColNames));
              }
              {
                final CascadeRule _onDelete = myOnDelete;
                // no_action is the default cascade rule, so it is omitted here and restored by
                // importProperties when "OnDelete" is absent.
                if (_onDelete != null && !eq(_onDelete, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(_onDelete));
              }
              {
                final CascadeRule _onUpdate = myOnUpdate;
                // Same rule as OnDelete: no_action is neither written nor needed on import.
                if (_onUpdate != null && !eq(_onUpdate, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(_onUpdate));
              }
            }

            /**
             * Every property is set, including those missing from the map, so importing fully
             * overwrites the current state rather than merging with it; an empty map resets the
             * key to all defaults.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              final String _name = _properties.get("Name");
              final String _nameSurrogate = _properties.get("NameSurrogate");
              final String _nameScripted = _properties.get("NameScripted");
              final String _nameQuoted = _properties.get("NameQuoted");
              final String _comment = _properties.get("Comment");
              final String _outdated = _properties.get("Outdated");
              final String _colNames = _properties.get("ColNames");
              final String _refSchemaName = _properties.get("RefSchemaName");
              final String _refTableName = _properties.get("RefTableName");
              final String _refKeyName = _properties.get("RefKeyName");
              final String _refColNames = _properties.get("RefColNames");
              final String _onDelete = _properties.get("OnDelete");
              final String _onUpdate = _properties.get("OnUpdate");
              // A missing "Name" falls back to NO_NAME rather than null, keeping the name the same
              // as the meta default.
              setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
              setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
              setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
              setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
              setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
              // Missing lists become empty lists so that getColNames never returns null.
              setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.<String>emptyList());
              setRefSchemaName(_refSchemaName != null ? PropertyConverter.importString(_refSchemaName) : null);
              setRefTableName(_refTableName != null ? PropertyConverter.importString(_refTableName) : null);
              setRefKeyName(_refKeyName != null ? PropertyConverter.importString(_refKeyName) : null);
              setRefColNames(_refColNames != null ? PropertyConverter.importListOfString(_refColNames) : Collections.<String>emptyList());
              setOnDelete(_onDelete != null ? PropertyConverter.importCascadeRule(_onDelete) : CascadeRule.no_action);
              setOnUpdate(_onUpdate != null ? PropertyConverter.importCascadeRule(_onUpdate) : CascadeRule.no_action);
            }

            /**
             * Properties are listed alphabetically, and _DEFAULTS below must line up with this
             * order entry by entry; for example ON_DELETE at index 6 pairs with
             * CascadeRule.no_action at index 6.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = { COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_DELETE, ON_UPDATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME };
            /**
             * Each default here matches the fallback used in importProperties and the value that
             * exportProperties leaves out, so a default changed in one place must be changed in
             * all three.
             */
            static final Object[] _DEFAULTS = { Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, null };
            static final long _INTERNAL = 16;
            static final BasicMetaReference<H2ForeignKey, ?>[] _REFERENCES = null;
            /**
             * META ties the kind, interface, constructor and the parallel _PROPERTIES and
             * _DEFAULTS arrays together, so any property added here must go into both arrays at
             * the same index.
             */
            static BasicMetaObject<H2ForeignKey> META = new BasicMetaObject<H2ForeignKey>(ObjectKind.FOREIGN_KEY, H2ForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
            @Override
            public @NotNull BasicMetaObject<H2ForeignKey> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}

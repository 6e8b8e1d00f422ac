package com.intellij.database.dialects.derby.model;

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

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  public static final @NotNull BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  static final class LightRoot extends LightBaseRoot implements DerbyRoot {
    static final @NotNull BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Root defaults follow the order of _PROPERTIES: the DBMS is fixed to Derby, the root is not
     * outdated, and the server version is unknown.
     */
    static final @NotNull Object[] _DEFAULTS = {Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements DerbySchema {
      /**
       * This defaults array has nine entries, while the schema's property list is inherited, so
       * its order and length have to match that inherited list.
       */
      static final @NotNull Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements DerbyTable {
        static final @NotNull BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY};
        /**
         * These defaults line up one-to-one with the seven table properties above: NO_NAME for
         * NAME and false for each flag.
         */
        static final @NotNull Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, false, false};
        static final BasicMetaReference<DerbyTable, ?>[] _REFERENCES = null;

        static final class LightForeignKey extends LightBaseRegularNamedElement implements DerbyForeignKey {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.FOREIGN_KEY;
          }

          @Override
          @Nullable
          public Table getParent() {
            // This light element keeps no parent, database or schema, and has no child families.
            // Navigation upward from it yields null, and hasChildren is always false.
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<DerbyForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public DerbySchema getSchema() {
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
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // The identity includes the surrogate part. Call identity(false) to get an identity
            // that ignores surrogate naming.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return DerbyGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            return DerbyGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(final boolean disabled) {
            DerbyGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return DerbyGeneratedModelUtil.isDeferrable(this);
          }
          @Override
          public void setDeferrable(boolean deferrable) {
            DerbyGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
          }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * The field starts empty rather than null, which lets the getter keep its non-null
           * contract before any setter runs.
           */
          private @NotNull List<String> myColNames = Collections.emptyList();
          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an ImmutableList, so later changes to the caller's list
            // never reach this key. The getter can hand out the field without copying. A null
            // argument becomes the empty list, and ImmutableList.copyOf throws if any element is
            // null.
            this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Arrays.asList only wraps the array, but the list overload copies it. Changing the
           * array after this call therefore does not affect the stored names.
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
            // nullize maps an empty string to null, so "no referenced schema" is always stored as
            // null. This keeps the null check in exportProperties enough to skip it.
            this.myRefSchemaName = StringUtil.nullize(refSchemaName);
          }

          private @Nullable String myRefTableName = null;
          @Override
          public @Nullable String getRefTableName() {
            return myRefTableName;
          }

          @Override
          public void setRefTableName(@Nullable String refTableName) {
            this.myRefTableName = StringUtil.nullize(refTableName);
          }

          private @Nullable String myRefKeyName = null;
          @Override
          public @Nullable String getRefKeyName() {
            return myRefKeyName;
          }

          @Override
          public void setRefKeyName(@Nullable String refKeyName) {
            this.myRefKeyName = StringUtil.nullize(refKeyName);
          }

          private @NotNull List<String> myRefColNames = Collections.emptyList();
          @Override
          public @NotNull List<String> getRefColNames() {
            return myRefColNames;
          }

          @Override
          public void setRefColNames(@Nullable List<String> refColNames) {
            // This follows the same copy and null-to-empty rule as setColNames. Positions in this
            // list line up with positions in the key's own column list.
            this.myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
          }

          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          /**
           * Both cascade rules start as no_action, matching _DEFAULTS and the fallback used in
           * importProperties.
           */
          private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;
          @Override
          public @NotNull CascadeRule getOnDelete() {
            return myOnDelete;
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            this.myOnDelete = onDelete;
          }

          private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;
          @Override
          public @NotNull CascadeRule getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            this.myOnUpdate = onUpdate;
          }

          public boolean hasChildren() {
            return false;
          }

          // Only values that differ from the defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              final String val = getName();
              // NO_NAME counts as the default name, so an unnamed key writes no "Name" entry. On
              // import, a missing "Name" turns back into NO_NAME.
              if (val != null && !DerbyImplModel.eq(val, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(val));
            }
            {
              final boolean val = isNameSurrogate();
              if (val) consumer.accept("NameSurrogate", PropertyConverter.export(val));
            }
            {
              final boolean val = isNameScripted();
              if (val) consumer.accept("NameScripted", PropertyConverter.export(val));
            }
            {
              final boolean val = isNameQuoted();
              if (val) consumer.accept("NameQuoted", PropertyConverter.export(val));
            }
            {
              final boolean val = isOutdated();
              if (val) consumer.accept("Outdated", PropertyConverter.export(val));
            }
            {
              final List<String> val = myColNames;
              if (!val.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(val));
            }
            {
              final String val = myRefSchemaName;
              if (val != null) consumer.accept("RefSchemaName", PropertyConverter.export(val));
            }
            {
              final String val = myRefTableName;
              if (val != null) consumer.accept("RefTableName", PropertyConverter.export(val));
            }
            {
              final String val = myRefKeyName;
              if (val != null) consumer.accept("RefKeyName", PropertyConverter.export(val));
            }
            {
              final List<String> val = myRefColNames;
              if (!val.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(val));
            }
            {
              final CascadeRule val = myOnDelete;
              // The field is declared non-null, so the null check only guards against a null
              // passed in despite the annotation. no_action is the default and is never exported.
              if (val != null && !DerbyImplModel.eq(val, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(val));
            }
            {
              final CascadeRule val = myOnUpdate;
              if (val != null && !DerbyImplModel.eq(val, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(val));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String colNames = _properties.get("ColNames");
            final String refSchemaName = _properties.get("RefSchemaName");
            final String refTableName = _properties.get("RefTableName");
            final String refKeyName = _properties.get("RefKeyName");
            final String refColNames = _properties.get("RefColNames");
            final String onDelete = _properties.get("OnDelete");
            final String onUpdate = _properties.get("OnUpdate");

            // Every property is assigned, and a missing key resets it to its default. Importing a
            // partial map therefore clears values that were set before rather than keeping them.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // The empty list stands for a missing key, which matches export skipping empty lists.
            // An empty list and an absent list come back the same way.
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.<String>emptyList());
            // Imported strings go through the nullizing setters, so an empty string stored under
            // "RefSchemaName" is read back as null.
            setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.<String>emptyList());
            setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
            setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
          }

          /**
           * Properties are listed alphabetically by constant name, not in the order
           * exportProperties writes them. The defaults array below relies on this exact order.
           */
          static final @NotNull BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_DELETE, ON_UPDATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME};
          /**
           * Each default sits at the same index as its property in _PROPERTIES, so the two arrays
           * must be reordered together. COL_NAMES maps to an empty list, NAME to NO_NAME, the
           * three NAME_* flags and OUTDATED to false, ON_DELETE and ON_UPDATE to no_action, and
           * the three REF_*_NAME strings to null.
           */
          static final @NotNull Object[] _DEFAULTS = {Collections.<String>emptyList(), ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.<String>emptyList(), null, null, null};
          /**
           * This flags value is passed straight to BasicMetaObject together with the arrays. It
           * has to stay paired with this kind's property set.
           */
          static final long _INTERNAL = 16L;
          static final BasicMetaReference<DerbyForeignKey, ?>[] _REFERENCES = null;
          /**
           * The meta object builds new instances through the no-argument constructor reference and
           * shares these static arrays across every instance.
           */
          static @NotNull BasicMetaObject<DerbyForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, DerbyForeignKey.class, LightForeignKey::new, LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, LightForeignKey._DEFAULTS, LightForeignKey._INTERNAL, null);
          @Override
          public @NotNull BasicMetaObject<DerbyForeignKey> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}

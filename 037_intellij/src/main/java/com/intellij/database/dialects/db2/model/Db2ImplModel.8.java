package com.intellij.database.dialects.db2.model;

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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  public static final BasicMetaModel META;
  static {
    // Builds the model metadata for DB2 LUW from the root's meta object. The result is exposed as
    // the public META.
    META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);
  }

  static final class LightRoot extends BaseModel.LightBaseRoot implements Db2Root {
    /**
     * Parallel to _DEFAULTS on the next line: DBMS defaults to DB2_LUW, OUTDATED to false and
     * SERVER_VERSION to null. Keep both arrays the same length and in the same order.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {          DBMS, OUTDATED, SERVER_VERSION };
    static final Object[]               _DEFAULTS = {Dbms.DB2_LUW, false,  null    };
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements Db2Schema {
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements Db2Table {
        static final Object[] _DEFAULTS = {null, Collections.emptyList(), false, null, ModelConsts.NO_NAME, false, false, false, false, -1, null, null, false, false};
        static final BasicMetaReference<Db2Table, ?>[] _REFERENCES = null;

        /**
         * A standalone foreign key. Its parent, database and schema are always null, and it has no
         * families or children. Naming, identity and display logic delegate to
         * Db2GeneratedModelUtil.
         */
        static final class LightForeignKey extends BaseModel.LightBaseRegularNamedElement implements Db2ForeignKey {

          @Override
          public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }

          @Override
          public @Nullable Table getParent() { return null ; }

          @Override
          public @Nullable ModNamingFamily<Db2ForeignKey> getParentFamily() { return null; }

          @Override
          public BasicDatabase getDatabase() { return null; }

          @Override
          public Db2Schema getSchema() { return null; }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

          @Nullable @Override public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Nullable @Override public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          /**
           * The no-argument identity always includes the surrogate part.
           */
          @Override public @NotNull String identity() { return identity(true); }
          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicForeignKey) this); }
          @Override
          @NotNull public boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
          public @NotNull String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this); }
          public @NotNull String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          public @NotNull String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }

          @Override public boolean isDisabled() { return Db2GeneratedModelUtil.isDisabled(this); }
          @Override public void setDisabled(boolean disabled) { Db2GeneratedModelUtil.setDisabled(this, disabled); }
          @Override public boolean isDeferrable() { return Db2GeneratedModelUtil.isDeferrable(this); }
          @Override public void setDeferrable(boolean deferrable) { Db2GeneratedModelUtil.setDeferrable(this, deferrable); }
          @Override public boolean isInitiallyDeferred() { return Db2GeneratedModelUtil.isInitiallyDeferred(this); }
          @Override public void setInitiallyDeferred(boolean initiallyDeferred) { Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

          @Override public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }
          
          private @Nullable String myComment = null;
          @Override public @Nullable String getComment() { return myComment; }
          /**
           * nullize stores an empty comment as null, so an empty comment is treated the same as no
           * comment and is not exported.
           */
          @Override public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }
          
          private @NotNull List<String> myColNames = Collections.emptyList();
          @Override public @NotNull List<String> getColNames() { return myColNames; }
          /**
           * A null list is stored as the empty list. Any other list is copied into a Guava
           * ImmutableList, so the caller's later changes do not show through and getColNames never
           * returns a list that can be modified. ImmutableList.copyOf rejects null elements with
           * an exception.
           */
          @Override public void setColNames(@Nullable List<String> colNames) { myColNames = colNames == null ? Collections.emptyList() : ImmutableList.copyOf(colNames); }
          /**
           * Varargs convenience. The Arrays.asList view is copied by the list setter, so later
           * writes to the passed array are not kept.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }
          private @Nullable String myRefSchemaName = null;
          @Override public @Nullable String getRefSchemaName() { return myRefSchemaName; }
          /**
           * Empty strings are stored as null, like the comment, so exportProperties skips them.
           */
          @Override public void setRefSchemaName(@Nullable String refSchemaName) { myRefSchemaName = StringUtil.nullize(refSchemaName); }

          private @Nullable String myRefTableName = null;
          @Override public @Nullable String getRefTableName() { return myRefTableName; }
          @Override public void setRefTableName(@Nullable String refTableName) { myRefTableName = StringUtil.nullize(refTableName); }

          private @Nullable String myRefKeyName = null;
          @Override public @Nullable String getRefKeyName() { return myRefKeyName; }
          @Override public void setRefKeyName(@Nullable String refKeyName) { myRefKeyName = StringUtil.nullize(refKeyName); }

          private @NotNull List<String> myRefColNames = Collections.emptyList();
          @Override public @NotNull List<String> getRefColNames() { return myRefColNames; }
          /**
           * Same rule as setColNames: null becomes empty, and other lists are copied into an
           * immutable list that must not contain null elements.
           */
          @Override public void setRefColNames(@Nullable List<String> refColNames) { myRefColNames = refColNames == null ? Collections.emptyList() : ImmutableList.copyOf(refColNames); }
          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          /**
           * no_action is the default for both cascade rules. exportProperties leaves it out and
           * importProperties restores it when the key is missing.
           */
          private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;
          @Override public @NotNull CascadeRule getOnDelete() { return myOnDelete; }
          @Override public void setOnDelete(@NotNull CascadeRule onDelete) { myOnDelete = onDelete; }

          private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;
          @Override public @NotNull CascadeRule getOnUpdate() { return myOnUpdate; }
          @Override public void setOnUpdate(@NotNull CascadeRule onUpdate) { myOnUpdate = onUpdate; }

          public boolean hasChildren() { return false; }

          /**
           * Writes only values that differ from their defaults: booleans only when true, lists
           * only when non-empty, strings only when non-null. A foreign key left entirely at
           * defaults therefore exports nothing.
           */
          @Override public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
            final String name = getName();
            // NO_NAME counts as the default name and is left out. importProperties turns a missing
            // "Name" back into NO_NAME.
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            final boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            final String comment = myComment;
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            final boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            final List<String> colNames = myColNames;
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            final String refSchemaName = myRefSchemaName;
            if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
            final String refTableName = myRefTableName;
            if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));
            final String refKeyName = myRefKeyName;
            if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
            final List<String> refColNames = myRefColNames;
            if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            final CascadeRule onDelete = myOnDelete;
            if (onDelete != null && !Db2ImplModel.eq(onDelete, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
            final CascadeRule onUpdate = myOnUpdate;
            if (onUpdate != null && !Db2ImplModel.eq(onUpdate, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
          }

          /**
           * Every property is set, not only those present in the map. An absent key resets the
           * property to its default, so importing over a populated key also clears values the map
           * omits. Together with exportProperties this makes export followed by import round-trip.
           */
          @Override public void importProperties(final @NotNull Map<String, String> _properties) {
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String comment = _properties.get("Comment");
            final String outdated = _properties.get("Outdated");
            final String colNames = _properties.get("ColNames");
            final String refSchemaName = _properties.get("RefSchemaName");
            final String refTableName = _properties.get("RefTableName");
            final String refKeyName = _properties.get("RefKeyName");
            final String refColNames = _properties.get("RefColNames");
            final String onDelete = _properties.get("OnDelete");
            final String onUpdate = _properties.get("OnUpdate");
            this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            this.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            this.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            this.setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            this.setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            this.setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            this.setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            this.setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
            this.setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
          }

          /**
           * Parallel to _DEFAULTS below: entry i of one array is the default of property i of the
           * other, with properties listed alphabetically. Adding, removing or reordering a
           * property means editing both arrays at the same index, or each property gets another
           * one's default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_DELETE, ON_UPDATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME};
          /**
           * These defaults must match the field initializers and the fallbacks in
           * importProperties, since export skips exactly these values and import restores them.
           * For example, ON_DELETE at index 6 defaults to no_action.
           */
          static final Object[]               _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, null};
          static final long _INTERNAL = 16;
          static final BasicMetaReference<Db2ForeignKey, ?>[] _REFERENCES = null;
          static BasicMetaObject<Db2ForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, Db2ForeignKey.class, LightForeignKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);
          @Override public @NotNull BasicMetaObject<Db2ForeignKey> getMetaObject() { return META; }
        }
      }
    }
  }
}

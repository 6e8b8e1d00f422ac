package com.intellij.database.dialects.hsql.model;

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

/**
Model implementation for Hsql database model {@link com.intellij.database.dialects.hsql.model.HsqlModel}.
*/
public final class HsqlImplModel extends BaseModel implements HsqlModel {
  public final static BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements HsqlRoot {

    /**
     * Root defaults line up by position with this array: DBMS is HSQL, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
      LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION
    };
    final static Object[] _DEFAULTS = new Object[]{
      Dbms.HSQL, false, null
    };
    final static BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements HsqlDatabase {

      final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
        LightDatabase.CURRENT, LightDatabase.NAME, LightDatabase.NAME_QUOTED, LightDatabase.NAME_SCRIPTED,
        LightDatabase.NAME_SURROGATE, LightDatabase.OUTDATED, LightDatabase.SUBSTITUTED
      };
      /**
       * Positional defaults for the seven database properties listed above; the name falls back to
       * NO_NAME and every flag is false.
       */
      final static Object[] _DEFAULTS = new Object[]{
        false, ModelConsts.NO_NAME, false, false, false, false, false
      };
      final static BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HsqlSchema {
        /**
         * Defaults for the schema's properties, listed positionally to match the schema's property
         * list.
         */
        final static Object[] _DEFAULTS = new Object[]{
          false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
        };
        final static BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements HsqlTable {

          final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
            LightTable.COMMENT, LightTable.NAME, LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED,
            LightTable.NAME_SURROGATE, LightTable.OUTDATED, LightTable.SYSTEM, LightTable.TEMPORARY
          };
          /**
           * Positional defaults for the table properties: a null comment, a NO_NAME name and false
           * for each flag.
           */
          final static Object[] _DEFAULTS = new Object[]{
            null, ModelConsts.NO_NAME, false, false, false, false, false, false
          };
          final static BasicMetaReference<HsqlTable, ?>[] _REFERENCES = null;

          static final class LightCheck extends BaseModel.LightBaseRegularNamedElement implements HsqlCheck {
            @Override
            @NotNull
            public ObjectKind getKind() {
              return ObjectKind.CHECK;
            }

            /**
             * This light element has no parent, schema, database or families; all of these
             * accessors return null or empty lists.
             */
            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<HsqlCheck> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {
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
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            @NotNull
            public String identity() {
              // The identity used by default includes surrogate names.
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return HsqlGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return HsqlGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
              HsqlGeneratedModelUtil.setComment(this, comment);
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
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              HsqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return HsqlGeneratedModelUtil.getAutoCreated(this);
            }

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @Override
            @NotNull
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not reach the model and getColNames callers cannot modify it. A null argument
              // becomes an empty list, keeping the field non-null.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            public void setColNames(String... colNames) {
              // Varargs convenience overload; the array is wrapped and then copied by the list
              // overload above.
              setColNames(Arrays.asList(colNames));
            }

            @Nullable
            private String myPredicate = null;

            @Override
            @Nullable
            public String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              // An empty string is stored as null, so export never writes an empty Predicate and
              // getPredicate has one value for "no predicate".
              myPredicate = StringUtil.nullize(predicate);
            }

            /**
             * Checks never own child elements.
             */
            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              // The NO_NAME placeholder counts as unset and is not exported.
              if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              List<String> colNames = myColNames;
              if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              String predicate = myPredicate;
              if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String predicate = _properties.get("Predicate");
              // Every key missing from the map resets its property to the default also listed in
              // _DEFAULTS, so an export followed by an import restores the element even though
              // export skipped default values.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A missing ColNames key resets the list to empty instead of keeping the previous
              // value, so import fully replaces state.
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            /**
             * Order here must match _DEFAULTS index by index; both are handed together to the meta
             * object below.
             */
            final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
              HsqlCheck.COL_NAMES, HsqlCheck.NAME, HsqlCheck.NAME_QUOTED, HsqlCheck.NAME_SCRIPTED, HsqlCheck.NAME_SURROGATE, HsqlCheck.OUTDATED,
              HsqlCheck.PREDICATE
            };
            /**
             * Entries line up by position with _PROPERTIES: COL_NAMES defaults to an empty list,
             * NAME to NO_NAME, the four flags to false, and PREDICATE to null. Reordering one
             * array without the other mismatches defaults.
             */
            final static Object[] _DEFAULTS = new Object[]{
              Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, null
            };
            final static long _INTERNAL = 2;
            final static BasicMetaReference<HsqlCheck, ?>[] _REFERENCES = null;
            /**
             * The constructor reference lets the meta model create new LightCheck instances, and
             * the raw casts let the typed arrays pass into the untyped BasicMetaObject
             * constructor.
             */
            static BasicMetaObject<HsqlCheck> META = new BasicMetaObject(ObjectKind.CHECK, HsqlCheck.class, LightCheck::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @Override
            @NotNull
            public BasicMetaObject<HsqlCheck> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}

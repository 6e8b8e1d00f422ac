package com.intellij.database.dialects.h2.model;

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

public final class H2ImplModel extends BaseModel implements H2Model {
  /**
   * Model-wide metadata for H2, rooted at the LightRoot meta description.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements H2Root {

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements H2Database {

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements H2Schema {

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements H2Table {

          static final class LightCheck extends BaseModel.LightBaseRegularNamedElement implements H2Check {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.CHECK;
            }

            /**
             * This light element keeps no parent: the table, parent family, database and schema
             * accessors all return null.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<H2Check> getParentFamily() {
              return null;
            }

            @Override
            public @Nullable BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public @Nullable H2Schema getSchema() {
              return null;
            }

            /**
             * A check owns no child families, matching hasChildren returning false.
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
              return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return H2GeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
            }

            /**
             * With surr true the identity may take surrogate names into account; the no-argument
             * identity() always passes true.
             */
            public @NotNull String identity(boolean surr) {
              return H2GeneratedModelUtil.identity((BasicElement) this, surr);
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

            @Override
            public boolean isAutoCreated() {
              return H2GeneratedModelUtil.getAutoCreated(this);
            }

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Blank strings are stored as null, so an empty comment and no comment look alike to
              // getComment and to export.
              this.myComment = StringUtil.nullize(comment);
            }

            private @NotNull List<String> myColNames = Collections.emptyList();

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable one, so later changes to the caller's list do
              // not reach this check and getColNames hands out a list that cannot be modified. A
              // null argument is stored as the empty list, so getColNames never returns null.
              this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            /**
             * Varargs convenience overload; setColNames() with no arguments stores an empty list.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            private @Nullable String myPredicate = null;

            @Override
            public @Nullable String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              // Same normalization as for the comment: an empty predicate is kept as null and is
              // then left out of export.
              this.myPredicate = StringUtil.nullize(predicate);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written: false flags, null strings,
             * an empty column list and NO_NAME are omitted, and importProperties restores each of
             * them from the missing key.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }

              boolean isNameSurr = isNameSurrogate();
              if (isNameSurr) {
                consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurr));
              }
              boolean isNameScripted = isNameScripted();
              if (isNameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
              }
              boolean isNameQuoted = isNameQuoted();
              if (isNameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
              }
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean isOutdated = isOutdated();
              if (isOutdated) {
                consumer.accept("Outdated", PropertyConverter.export(isOutdated));
              }
              List<String> colNames = myColNames;
              // An empty list is never exported, since a missing "ColNames" imports back as the
              // empty list anyway.
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String predicate = myPredicate;
              if (predicate != null) {
                consumer.accept("Predicate", PropertyConverter.export(predicate));
              }
            }

            @Override
            public void importProperties(@NotNull Map<String,String> _properties) {
              // Every property is set on import, present or not; a missing key restores the
              // declared default rather than keeping the current value, so importing an empty map
              // resets the whole element.
              String name = _properties.get("Name");
              String isNameSurr = _properties.get("NameSurrogate");
              String isNameScripted = _properties.get("NameScripted");
              String isNameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String isOutdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String predicate = _properties.get("Predicate");
              // An absent "Name" key resets the name to NO_NAME, which matches exportProperties
              // skipping that value, so an unnamed check survives export then import unchanged.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(isNameSurr != null ? PropertyConverter.importBoolean(isNameSurr) : false);
              setNameScripted(isNameScripted != null ? PropertyConverter.importBoolean(isNameScripted) : false);
              setNameQuoted(isNameQuoted != null ? PropertyConverter.importBoolean(isNameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(isOutdated != null ? PropertyConverter.importBoolean(isOutdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {
              H2Check.COL_NAMES,
              H2Check.COMMENT,
              H2Check.NAME,
              H2Check.NAME_QUOTED,
              H2Check.NAME_SCRIPTED,
              H2Check.NAME_SURROGATE,
              H2Check.OUTDATED,
              H2Check.PREDICATE};
            /**
             * Each default lines up by position with _PROPERTIES above: COL_NAMES takes the empty
             * list, COMMENT null, NAME NO_NAME, the four flags false, PREDICATE null. Reordering
             * either array without the other pairs a property with the wrong default.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(),null,ModelConsts.NO_NAME,false,false,false,false,null};
            static final BasicMetaReference<H2Check, ?>[] _REFERENCES = null;

            /**
             * Internal flag mask handed to the meta object as is.
             */
            static final long _INTERNAL = 0x2L;

            /**
             * Meta description used to create and describe checks: LightCheck::new is the factory,
             * with the property and default arrays above and no references.
             */
            static BasicMetaObject<H2Check> META = new BasicMetaObject<>(
              ObjectKind.CHECK,
              H2Check.class,
              LightCheck::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              null);

            @Override
            public @NotNull BasicMetaObject<H2Check> getMetaObject() {
              return META;
            }
          }

          /**
           * Table defaults are listed by position, with Long.MIN_VALUE as the default for the
           * sixth property.
           */
          static final Object[] _DEFAULTS = {null,ModelConsts.NO_NAME,false,false,false,Long.MIN_VALUE,false,false,false};
          static final BasicMetaReference<H2Table, ?>[] _REFERENCES = null;

        }

        /**
         * The fourth schema default is boxed as Integer so the array holds an Integer 0 rather
         * than some other numeric type.
         */
        static final Object[] _DEFAULTS = {null,false,null,(Integer) 0,ModelConsts.NO_NAME,false,false,false,false,false};
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

      }

      static final BasicMetaProperty<?>[] _PROPERTIES = {
        H2Database.CURRENT,
        H2Database.NAME,
        H2Database.NAME_QUOTED,
        H2Database.NAME_SCRIPTED,
        H2Database.NAME_SURROGATE,
        H2Database.OUTDATED,
        H2Database.SUBSTITUTED};
      static final Object[] _DEFAULTS = {false,ModelConsts.NO_NAME,false,false,false,false,false};
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

    }

    /**
     * Root properties are listed in alphabetical order, like the check and database arrays;
     * _DEFAULTS must follow the same order, so DBMS defaults to H2, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      H2Root.DBMS,
      H2Root.OUTDATED,
      H2Root.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.H2,false,null};
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

  }

}

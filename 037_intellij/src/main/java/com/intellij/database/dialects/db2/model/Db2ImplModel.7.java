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

public final class Db2ImplModel extends BaseModel implements Db2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  /**
   * Root element of the DB2 LUW model. Its _PROPERTIES and _DEFAULTS pair up by index: DBMS with
   * DB2_LUW, OUTDATED with false, SERVER_VERSION with null.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements Db2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION
    };

    static final Object[] _DEFAULTS = {
      Dbms.DB2_LUW,
      false,
      null
    };

    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      /**
       * Each default sits at the same position as the property it belongs to in the schema's
       * property list.
       */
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
        false
      };

      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements Db2Table {

        /**
         * Each default sits at the same position as the property it belongs to in the table's
         * property list.
         */
        static final Object[] _DEFAULTS = {
          null,
          Collections.emptyList(),
          false,
          null,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          -1,
          null,
          null,
          false,
          false
        };

        static final BasicMetaReference<Db2Table, ?>[] _REFERENCES = null;

        static final class LightIndex extends LightBaseRegularNamedElement implements Db2Index {
        }

        static final class LightKey extends LightBaseRegularNamedElement implements Db2Key {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.KEY;
          }

          /**
           * This light key has no table, database or schema links, so each of these lookups
           * returns null.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<Db2Key> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
            return null;
          }

          /**
           * No child families. This agrees with hasChildren returning false.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          /**
           * The casts select the overload of the shared helper that matches the element's role.
           */
          @Override
          public @Nullable String getRealName() {
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The plain identity always includes the surrogate part of the name.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getUnderlyingIndexName() {
            return Db2GeneratedModelUtil.getUnderlyingIndexName(this);
          }

          @Override
          public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
            Db2GeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
          }

          @Override
          public boolean isDisabled() {
            return Db2GeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            Db2GeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return Db2GeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            Db2GeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return Db2GeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // StringUtil.nullize stores an empty comment as null, so getComment and export treat
            // it the same as no comment.
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // A null list is stored as an empty list, so getColNames never returns null. The copy
            // keeps later changes to the caller's list from reaching this key. Guava's copyOf
            // rejects null elements.
            myColNames = colNames == null ? Collections.emptyList() : ImmutableList.copyOf(colNames);
          }

          @Override
          public void setColNames(String ... colNames) {
            // Delegates so that varargs input gets the same immutable copy.
            setColNames(Arrays.asList(colNames));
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

          private boolean myAutoCreated = false;

          @Override
          public boolean isAutoCreated() {
            return myAutoCreated;
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            myAutoCreated = autoCreated;
          }

          /**
           * Always null here, even when an underlying index name has been set through
           * setUnderlyingIndexName.
           */
          @Override
          public @Nullable BasicModIndex getUnderlyingIndex() {
            return null;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. An unset name (NO_NAME), a
           * null comment, empty column names and false flags produce no entry at all.
           * importProperties depends on this, so the key strings and defaults in both methods must
           * stay matched.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String nameL = getName();
            // NO_NAME stands for an unset name and is left out of the export.
            if (nameL != null && !eq(nameL, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(nameL));
            boolean nameSurrogateL = isNameSurrogate();
            if (nameSurrogateL) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogateL));
            boolean nameScriptedL = isNameScripted();
            if (nameScriptedL) consumer.accept("NameScripted", PropertyConverter.export(nameScriptedL));
            boolean nameQuotedL = isNameQuoted();
            if (nameQuotedL) consumer.accept("NameQuoted", PropertyConverter.export(nameQuotedL));
            String commentL = myComment;
            if (commentL != null) consumer.accept("Comment", PropertyConverter.export(commentL));
            boolean outdatedL = isOutdated();
            if (outdatedL) consumer.accept("Outdated", PropertyConverter.export(outdatedL));
            List<String> colNamesL = myColNames;
            if (!colNamesL.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNamesL));
            boolean primaryL = myPrimary;
            if (primaryL) consumer.accept("Primary", PropertyConverter.export(primaryL));
            boolean autoCreatedL = myAutoCreated;
            if (autoCreatedL) consumer.accept("AutoCreated", PropertyConverter.export(autoCreatedL));
          }

          /**
           * A missing key resets its property to the default instead of keeping the current value.
           * Import therefore replaces the whole state rather than merging into it.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String value$Name = _properties.get("Name");
            String value$NameSurrogate = _properties.get("NameSurrogate");
            String value$NameScripted = _properties.get("NameScripted");
            String value$NameQuoted = _properties.get("NameQuoted");
            String value$Comment = _properties.get("Comment");
            String value$Outdated = _properties.get("Outdated");
            String value$ColNames = _properties.get("ColNames");
            String value$Primary = _properties.get("Primary");
            String value$AutoCreated = _properties.get("AutoCreated");
            setName(value$Name != null ? PropertyConverter.importString(value$Name) : ModelConsts.NO_NAME);
            setNameSurrogate(value$NameSurrogate != null ? PropertyConverter.importBoolean(value$NameSurrogate) : false);
            setNameScripted(value$NameScripted != null ? PropertyConverter.importBoolean(value$NameScripted) : false);
            setNameQuoted(value$NameQuoted != null ? PropertyConverter.importBoolean(value$NameQuoted) : false);
            setComment(value$Comment != null ? PropertyConverter.importString(value$Comment) : null);
            setOutdated(value$Outdated != null ? PropertyConverter.importBoolean(value$Outdated) : false);
            setColNames(value$ColNames != null ? PropertyConverter.importListOfString(value$ColNames) : Collections.emptyList());
            setPrimary(value$Primary != null ? PropertyConverter.importBoolean(value$Primary) : false);
            setAutoCreated(value$AutoCreated != null ? PropertyConverter.importBoolean(value$AutoCreated) : false);
          }

          /**
           * Properties are listed in alphabetical order of their names, and _DEFAULTS below must
           * hold the default for each one at the same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightKey.AUTO_CREATED,
            LightKey.COL_NAMES,
            LightKey.COMMENT,
            LightKey.NAME,
            LightKey.NAME_QUOTED,
            LightKey.NAME_SCRIPTED,
            LightKey.NAME_SURROGATE,
            LightKey.OUTDATED,
            LightKey.PRIMARY
          };

          /**
           * Defaults line up position by position with _PROPERTIES: AutoCreated false, ColNames
           * empty, Comment null, Name NO_NAME, then false for NameQuoted, NameScripted,
           * NameSurrogate, Outdated and Primary. Reordering one array without the other gives
           * properties the wrong defaults.
           */
          static final Object[] _DEFAULTS = {
            false,
            Collections.emptyList(),
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false
          };

          static final long _INTERNAL = 258;

          static final BasicMetaReference<Db2Key, ?>[] _REFERENCES = {
            LightKey.UNDERLYING_INDEX_REF
          };

          /**
           * The metadata that the model uses to create keys through LightKey::new. It also
           * supplies their property defaults and the single underlying-index reference.
           */
          static BasicMetaObject<Db2Key> META = new BasicMetaObject<>(
            ObjectKind.KEY,
            Db2Key.class,
            LightKey::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            null
          );

          @Override
          public @NotNull BasicMetaObject<Db2Key> getMetaObject() {
            return META;
          }
        }

      }

    }

  }


}

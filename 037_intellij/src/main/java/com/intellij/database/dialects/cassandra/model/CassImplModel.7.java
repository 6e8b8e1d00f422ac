package com.intellij.database.dialects.cassandra.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_DATA_TYPE;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.importBoolean;
import static com.intellij.database.model.properties.PropertyConverter.importDataType;
import static com.intellij.database.model.properties.PropertyConverter.importShort;
import static com.intellij.database.model.properties.PropertyConverter.importString;

public final class CassImplModel extends BaseModel implements CassModel {

  static final class LightRoot extends LightBaseRoot implements CassRoot {
    /**
     * Each entry here pairs by index with _DEFAULTS: DBMS defaults to CASSANDRA, OUTDATED to false
     * and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.CASSANDRA, false, null};
    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements CassSchema {
      static final Object[] _DEFAULTS = {false, true, null, 0, NO_NAME, false, false, false, false, null, false};
      static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;

      static final class LightMatView extends LightBaseRegularNamedElement implements CassMatView {
        static final Object[] _DEFAULTS = {null, 0.01, null, false, null, null, null, 1.0, -1.0, 0, 864000,
          2048, 0, 128, NO_NAME, false, false, false, false, 0.0, 0, "99PERCENTILE", null};
        static final BasicMetaReference<CassMatView, ?>[] _REFERENCES = null;

        /**
         * A lightweight column of a materialized view: it keeps only position and data type in its
         * own fields, and has no parent, schema, database or child families.
         */
        static final class LightMatViewColumn extends LightBaseRegularNamedElement implements CassMatViewColumn {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Nullable
          @Override
          public MatView getParent() {
            // Light elements are not linked into a tree, so parent navigation always yields null
            // here.
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<CassMatViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public CassSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // Columns hold no child families, so both family lists are always empty and
            // hasChildren is false.
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            return CassGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument identity includes the surrogate part; call identity(false) to leave
            // it out.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return CassGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return CassGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return CassGeneratedModelUtil.calculateDisplayOrder(this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return CassGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return CassGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return CassGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            CassGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            return CassGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean value) {
            CassGeneratedModelUtil.setComputed(this, value);
          }

          @Override
          public boolean isNotNull() {
            return CassGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean value) {
            CassGeneratedModelUtil.setNotNull(this, value);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return CassGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            CassGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            // The getter name differs from the interface: isAutoCreated delegates to
            // getAutoCreated.
            return CassGeneratedModelUtil.getAutoCreated(this);
          }

          // Element

          public boolean hasChildren() {return false;}

          /**
           * Zero is the default position; it is left out on export and restored when the key is
           * absent.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {return myPosition;}

          @Override
          public void setPosition(short position) {myPosition = position;}

          /**
           * NO_DATA_TYPE marks an unset type rather than null, so the getter never returns null.
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {return myDataType;}

          @Override
          public void setDataType(@NotNull DataType dataType) {myDataType = dataType;}

          // Consumers

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Each property is written only when it differs from its default (0, NO_NAME, false,
            // NO_DATA_TYPE); importProperties relies on this by restoring the default for any
            // absent key.
            var value = myPosition;
            if (value != 0) consumer.accept("Position", export(value));
            var string = getName();
            // A null name and NO_NAME are both treated as unset and leave the key out.
            if (string != null && !eq(string, NO_NAME)) consumer.accept("Name", export(string));
            var bool = isNameSurrogate();
            if (bool) consumer.accept("NameSurrogate", export(bool));
            bool = isNameScripted();
            if (bool) consumer.accept("NameScripted", export(bool));
            bool = isNameQuoted();
            if (bool) consumer.accept("NameQuoted", export(bool));
            bool = isOutdated();
            if (bool) consumer.accept("Outdated", export(bool));
            var datatype = myDataType;
            // The null test only guards the export; the field is annotated @NotNull and the setter
            // expects a non-null type.
            if (datatype != null && !eq(datatype, NO_DATA_TYPE)) consumer.accept("DataType", export(datatype));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            // All keys are read before any setter runs, so the values come from the map as given,
            // unaffected by side effects of the setters.
            final var positionValue = properties.get("Position");
            final var nameValue = properties.get("Name");
            final var nameSurrogateValue = properties.get("NameSurrogate");
            final var nameScriptedValue = properties.get("NameScripted");
            final var nameQuotedValue = properties.get("NameQuoted");
            final var outdatedValue = properties.get("Outdated");
            final var dataTypeValue = properties.get("DataType");
            // Missing keys fall back to the same values as _DEFAULTS, so an import of a map
            // produced by exportProperties restores defaulted fields it never wrote.
            setPosition(positionValue != null ? importShort(positionValue) : (short)0);
            // A missing name becomes NO_NAME rather than null, matching the value used when the
            // element is created.
            setName(nameValue != null ? importString(nameValue) : NO_NAME);
            setNameSurrogate(nameSurrogateValue != null ? importBoolean(nameSurrogateValue) : false);
            setNameScripted(nameScriptedValue != null ? importBoolean(nameScriptedValue) : false);
            setNameQuoted(nameQuotedValue != null ? importBoolean(nameQuotedValue) : false);
            setOutdated(outdatedValue != null ? importBoolean(outdatedValue) : false);
            setDataType(dataTypeValue != null ? importDataType(dataTypeValue) : NO_DATA_TYPE);
          }

          // meta

          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          /**
           * Entries line up by index with _PROPERTIES: DATA_TYPE defaults to NO_DATA_TYPE, NAME to
           * NO_NAME, the four flags to false and POSITION to (short)0. Reordering either array
           * without the other pairs a property with the wrong default.
           */
          static final Object[] _DEFAULTS = {NO_DATA_TYPE, NO_NAME, false, false, false, false, (short)0};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<CassMatViewColumn, ?>[] _REFERENCES = null;
          /**
           * The constructor reference lets the meta object create fresh columns; the same META
           * instance is listed as a child of the materialized view's meta object, so this field
           * must be initialized before LightMatView.META.
           */
          static BasicMetaObject<CassMatViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, CassMatViewColumn.class, LightMatViewColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);
          @NotNull
          @Override
          public BasicMetaObject<CassMatViewColumn> getMetaObject() {return META;}
        }

        /**
         * Child meta objects are listed as keys first, then columns; LightKey.META and
         * LightMatViewColumn.META must already be initialized when this static initializer runs.
         */
        static BasicMetaObject<CassMatView> META = new BasicMetaObject<>(ObjectKind.MAT_VIEW, CassMatView.class, LightMatView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 20L, new BasicMetaObject[]{LightKey.META, LightMatViewColumn.META});
        @NotNull
        @Override
        public BasicMetaObject<CassMatView> getMetaObject() {return META;}
      }
    }
  }

  /**
   * The model's meta tree is rooted at the root element's meta object, so the nested META fields
   * must all be initialized before this one.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);
}

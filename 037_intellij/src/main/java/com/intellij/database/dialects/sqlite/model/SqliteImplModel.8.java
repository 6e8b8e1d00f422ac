package com.intellij.database.dialects.sqlite.model;

import com.google.common.collect.ImmutableList;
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
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {

    /**
     * Each root property is paired by position with a default below: DBMS with SQLITE, OUTDATED
     * with false, and SERVER_VERSION with null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, OUTDATED, SERVER_VERSION
    };

    static final Object[] _DEFAULTS = {
      Dbms.SQLITE, false, null
    };

    /**
     * A null reference array here means the root declares no references. The nested classes follow
     * the same convention.
     */
    static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements SqliteSchema {

      static final Object[] _DEFAULTS = {
        false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
      };

      static final BasicMetaReference<SqliteSchema, ?>[] _REFERENCES = null;

      static final class LightVirtualTable extends LightBaseRegularNamedElement implements SqliteVirtualTable {

        @Nullable
        @Override
        public String getRealName() {
          return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        public String identity() {
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SqliteGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate(){
          return SqliteGeneratedModelUtil.isElementSurrogate(this);

        }

        @NotNull
        public String calculateDisplayOrder() {
          return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return SqliteGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        public String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        /**
         * Delegates to SqliteGeneratedModelUtil rather than holding a field, so no comment value
         * is stored on this object or written by exportProperties.
         */
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        public boolean isSystem() {
          return SqliteGeneratedModelUtil.isSystem(this);
        }

        public void setSystem(boolean system) {
          SqliteGeneratedModelUtil.setSystem(this, system);
        }

        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable
        private String myModule = null;

        @Nullable
        public String getModule() {
          return myModule;
        }

        public void setModule(@Nullable String module) {
          // nullize turns an empty string into null, so an empty module is stored and exported the
          // same as an absent one.
          myModule = StringUtil.nullize(module);
        }

        @NotNull
        private List<String> myArguments = Collections.emptyList();

        @Override
        @NotNull
        public List<String> getArguments_2() {
          return myArguments;
        }

        @Override
        public void setArguments(@Nullable List<String> arguments) {
          // The list is copied with ImmutableList.copyOf, so later changes to the caller's list do
          // not reach this table. A null argument becomes an empty list, so myArguments is never
          // null and exportProperties can call isEmpty on it directly.
          myArguments = arguments != null? ImmutableList.copyOf(arguments) : Collections.emptyList();
        }
        @Override
        public void setArguments(String ... arguments) {
          // The varargs form goes through the List overload, so the same copy and null handling
          // applies to both.
          setArguments(Arrays.asList(arguments));
        }

        private boolean myTemporary = false;

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Every key written here must match a key read in importProperties, and a value left out
         * must equal the fallback used there, or an export followed by an import will not restore
         * the same state.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String v;
          boolean b;
          String str;
          List<String> list;

          v = getName();
          // Only non-default values are written. An unnamed element (NO_NAME) gets no "Name"
          // entry, and importProperties restores NO_NAME when the key is missing.
          if (v != null && !SqliteImplModel.eq(v, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(v));

          b = isNameSurrogate();
          if (b) consumer.accept("NameSurrogate", PropertyConverter.export(b));

          b = isNameScripted();
          if (b) consumer.accept("NameScripted", PropertyConverter.export(b));

          b = isNameQuoted();
          if (b) consumer.accept("NameQuoted", PropertyConverter.export(b));

          b = isOutdated();
          if (b) consumer.accept("Outdated", PropertyConverter.export(b));

          // Because setModule nullizes, a null module is the default here and is skipped.
          if ((str = myModule) != null) consumer.accept("Module", PropertyConverter.export(str));

          // An empty argument list is the default and is not exported. On import, a missing key
          // becomes an empty list again.
          if (!(list = myArguments).isEmpty()) consumer.accept("Arguments", PropertyConverter.exportListOfString(list));

          if (myTemporary) consumer.accept("Temporary", PropertyConverter.export(myTemporary));
        }

        /**
         * Every property is assigned on import, including ones whose key is missing, which fall
         * back to their default. Importing therefore replaces all of the element's state instead
         * of merging into it.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String module = _properties.get("Module");
          String arguments = _properties.get("Arguments");
          String temporary = _properties.get("Temporary");

          setName(name != null? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null? PropertyConverter.importBoolean(outdated) : false);
          setModule(module != null? PropertyConverter.importString(module) : null);
          setArguments(arguments != null? PropertyConverter.importListOfString(arguments) : Collections.emptyList());
          setTemporary(temporary != null? PropertyConverter.importBoolean(temporary) : false);
        }

        /**
         * These arrays are read together by position, so _DEFAULTS[i] is the default for
         * _PROPERTIES[i]. Names are sorted alphabetically: ARGUMENTS lines up with the empty list,
         * MODULE with null, and so on. Reordering one array without the other will mismatch them.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          ARGUMENTS, MODULE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY
        };

        /**
         * Each default must equal the fallback used in importProperties for the same property.
         */
        static final Object[] _DEFAULTS = {
          Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, false
        };

        static final long _INTERNAL = 2;

        static final BasicMetaReference<SqliteVirtualTable, ?>[] _REFERENCES = null;

        static final class LightVirtualTableColumn extends LightBaseRegularNamedElement implements SqliteVirtualTableColumn {

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          @Nullable
          public VirtualTable getParent() {
            // A column built from this class reports no parent, schema, database or family, even
            // though the code above calls it a virtual table column. Code that walks up from a
            // column must handle null here.
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<SqliteVirtualTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // It has no child families, which matches hasChildren returning false.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Nullable
          @Override
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // Unlike the virtual table, this passes the column as a BasicArrangedElement, so its
            // display order comes from the arranged-element overload.
            return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return SqliteGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            // The cast selects the SqliteLikeColumn overload of isComputed.
            return SqliteGeneratedModelUtil.isComputed((SqliteLikeColumn) this);
          }

          @Override
          public void setComputed(boolean computed) {
            SqliteGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }

          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }
          
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }
          
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short position;
            String name;
            boolean nameSurrogate;
            boolean nameScripted;
            boolean nameQuoted;
            boolean outdated;
            DataType dataType;
            boolean notNull;

            position = myPosition;
            // A position of 0 is the default and is not written. importProperties maps a missing
            // key back to 0, so a column that really sits at position 0 cannot be told apart from
            // one with no position after a round trip.
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));

            name = getName();
            if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

            nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

            nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

            nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

            outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));

            dataType = myDataType;
            // Because setDataType takes @NotNull, the null check here is a guard only. The
            // NO_DATA_TYPE sentinel is what marks the "unset" case, and it is not exported.
            if (dataType != null && !SqliteImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));

            notNull = myNotNull;
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");

            // importShort is used for Position because it is stored as a short. The fallback 0
            // matches the (short)0 default at the end of _DEFAULTS.
            setPosition(position != null? PropertyConverter.importShort(position) : 0);
            setName(name != null? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * The order here is also alphabetical and must line up position by position with
           * _DEFAULTS below. For example, DATA_TYPE pairs with NO_DATA_TYPE and POSITION pairs
           * with (short)0.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION
          };

          /**
           * The last value is cast to short so that it boxes as a Short, matching the type of the
           * position property, rather than as an Integer.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0
          };

          static final long _INTERNAL = 3;

          static final BasicMetaReference<SqliteVirtualTableColumn, ?>[] _REFERENCES = null;

          /**
           * The metadata ties together the constructor, properties, references and defaults. No
           * child meta objects are passed, which is consistent with getFamilies returning an empty
           * list.
           */
          static BasicMetaObject<SqliteVirtualTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN,
                                                                                       SqliteVirtualTableColumn.class,
                                                                                       LightVirtualTableColumn::new, _PROPERTIES,
                                                                                       _REFERENCES, _DEFAULTS, _INTERNAL,
                                                                                       (BasicMetaObject[]) null);

          @Override
          @NotNull
          public BasicMetaObject<SqliteVirtualTableColumn> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}

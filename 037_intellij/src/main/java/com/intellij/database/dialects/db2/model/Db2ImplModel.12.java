package com.intellij.database.dialects.db2.model;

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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * Model metadata for the DB2 LUW dialect, rooted at LightRoot.META and exposed through Db2Model.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements Db2Root {

    /**
     * Root properties, in the order that _DEFAULTS follows.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {DBMS, OUTDATED, SERVER_VERSION};

    /**
     * Matched to _PROPERTIES by index: DBMS defaults to Dbms.DB2_LUW, OUTDATED to false and
     * SERVER_VERSION to null. Keep both arrays in the same order when adding a property.
     */
    static final Object[] _DEFAULTS = new Object[] {Dbms.DB2_LUW, false, null};

    /**
     * No references are declared for the root, and null is kept here instead of an empty array.
     */
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements Db2Schema {

      @Nullable
      private String myComment = null;

      static final Object[] _DEFAULTS = new Object[] {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightMatView extends BaseModel.LightBaseRegularNamedElement implements Db2MatView {
        static final Object[] _DEFAULTS = new Object[] {null, ModelConsts.NO_NAME, false, false, false, false, 0, false};

        static final BasicMetaReference<Db2MatView, ?>[] _REFERENCES = null;

        /**
         * A column of a materialized view with no link to its surroundings. Parent, parent family,
         * database and schema are all null, and it has no families or children, so callers must
         * handle those nulls.
         */
        static final class LightMatViewColumn extends BaseModel.LightBaseRegularNamedElement implements Db2MatViewColumn {
          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind objectKind = ObjectKind.COLUMN;
            if (objectKind == null) $$$reportNull$$$0(0);
            return objectKind;
          }

          /**
           * Always null, even when the column belongs to a view in the model.
           */
          @Override
          @Nullable
          public MatView getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<Db2MatViewColumn> getParentFamily() {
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
           * Empty: a column holds no nested object kinds, in line with hasChildren returning
           * false.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            List<ObjectKind> list = Collections.emptyList();
            if (list == null) $$$reportNull$$$0(1);
            return list;
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
            if (list == null) $$$reportNull$$$0(2);
            return list;
          }

          @Override
          @Nullable
          public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }

          @Override
          @Nullable
          public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

          /**
           * Defaults to the form that includes surrogate parts, the same as identity(true).
           */
          @Override
          @NotNull
          public String identity() {
            String string = identity(true);
            if (string == null) $$$reportNull$$$0(3);
            return string;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> iterable = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
            if (iterable == null) $$$reportNull$$$0(4);
            return iterable;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String string = Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            if (string == null) $$$reportNull$$$0(5);
            return string;
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String string = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            if (string == null) $$$reportNull$$$0(6);
            return string;
          }

          @NotNull
          public String getDisplayName() {
            String string = Db2GeneratedModelUtil.getDisplayName(this);
            if (string == null) $$$reportNull$$$0(7);
            return string;
          }

          @Override
          @Nullable
          public String getDefaultExpression() { return Db2GeneratedModelUtil.getDefaultExpression(this); }

          @Override
          public void setDefaultExpression(@Nullable String value) { Db2GeneratedModelUtil.setDefaultExpression(this, value); }
          @Override
          public boolean isComputed() { return Db2GeneratedModelUtil.isComputed(this); }

          @Override
          public void setComputed(boolean value) { Db2GeneratedModelUtil.setComputed(this, value); }

          @Override
          public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }
          /**
           * Stored as a short. importShort reads the exported value back, and 0 means no position.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() { return myPosition; }

          @Override
          public void setPosition(short _position) { myPosition = _position; }
          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() { return myComment; }

          /**
           * StringUtil.nullize turns an empty string into null, so getComment returns either null
           * or a non-empty string.
           */
          @Override
          public void setComment(@Nullable String _comment) { myComment = StringUtil.nullize(_comment); }
          /**
           * Starts at NO_DATA_TYPE rather than null, so getDataType never returns null.
           */
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          @NotNull
          public DataType getDataType() {
            DataType dataType = myDataType;
            if (dataType == null) $$$reportNull$$$0(8);
            return dataType;
          }

          @Override
          public void setDataType(@NotNull DataType _dataType) {
            if (_dataType == null) $$$reportNull$$$0(9);
            myDataType = _dataType;
          }
          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() { return myNotNull; }

          @Override
          public void setNotNull(boolean _notNull) { myNotNull = _notNull; }

          public boolean hasChildren() { return false; }

          /**
           * Writes only the properties that differ from their defaults. The skipped values are
           * exactly the fallbacks in importProperties, so exporting and then importing gives the
           * same state. For example, position 3, name "ID" and NotNull true produce just the
           * Position, Name and NotNull entries.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> out) {
            if (out == null) $$$reportNull$$$0(10);
            // Position 0 is the default and is never written, so it cannot be told apart from an
            // unset position.
            if (myPosition != 0) out.accept("Position", PropertyConverter.export(myPosition));
            String n = getName();
            // A null name and ModelConsts.NO_NAME are both left out; importing then restores
            // NO_NAME.
            if (n != null && !eq(n, ModelConsts.NO_NAME)) out.accept("Name", PropertyConverter.export(n));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) out.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted = isNameScripted();
            if (nameScripted) out.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) out.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            // setComment stores an empty comment as null, so an empty comment is never exported.
            if (myComment != null) out.accept("Comment", PropertyConverter.export(myComment));
            boolean _outdated = isOutdated();
            if (_outdated) out.accept("Outdated", PropertyConverter.export(_outdated));
            // NO_DATA_TYPE is the default and is omitted; importProperties puts it back when the
            // key is missing.
            if (myDataType != null && !eq(myDataType, ModelConsts.NO_DATA_TYPE)) out.accept("DataType", PropertyConverter.export(myDataType));
            if (myNotNull) out.accept("NotNull", PropertyConverter.export(myNotNull));
          }

          /**
           * Replaces the state rather than merging into it. Every property is set, and a missing
           * key resets it to its default. For example, a map holding only "Name" = "ID" leaves
           * position 0, comment null, data type NO_DATA_TYPE and every flag false.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) $$$reportNull$$$0(11);
            // All keys are read before any setter runs, so what a setter does cannot change which
            // values get imported.
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String _outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // setDataType rejects null, so the NO_DATA_TYPE fallback is required for a map that
            // has no DataType key.
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * Matched to _DEFAULTS by index. The list is alphabetical, not in the order
           * exportProperties writes, so reorder both arrays together or each property gets another
           * one's default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};

          /**
           * Defaults by index of _PROPERTIES: COMMENT null, DATA_TYPE NO_DATA_TYPE, NAME NO_NAME,
           * NAME_QUOTED to OUTDATED false, and POSITION (short)0. These are the same values
           * exportProperties skips and importProperties falls back to, so a change here must be
           * made in all three places.
           */
          static final Object[] _DEFAULTS = new Object[] {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};

          static final long _INTERNAL = 3L;

          static final BasicMetaReference<Db2MatViewColumn, ?>[] _REFERENCES = null;

          /**
           * Metadata for this column kind. It ties the class, the constructor used to create
           * instances, the property and default arrays and the _INTERNAL flags together. It has no
           * child metadata.
           */
          static BasicMetaObject<Db2MatViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN,
                                                                              Db2MatViewColumn.class,
                                                                              LightMatViewColumn::new,
                                                                              (BasicMetaProperty[])_PROPERTIES,
                                                                              (BasicMetaReference[])_REFERENCES,
                                                                              _DEFAULTS,
                                                                              _INTERNAL,
                                                                              (BasicMetaObject[])null);

          @Override
          @NotNull
          public BasicMetaObject<Db2MatViewColumn> getMetaObject() {
            BasicMetaObject<Db2MatViewColumn> basicMetaObject = META;
            if (basicMetaObject == null) $$$reportNull$$$0(12);
            return basicMetaObject;
          }
          /**
           * Turns a check code into an exception. Codes 9 to 11 are arguments and raise
           * IllegalArgumentException naming the parameter, class and method. The rest are return
           * values and raise IllegalStateException naming the class and method. Each call site
           * needs its own code with a matching case.
           */
          private static void $$$reportNull$$$0(int value) {
            Object[] args = new Object[3];
            String string;
            switch (value) {
              case 0 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getKind";
              }
              case 1 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getFamilyKinds";
              }
              case 2 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getFamilies";
              }
              // Both identity overloads report under one name, code 3 from identity() and code 6
              // from identity(boolean).
              case 3, 6 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "identity";
              }
              case 4 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getPredecessors";
              }
              case 5 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "calculateDisplayOrder";
              }
              case 7 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getDisplayName";
              }
              case 8 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getDataType";
              }
              case 9 -> {
                string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                args[0] = "dataType";
                args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
              }
              case 10 -> {
                string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                args[0] = "consumer";
                args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
              }
              case 11 -> {
                string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                args[0] = "_properties";
                args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
              }
              case 12 -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getMetaObject";
              }
              default -> {
                string = "@NotNull method %s.%s must not return null";
                args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView$LightMatViewColumn";
                args[1] = "getKind";
              }
            }
            // Only argument codes have a third format slot. For return codes args[2] stays null
            // and the two-slot message never uses it.
            switch (value) {
              case 9 -> {
                args[2] = "setDataType";
              }
              case 10 -> {
                args[2] = "exportProperties";
              }
              case 11 -> {
                args[2] = "importProperties";
              }
              default -> {

              }
            }
            String string1 = String.format(string, args);
            // The method always throws, so a check that calls it never goes on to return null.
            throw switch (value) {
              case 9, 10, 11 -> new IllegalArgumentException(string1);
              default -> new IllegalStateException(string1);
            };
          }
        }

        /**
         * The view's metadata lists column metadata as its only child kind, so columns are the
         * only nested objects a view can hold.
         */
        static BasicMetaObject<Db2MatView> META = new BasicMetaObject(ObjectKind.MAT_VIEW,
                                                                      Db2MatView.class,
                                                                      LightMatView::new,
                                                                      (BasicMetaProperty[])LightMatView._PROPERTIES,
                                                                      (BasicMetaReference[])LightMatView._REFERENCES,
                                                                      LightMatView._DEFAULTS,
                                                                      7L,
                                                                      new BasicMetaObject[] {LightMatViewColumn.META});

        @Override
        @NotNull
        public BasicMetaObject<Db2MatView> getMetaObject() {
          BasicMetaObject<Db2MatView> basicMetaObject = META;
          if (basicMetaObject == null) $$$reportNull$$$0(17);
          return basicMetaObject;
        }
        /**
         * Same scheme as in LightMatViewColumn, but with this class's own numbering. Codes 14 to
         * 16 are argument checks that raise IllegalArgumentException, and all other codes raise
         * IllegalStateException.
         */
        private static void $$$reportNull$$$0(int value) {
          Object[] args = new Object[3];
          String string;
          switch (value) {
            case 13 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getErrors";
            }
            case 14 -> {
              string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              args[0] = "errors";
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
            }
            case 15 -> {
              string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              args[0] = "consumer";
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
            }
            case 16 -> {
              string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              args[0] = "_properties";
              args[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
            }
            case 17 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getMetaObject";
            }
            case 3 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getIndices";
            }
            case 4 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getKeys";
            }
            case 5 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getForeignKeys";
            }
            case 6 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getChecks";
            }
            case 7 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getColumns";
            }
            case 1 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getFamilyKinds";
            }
            case 8, 11 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "identity";
            }
            case 9 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getPredecessors";
            }
            case 10 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "calculateDisplayOrder";
            }
            case 12 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getDisplayName";
            }
            case 2 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getFamilies";
            }
            case 0 -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getKind";
            }
            default -> {
              string = "@NotNull method %s.%s must not return null";
              args[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$LightRoot$LightSchema$LightMatView";
              args[1] = "getKind";
            }
          }
          switch (value) {
            case 14 -> {
              args[2] = "setErrors";
            }
            case 15 -> {
              args[2] = "exportProperties";
            }
            case 16 -> {
              args[2] = "importProperties";
            }
            default -> {

            }
          }
          String string1 = String.format(string, args);
          throw switch (value) {
            case 14, 15, 16 -> new IllegalArgumentException(string1);
            default -> new IllegalStateException(string1);
          };
        }
      }

      /**
       * A module reported with ObjectKind.PACKAGE. Like the column, it has no parent, parent
       * family, database or schema.
       */
      static final class LightModule extends BaseModel.LightBaseRegularNamedElement implements Db2Module {
        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind objectKind = ObjectKind.PACKAGE;
          if (objectKind == null) $$$reportNull$$$0(0);
          return objectKind;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<Db2Module> getParentFamily() {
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
         * Declares four child kinds, but getFamilies is empty and every family getter returns
         * NullFamily.INSTANCE, so no children of those kinds are held here.
         */
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> list = Arrays.asList(ObjectKind.OBJECT_TYPE, ObjectKind.VARIABLE, ObjectKind.ROUTINE, ObjectKind.EXCEPTION);
          if (list == null) $$$reportNull$$$0(1);
          return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
          if (list == null) $$$reportNull$$$0(2);
          return list;
        }

        /**
         * One shared NullFamily.INSTANCE serves every family. The raw cast lets that single
         * instance stand for each element type.
         */
        @Override
        @NotNull
        public ModNamingIdentifyingFamily<Db2ModuleDefType> getDefTypes() {
          NullFamily nullFamily = NullFamily.INSTANCE;
          if (nullFamily == null) $$$reportNull$$$0(3);
          return (ModNamingIdentifyingFamily)nullFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<Db2ModuleVariable> getVariables() {
          NullFamily nullFamily = NullFamily.INSTANCE;
          if (nullFamily == null) $$$reportNull$$$0(4);
          return (ModNamingIdentifyingFamily)nullFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<Db2ModuleRoutine> getRoutines() {
          NullFamily nullFamily = NullFamily.INSTANCE;
          if (nullFamily == null) $$$reportNull$$$0(5);
          return (ModNamingIdentifyingFamily)nullFamily;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<Db2Condition> getConditions() {
          NullFamily nullFamily = NullFamily.INSTANCE;
          if (nullFamily == null) $$$reportNull$$$0(6);
          return (ModNamingIdentifyingFamily)nullFamily;
        }

        @Override
        @Nullable
        public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }

        @Override
        @Nullable
        public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

        @Override
        @NotNull
        public String identity() {
          String string = identity(true);
          if (string == null) $$$reportNull$$$0(7);
          return string;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable<? extends BasicElement> iterable = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
          if (iterable == null) $$$reportNull$$$0(8);
          return iterable;
        }

        /**
         * Decided by Db2GeneratedModelUtil; this class keeps no flag of its own for it.
         */
        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String string = Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (string == null) $$$reportNull$$$0(9);
          return string;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String string = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          if (string == null) $$$reportNull$$$0(10);
          return string;
        }

        @NotNull
        public String getDisplayName() {
          String string = Db2GeneratedModelUtil.getDisplayName(this);
          if (string == null) $$$reportNull$$$0(11);
          return string;
        }

        @Override
        public boolean isAutoCreated() { return Db2GeneratedModelUtil.getAutoCreated(this); }
        /**
         * Starts at Long.MIN_VALUE instead of 0, so an id of 0 set later can be told apart from
         * the initial value.
         */
        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() { return myObjectId; }

        @Override
        public void setObjectId(long _objectId) { myObjectId = _objectId; }
        @Nullable
        private String myComment = null;

        @Override
        @Nullable
        public String getComment() { return myComment; }

        /**
         * An empty string is stored as null, the same as for the column comment.
         */
        @Override
        public void setComment(@Nullable String _comment) { myComment = StringUtil.nullize(_comment); }
      }
    }
  }
}

package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {

    /**
     * The property list and _DEFAULTS line up by position, so each default belongs to the property
     * at the same index. Reordering one array without the other pairs values with the wrong
     * properties.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.DEFAULT_ENGINE, LightRoot.DEFAULT_TMP_ENGINE,
      LightRoot.OUTDATED, LightRoot.SERVER_VERSION};

    static final Object[] _DEFAULTS = {
      Dbms.MYSQL, LightRoot.UNKNOWN_CASING, null, null, false, null};

    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MysqlSchema {

      static final Object[] _DEFAULTS = {
        null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements MysqlTable {

        /**
         * Builds a message and throws for a null check that fails. Cases 14 and 15 are argument
         * checks and raise IllegalArgumentException with three format arguments: the parameter
         * name, the class and the method. Every other case is a return-value check and raises
         * IllegalStateException with two arguments: the class and the method. The index must match
         * the case table here, because an index not listed reports "getKind".
         */
        private static void $$$reportNull$$$0(int i) {
          String s;
          switch (i) {
            case 14:
            case 15:
              s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              s = "@NotNull method %s.%s must not return null";
              break;
          }
          int size;
          switch (i) {
            case 14:
            case 15:
              size = 3;
              break;
            default:
              size = 2;
              break;
          }
          Object[] args = new Object[size];
          switch (i) {
            case 14:
              args[0] = "consumer";
              break;
            case 15:
              args[0] = "_properties";
              break;
            default:
              args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable";
              break;
          }
          switch (i) {
            case 1:
              args[1] = "getFamilyKinds";
              break;
            case 2:
              args[1] = "getFamilies";
              break;
            case 3:
              args[1] = "getChecks";
              break;
            case 4:
              args[1] = "getColumns";
              break;
            case 5:
              args[1] = "getIndices";
              break;
            case 6:
              args[1] = "getKeys";
              break;
            case 7:
              args[1] = "getForeignKeys";
              break;
            case 8:
              args[1] = "getTriggers";
              break;
            case 9:
            case 12:
              args[1] = "identity";
              break;
            case 10:
              args[1] = "getPredecessors";
              break;
            case 11:
              args[1] = "calculateDisplayOrder";
              break;
            case 13:
              args[1] = "getDisplayName";
              break;
            case 14:
            case 15:
              args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$LightRoot$LightSchema$LightTable";
              break;
            case 16:
              args[1] = "getMetaObject";
              break;
            default:
              args[1] = "getKind";
              break;
          }
          switch (i) {
            case 14:
              args[2] = "exportProperties";
              break;
            case 15:
              args[2] = "importProperties";
              break;
            default:
              break;
          }
          String message = String.format(s, args);
          RuntimeException e;
          switch (i) {
            case 14:
            case 15:
              e = new IllegalArgumentException(message);
              break;
            default:
              e = new IllegalStateException(message);
              break;
          }
          throw e;
        }
      }

      /**
       * A standalone view element that is not linked into a model tree. The parent, parent family,
       * database and schema are all null, and every child family is the shared empty NullFamily.
       * Because of this, callers cannot walk up from this view or down into it.
       */
      static final class LightView extends BaseModel.LightBaseRegularNamedElement
        implements MysqlView {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind kind = ObjectKind.VIEW;
          if (kind == null) $$$reportNull$$$0(0);
          return kind;
        }

        @Override
        @Nullable
        public MysqlImplModel.Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MysqlView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // The view still declares COLUMN as its only child kind, even though getColumns returns
          // the empty NullFamily. The declared kinds and the actual children can therefore differ.
          List list = Collections.singletonList(ObjectKind.COLUMN);
          if (list == null) $$$reportNull$$$0(1);
          return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List list = Collections.emptyList();
          if (list == null) $$$reportNull$$$0(2);
          return list;
        }

        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          // The shared NullFamily instance is cast to each family type that is requested, so every
          // view returns the same empty object for all of its child families.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(3);
          return (ModFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(4);
          return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(5);
          return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(6);
          return (ModNamingFamily)family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<MysqlViewColumn> getColumns() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(7);
          return (ModPositioningNamingFamily)family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        /**
         * Identity includes surrogate parts. Use identity(false) to leave them out.
         */
        @Override
        @NotNull
        public String identity() {
          String s = identity(true);
          if (s == null) $$$reportNull$$$0(8);
          return s;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
          if (predecessors == null) $$$reportNull$$$0(9);
          return predecessors;
        }

        /**
         * Returns a primitive, so the NotNull annotation adds no check here.
         */
        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          if (s == null) $$$reportNull$$$0(10);
          return s;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String s = MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          if (s == null) $$$reportNull$$$0(11);
          return s;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) $$$reportNull$$$0(12);
          return displayName;
        }

        @Override
        @Nullable
        public String getComment() {
          return MysqlGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          MysqlGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          List errors = MysqlGeneratedModelUtil.getErrors(this);
          if (errors == null) $$$reportNull$$$0(13);
          return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          // A null list is rejected here before the util receives it.
          if (errors == null) $$$reportNull$$$0(14);
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * A convenience overload that wraps the array as a fixed-size list view and hands it to
         * the list setter. An empty call passes an empty list.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {
          return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MysqlGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * The source text length is held on the element itself rather than in the shared util. It
         * starts at 0, which is also the value that export omits.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        /**
         * The system flag is held locally and starts as false. Export writes it only when it is
         * true.
         */
        private boolean mySystem = false;

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        @Nullable
        private String myDefiner = null;

        @Override
        @Nullable
        public String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          // Stores an empty string as null, which keeps "no definer" to a single representation
          // for export and for the null check in getDefiner callers.
          myDefiner = StringUtil.nullize(definer);
        }

        /**
         * A view of this kind never has children, which matches the empty families above.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only the properties that differ from their defaults: a name other than NO_NAME,
         * flags that are true, a non-zero source text length and a non-null definer. A view that
         * has only defaults sends nothing to the consumer. importProperties fills the omitted keys
         * back in with those same defaults.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          if (consumer == null) $$$reportNull$$$0(15);
          String name = getName();
          // A missing name and the NO_NAME placeholder are both left out. On import the missing
          // "Name" key becomes NO_NAME again.
          if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = mySystem;
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          String definer = myDefiner;
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
        }

        /**
         * Rebuilds every stored property from a name-to-text map and is the inverse of
         * exportProperties. A key that is absent resets its property to the same default that
         * export leaves out, so an element that is exported and then imported ends up with the
         * same values, and so does an element that is imported into again.
         */
        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          if (_properties == null) $$$reportNull$$$0(16);
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");
          String definer = _properties.get("Definer");
          // Every setter runs, even when its key is absent, so values left over from before the
          // import never survive it.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // A "SourceTextLength" that is present goes through importInt. An absent one gives 0,
          // which matches the field's initial value and the value export skips.
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          // An absent "Definer" gives null. setDefiner also turns an empty string into null, so an
          // empty definer is never stored and is never exported.
          setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
        }

        /**
         * Kept in alphabetical order, and _DEFAULTS below follows the same positions. For example,
         * index 1 is NAME with default NO_NAME, and index 6 is SOURCE_TEXT_LENGTH with default 0.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightView.DEFINER, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED,
          LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SOURCE_TEXT_LENGTH, LightView.SYSTEM};

        /**
         * These defaults must agree with the values that exportProperties skips and that
         * importProperties falls back to. Otherwise an element would not come back unchanged after
         * being written and read again.
         */
        static final Object[] _DEFAULTS = {
          null, ModelConsts.NO_NAME, false, false, false, false, 0, false};

        /**
         * A fixed internal marker for this element type. Its meaning is defined by the code that
         * reads it.
         */
        static final long _INTERNAL = 7L;

        static final BasicMetaReference<MysqlView, ?>[] _REFERENCES = null;
      }
    }
  }

}

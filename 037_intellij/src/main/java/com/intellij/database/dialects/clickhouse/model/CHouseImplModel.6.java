package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("all")
public final class CHouseImplModel extends BaseModel implements CHouseModel {
  /**
   * The root meta is built from LightRoot.META, so creating this model meta triggers
   * initialisation of the root class.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements CHouseRoot {

    /**
     * These are paired by index with _DEFAULTS: DBMS defaults to CLICKHOUSE, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.CLICKHOUSE, false, null};
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CHouseSchema {
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<CHouseSchema, ?>[] _REFERENCES = null;

      static final class LightMatView extends BaseModel.LightBaseRegularNamedElement implements CHouseMatView {
        static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        static final BasicMetaReference<CHouseMatView, ?>[] _REFERENCES = null;

        /**
         * This is built from the static arrays above, so it must be declared after them. The child
         * meta objects are listed here in the order given.
         */
        static BasicMetaObject<CHouseMatView> META = new BasicMetaObject<>(ObjectKind.MAT_VIEW, CHouseMatView.class, LightMatView::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 6L, LightMatViewColumn.META);

        @NotNull
        @Override
        public BasicMetaObject<CHouseMatView> getMetaObject() {
          BasicMetaObject<CHouseMatView> object = META;
          if (object == null) $$$reportNull$$$0(17);
          return object;
        }

        private static void $$$reportNull$$$0(int i) {
          String s;
          switch (i) {
            case 14:
            case 15:
            case 16:
              s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
            default:
              s = "@NotNull method %s.%s must not return null";
              break;
          }
          int i1;
          switch (i) {
            case 14:
            case 15:
            case 16:
              i1 = 3;
              break;
            default:
              i1 = 2;
              break;
          }
          Object[] os = new Object[i1];
          switch (i) {
            case 14:
              os[0] = "errors";
              break;
            case 15:
              os[0] = "consumer";
              break;
            case 16:
              os[0] = "_properties";
              break;
            // For return-value codes the first slot is the class name, and the second slot holds
            // the method name.
            default:
              os[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightSchema$LightMatView";
              break;
          }
          switch (i) {
            case 1:
              os[1] = "getFamilyKinds";
              break;
            case 2:
              os[1] = "getFamilies";
              break;
            case 3:
              os[1] = "getIndices";
              break;
            case 4:
              os[1] = "getKeys";
              break;
            case 5:
              os[1] = "getForeignKeys";
              break;
            case 6:
              os[1] = "getChecks";
              break;
            case 7:
              os[1] = "getColumns";
              break;
            case 8:
            case 11:
              os[1] = "identity";
              break;
            case 9:
              os[1] = "getPredecessors";
              break;
            case 10:
              os[1] = "calculateDisplayOrder";
              break;
            case 12:
              os[1] = "getDisplayName";
              break;
            case 13:
              os[1] = "getErrors";
              break;
            case 14:
            case 15:
            case 16:
              os[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightSchema$LightMatView";
              break;
            case 17:
              os[1] = "getMetaObject";
              break;
            default:
              os[1] = "getKind";
              break;
          }
          switch (i) {
            case 14:
              os[2] = "setErrors";
              break;
            case 15:
              os[2] = "exportProperties";
              break;
            case 16:
              os[2] = "importProperties";
              break;
            default:
              break;
          }
          String s1 = String.format(s, os);
          RuntimeException e;
          switch (i) {
            case 14:
            case 15:
            case 16:
              e = new IllegalArgumentException(s1);
              break;
            default:
              e = new IllegalStateException(s1);
              break;
          }
          throw e;
        }
      }

      /**
       * The meta for LightTable, LightView and LightMatView is passed as child metas. This creates
       * a dependency on those classes being initialised when LightSchema's meta is created.
       */
      static BasicMetaObject<CHouseSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, CHouseSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451L, LightTable.META, LightView.META, LightMatView.META);

      @NotNull
      @Override
      public BasicMetaObject<CHouseSchema> getMetaObject() {
        BasicMetaObject<CHouseSchema> object = META;
        if (object == null) $$$reportNull$$$0(13);
        return object;
      }

      /**
       * Same scheme as the nested helper, with its own codes: 11 and 12 are null arguments, and
       * the rest are null returns.
       */
      private static void $$$reportNull$$$0(int i) {
        String s;
        switch (i) {
          case 11:
          case 12:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        int i1;
        switch (i) {
          case 11:
          case 12:
            i1 = 3;
            break;
          default:
            i1 = 2;
            break;
        }
        Object[] os = new Object[i1];
        switch (i) {
          case 11:
            os[0] = "consumer";
            break;
          case 12:
            os[0] = "_properties";
            break;
          default:
            os[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightSchema";
            break;
        }
        switch (i) {
          case 1:
            os[1] = "getFamilyKinds";
            break;
          case 2:
            os[1] = "getFamilies";
            break;
          case 3:
            os[1] = "getTables";
            break;
          case 4:
            os[1] = "getViews";
            break;
          case 5:
            os[1] = "getMatViews";
            break;
          case 6:
          case 9:
            os[1] = "identity";
            break;
          case 7:
            os[1] = "getPredecessors";
            break;
          case 8:
            os[1] = "calculateDisplayOrder";
            break;
          case 10:
            os[1] = "getDisplayName";
            break;
          case 11:
          case 12:
            os[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightSchema";
            break;
          case 13:
            os[1] = "getMetaObject";
            break;
          default:
            os[1] = "getKind";
            break;
        }
        switch (i) {
          case 11:
            os[2] = "exportProperties";
            break;
          case 12:
            os[2] = "importProperties";
            break;
          default:
            break;
        }
        String s1 = String.format(s, os);
        RuntimeException e;
        switch (i) {
          case 11:
          case 12:
            e = new IllegalArgumentException(s1);
            break;
          default:
            e = new IllegalStateException(s1);
            break;
        }
        throw e;
      }
    }

    /**
     * This routine element has no parent, database, schema or child families. All of those
     * accessors return null or empty, and hasChildren is false.
     */
    static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements CHouseRoutine {
      @NotNull
      @Override
      public ObjectKind getKind() {
        ObjectKind kind = ObjectKind.ROUTINE;
        if (kind == null) $$$reportNull$$$0(0);
        return kind;
      }

      /**
       * It is null here, so callers walking up from a routine must handle the absence of a parent.
       */
      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<CHouseRoutine> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      @NotNull
      @Override
      public List<ObjectKind> getFamilyKinds() {
        // ARGUMENT is listed as a family kind, yet getFamilies returns an empty list and
        // getArguments returns NullFamily. Callers should not expect the two to align.
        List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
        if (list == null) $$$reportNull$$$0(1);
        return list;
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(2);
        return list;
      }

      /**
       * NullFamily is shared and stands in for an empty argument list. The raw cast is needed
       * because it is not declared with the argument type.
       */
      @NotNull
      @Override
      public ModPositioningNamingFamily<CHouseArgument> getArguments() {
        BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
        if (family == null) $$$reportNull$$$0(3);
        return (ModPositioningNamingFamily)family;
      }

      @Nullable
      @Override
      public String getRealName() {
        return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      /**
       * This delegates with includingSurrogate set to true, so the default identity includes
       * surrogate parts.
       */
      @NotNull
      @Override
      public String identity() {
        String s = identity(true);
        if (s == null) $$$reportNull$$$0(4);
        return s;
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        JBIterable predecessors = CHouseGeneratedModelUtil.getPredecessors((BasicElement)this);
        if (predecessors == null) $$$reportNull$$$0(5);
        return predecessors;
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return CHouseGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        String s = CHouseGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
        if (s == null) $$$reportNull$$$0(6);
        return s;
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        String s = CHouseGeneratedModelUtil.identity(this, includingSurrogate);
        if (s == null) $$$reportNull$$$0(7);
        return s;
      }

      @NotNull
      public String getDisplayName() {
        String displayName = CHouseGeneratedModelUtil.getDisplayName(this);
        if (displayName == null) $$$reportNull$$$0(8);
        return displayName;
      }

      @Nullable
      @Override
      public String getComment() {
        return CHouseGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        CHouseGeneratedModelUtil.setComment(this, comment);
      }

      /**
       * This always reports FUNCTION, whatever was passed to setRoutineKind.
       */
      @NotNull
      @Override
      public DasRoutine.Kind getRoutineKind() {
        DasRoutine.Kind kind = DasRoutine.Kind.FUNCTION;
        if (kind == null) $$$reportNull$$$0(9);
        return kind;
      }

      // ClickHouse routines are always functions; the requested kind is ignored
      @Override
      public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
        if (routineKind == null) $$$reportNull$$$0(10);
      }

      @Override
      public boolean isDeterministic() {
        return CHouseGeneratedModelUtil.isDeterministic(this);
      }

      @Override
      public void setDeterministic(boolean deterministic) {
        CHouseGeneratedModelUtil.setDeterministic(this, deterministic);
      }

      @Override
      public boolean isInvalid() {
        return CHouseGeneratedModelUtil.isInvalid(this);
      }

      @Override
      public void setInvalid(boolean invalid) {
        CHouseGeneratedModelUtil.setInvalid(this, invalid);
      }

      @Override
      public boolean isObfuscated() {
        return CHouseGeneratedModelUtil.isObfuscated(this);
      }

      @Override
      public void setObfuscated(boolean obfuscated) {
        CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
      }

      @Override
      public boolean isWithDebugInfo() {
        return CHouseGeneratedModelUtil.isWithDebugInfo(this);
      }

      @Override
      public void setWithDebugInfo(boolean withDebugInfo) {
        CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
      }

      @NotNull
      @Override
      public List<SourceError> getErrors() {
        List errors = CHouseGeneratedModelUtil.getErrors(this);
        if (errors == null) $$$reportNull$$$0(11);
        return errors;
      }

      @Override
      public void setErrors(@NotNull List<SourceError> errors) {
        if (errors == null) $$$reportNull$$$0(12);
        CHouseGeneratedModelUtil.setErrors(this, errors);
      }

      /**
       * This varargs overload wraps the array with Arrays.asList and passes it to the checked list
       * overload, so the same null-argument check applies.
       */
      public void setErrors(SourceError... errors) {
        setErrors(Arrays.asList(errors));
      }

      @Override
      public boolean isAutoCreated() {
        return CHouseGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Kept in this object rather than delegated to CHouseGeneratedModelUtil. It is exported and
       * imported directly through the field.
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
       * Stored locally like mySourceTextLength, and it defaults to false to match _DEFAULTS.
       */
      private boolean myAggregate = false;

      @Override
      public boolean isAggregate() {
        return myAggregate;
      }

      @Override
      public void setAggregate(boolean aggregate) {
        myAggregate = aggregate;
      }

      public boolean hasChildren() { return false; }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(13);
        String name = getName();
        // Only non-default values are written. A routine with no name, all flags false and length
        // 0 exports nothing, and importProperties restores exactly that state from an empty map.
        if (name != null && !CHouseImplModel.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int sourceTextLength = mySourceTextLength;
        // Zero is the default, so it is omitted. For example, a length of 120 exports as
        // "SourceTextLength", while 0 produces no entry.
        if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
        boolean aggregate = myAggregate;
        if (aggregate) consumer.accept("Aggregate", PropertyConverter.export(aggregate));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) $$$reportNull$$$0(14);
        // Every key is read up front. A key missing from the map resets its property to the
        // default rather than keeping the current value, so an import always replaces all seven
        // properties.
        String name = _properties.get("Name"), nameSurrogate = _properties.get("NameSurrogate"), nameScripted = _properties.get("NameScripted"), nameQuoted = _properties.get("NameQuoted"), outdated = _properties.get("Outdated"), sourceTextLength = _properties.get("SourceTextLength"), aggregate = _properties.get("Aggregate");
        // A missing name becomes NO_NAME, the same sentinel exportProperties skips. This means a
        // nameless routine survives an export and import round trip unchanged.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
        setAggregate(aggregate != null ? PropertyConverter.importBoolean(aggregate) : false);
      }

      /**
       * Order must match _DEFAULTS index by index: AGGREGATE pairs with false, NAME with NO_NAME,
       * and SOURCE_TEXT_LENGTH with 0. Reordering one array without the other gives a property the
       * wrong default.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoutine.AGGREGATE, LightRoutine.NAME, LightRoutine.NAME_QUOTED, LightRoutine.NAME_SCRIPTED, LightRoutine.NAME_SURROGATE, LightRoutine.OUTDATED, LightRoutine.SOURCE_TEXT_LENGTH};
      /**
       * Defaults mirror the fallbacks used in importProperties, so a property absent from the map
       * and a property never set end up with the same value.
       */
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, 0};
      static final long _INTERNAL = 3L;
      static final BasicMetaReference<CHouseRoutine, ?>[] _REFERENCES = null;
    }
  }
}

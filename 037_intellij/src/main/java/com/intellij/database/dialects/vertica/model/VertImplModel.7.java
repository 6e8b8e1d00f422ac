package com.intellij.database.dialects.vertica.model;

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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Vertica model whose elements are the nested Light* classes. In each class, _DEFAULTS pairs with
 * _PROPERTIES by position, so both arrays must keep the same length and order.
 */
public final class VertImplModel extends BaseModel implements VertModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements VertRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};

    /**
     * Root defaults by position: DBMS is Vertica, OUTDATED is false, and SERVER_VERSION has none
     * (null).
     */
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null};

    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements VertDatabase {
      /**
       * Long.MIN_VALUE marks an object id that was never set. The same sentinel appears in each
       * _DEFAULTS array at the OBJECT_ID position.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};

      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements VertSchema {
        private long myObjectId = Long.MIN_VALUE;
        @Nullable
        private String myComment = null;

        static final Object[] _DEFAULTS = {
          null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false};

        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements VertTable {
          private long myObjectId = Long.MIN_VALUE;
          @Nullable
          private String myComment = null;

          static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};

          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;

          /**
           * Check-constraint element. It stores object id, comment, column names and predicate
           * itself, and delegates every other attribute to VertGeneratedModelUtil.
           */
          static final class LightCheck extends BaseModel.LightBaseRegularNamedElement implements VertCheck {
            private long myObjectId = Long.MIN_VALUE;

            @Nullable
            private String myComment = null;

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @Nullable
            private String myPredicate = null;

            /**
             * Properties are listed in name order. Any property added here needs its default
             * inserted at the same index in _DEFAULTS below.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, PREDICATE};

            /**
             * For example, index 0 (COL_NAMES) defaults to an empty list, index 6 (OBJECT_ID) to
             * Long.MIN_VALUE and index 8 (PREDICATE) to null.
             */
            static final Object[] _DEFAULTS = {
              Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null};

            static final long _INTERNAL = 6L;

            static final BasicMetaReference<VertCheck, ?>[] _REFERENCES = null;

            /**
             * No child meta objects are passed, so a check has no child families. This agrees with
             * the empty getFamilyKinds, getFamilies and hasChildren results.
             */
            static BasicMetaObject<VertCheck> META = new BasicMetaObject<>(
              ObjectKind.CHECK, VertCheck.class, LightCheck::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null
            );

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.CHECK;
            }

            /**
             * This light element keeps no parent link. getParent, getParentFamily, getDatabase,
             * getSchema_2 and getSchema all return null, so callers must handle null.
             */
            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<VertCheck> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema_2() {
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

            @Nullable
            @Override
            public String getRealName() {
              return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            @NotNull
            public String identity() {
              // The no-argument form always includes the surrogate part of the identity.
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicCheck) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return VertGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              VertGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isDeferrable() {
              return VertGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              VertGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return VertGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable final String comment) {
              // nullize turns an empty comment into null, so "" and null are stored alike and
              // neither is exported.
              myComment = StringUtil.nullize(comment);
            }

            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable final List<String> colNames) {
              // Copies into an immutable list, so later changes to the caller's list do not show
              // here and the getter's result cannot be modified. A null list becomes an empty
              // list. Guava's copyOf throws NullPointerException on a null element.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            public void setColNames(final String... colNames) {
              // Varargs convenience. It goes through the list setter, so the same copy and null
              // rules apply.
              setColNames(Arrays.asList(colNames));
            }

            @Override
            @Nullable
            public String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable final String predicate) {
              // As with the comment, an empty predicate is stored as null and is then skipped on
              // export.
              myPredicate = StringUtil.nullize(predicate);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults. Each key must match the one read
             * back in importProperties.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
              // Example: a check with an unset id, name "c1", no comment and columns ["a"] emits
              // only Name and ColNames.
              long objectId = myObjectId;
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
              String name = getName();
              // NO_NAME is the default name, so it is treated as absent.
              if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              String comment = myComment;
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              List<String> colNames = myColNames;
              // An empty column list is the default and is never written.
              if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              String predicate = myPredicate;
              if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
            }

            /**
             * Replaces every property rather than merging. A key missing from the map resets its
             * field to the default, so values from an earlier state do not survive an import.
             * Exporting and then importing gives back the same state.
             */
            @Override
            public void importProperties(@NotNull final Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String colNames = _properties.get("ColNames");
              String predicate = _properties.get("Predicate");
              // The absent object id falls back to the same sentinel that export skips.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              // Imports go through the setters, so empty strings become null and lists are copied
              // as on a direct set.
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            @NotNull
            @Override
            public BasicMetaObject<VertCheck> getMetaObject() {
              return META;
            }

            @Override
            public BasicSchema getSchema() {
              // Same result as getSchema_2, which is null for this element.
              return getSchema_2();
            }
          }

          /**
           * Projection element. It stores object id, comment, source text length and the
           * super-projection flag itself, and delegates the rest to VertGeneratedModelUtil.
           */
          static final class LightProjection extends BaseModel.LightBaseRegularNamedElement implements VertProjection {
            private long myObjectId = Long.MIN_VALUE;

            @Nullable
            private String myComment = null;

            private int mySourceTextLength = 0;

            private boolean mySuperProjection = false;

            /**
             * Same ordering rule as for checks. SOURCE_TEXT_LENGTH (index 7) defaults to 0 and
             * SUPER_PROJECTION (index 8) to false.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH, SUPER_PROJECTION};

            static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};

            static final long _INTERNAL = 14L;

            static final BasicMetaReference<VertProjection, ?>[] _REFERENCES = null;

            /**
             * Unlike a check, a projection declares LightProjectionColumn.META as its only child
             * meta object.
             */
            static BasicMetaObject<VertProjection> META = new BasicMetaObject<>(
              ObjectKind.PROJECTION, VertProjection.class, LightProjection::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL,
              new BasicMetaObject<?>[]{LightProjectionColumn.META}
            );

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.PROJECTION;
            }

            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<VertProjection> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public VertSchema getSchema_2() {
              return null;
            }

            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              // COLUMN is the one family kind a projection reports.
              return Collections.singletonList(ObjectKind.COLUMN);
            }

            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @NotNull
            @Override
            public ModPositioningNamingFamily<VertProjectionColumn> getColumns() {
              // The shared NullFamily singleton stands in for the column family here. The raw cast
              // is needed to return it under the projection-column family type.
              return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
            }

            @Nullable
            @Override
            public String getRealName() {
              return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            @NotNull
            public String identity() {
              return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isInvalid() {
              return VertGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              VertGeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
              return VertGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              VertGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isWithDebugInfo() {
              return VertGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @NotNull
            @Override
            public List<SourceError> getErrors() {
              return VertGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull final List<SourceError> errors) {
              VertGeneratedModelUtil.setErrors(this, errors);
            }

            public void setErrors(final SourceError... errors) {
              // Varargs convenience that passes a fixed-size list view of the array to the list
              // form.
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable final String comment) {
              // Empty comments are stored as null, matching the null default in _DEFAULTS.
              myComment = StringUtil.nullize(comment);
            }
          }
        }
      }
    }
  }
}

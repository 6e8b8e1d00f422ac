package com.intellij.database.dialects.h2.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements H2Root {
    /**
     * As in the nested types, each property here pairs by index with its entry in _DEFAULTS: DBMS
     * defaults to H2, OUTDATED to false, SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.H2, false, null};
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements H2Database {
      /**
       * _DEFAULTS below is indexed in the same order as this array. CURRENT gets false and NAME
       * gets NO_NAME.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements H2Schema {
        static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements H2Table {
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, false};
          static final BasicMetaReference<H2Table, ?>[] _REFERENCES = null;

          static final class LightIndex extends LightBaseRegularNamedElement implements H2Index {
            /**
             * The kind is fixed as INDEX, in agreement with the ObjectKind passed to META below.
             */
            @NotNull
            @Override
            public ObjectKind getKind() {
              ObjectKind kind = ObjectKind.INDEX;
              return kind;
            }

            /**
             * In this element the parent, parent family, database and schema accessors all return
             * null, so callers have to handle a null result from any of them.
             */
            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<H2Index> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public H2Schema getSchema() {
              return null;
            }

            /**
             * An index holds no child families, which is consistent with hasChildren returning
             * false.
             */
            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              List list = Collections.emptyList();
              return list;
            }

            @NotNull
            @Override
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              List list = Collections.emptyList();
              return list;
            }

            @Nullable
            @Override
            public String getRealName() {
              return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            @Override
            public String identity() {
              // The plain identity includes the surrogate part, the same as calling
              // identity(true).
              String s = identity(true);
              return s;
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              Iterable predecessors = H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
              return predecessors;
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return H2GeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              String s = H2GeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
              return s;
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              String s = H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
              return s;
            }

            @NotNull
            public String getDisplayName() {
              String displayName = H2GeneratedModelUtil.getDisplayName(this);
              return displayName;
            }

            @Nullable
            @Override
            public String getCondition() {
              return H2GeneratedModelUtil.getCondition((BasicIndex) this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              H2GeneratedModelUtil.setCondition(this, condition);
            }

            @Override
            public boolean isClustering() {
              return H2GeneratedModelUtil.isClustering(this);
            }

            @Override
            public void setClustering(boolean clustering) {
              H2GeneratedModelUtil.setClustering(this, clustering);
            }

            @Override
            public boolean isFunctionBased() {
              return H2GeneratedModelUtil.isFunctionBased(this);
            }

            @Override
            public void setFunctionBased(boolean functionBased) {
              H2GeneratedModelUtil.setFunctionBased(this, functionBased);
            }

            @Override
            public boolean isInvalid() {
              return H2GeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              H2GeneratedModelUtil.setInvalid(this, invalid);
            }

            @Override
            public boolean isObfuscated() {
              return H2GeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              H2GeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isWithDebugInfo() {
              return H2GeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              H2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @NotNull
            @Override
            public List<SourceError> getErrors() {
              List errors = H2GeneratedModelUtil.getErrors(this);
              return errors;
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
              H2GeneratedModelUtil.setErrors(this, errors);
            }

            /**
             * Varargs convenience that goes through the list setter.
             */
            public void setErrors(SourceError... errors) {
              setErrors(Arrays.asList(errors));
            }

            /**
             * The object id starts unset, and the exporter treats this sentinel as "no id".
             */
            private long myObjectId = Long.MIN_VALUE;

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Empty comments are stored as null, so exportProperties only has to test for null
              // and never writes an empty Comment.
              myComment = StringUtil.nullize(comment);
            }

            private int mySourceTextLength = 0;

            @Override
            public int getSourceTextLength() {
              return mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(int sourceTextLength) {
              mySourceTextLength = sourceTextLength;
            }

            @NotNull
            private List<String> myColNames = Collections.emptyList();

            @NotNull
            @Override
            public List<String> getColNames() {
              List myColNames = this.myColNames;
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The list is copied into an immutable list, so later changes to the caller's list
              // do not reach this index and callers cannot change the returned list. A null
              // argument becomes the empty list, which keeps the @NotNull getter true.
              // ImmutableList.copyOf rejects null elements.
              myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
            }

            /**
             * Varargs convenience; a call with no arguments stores the empty list.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            @NotNull
            private Set<String> myReverseColNames = Collections.emptySet();

            @NotNull
            @Override
            public Set<String> getReverseColNames() {
              Set myReverseColNames = this.myReverseColNames;
              return myReverseColNames;
            }

            @Override
            public void setReverseColNames(@Nullable Set<String> reverseColNames) {
              // The same rule as for column names: an immutable copy, null becomes the empty set,
              // and null elements are rejected by ImmutableSet.copyOf. Duplicate names collapse
              // into one.
              Set<String> x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
              myReverseColNames = x;
            }

            private boolean myUnique = false;

            @Override
            public boolean isUnique() {
              return myUnique;
            }

            @Override
            public void setUnique(boolean unique) {
              myUnique = unique;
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

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written, so an index with everything
             * at default exports nothing. importProperties restores each missing key to the same
             * default, which makes export followed by import reproduce the element.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              // Long.MIN_VALUE marks an unset object id, matching the field initializer and the
              // import fallback, so a real id equal to Long.MIN_VALUE would never be exported.
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
              String name = getName();
              // NO_NAME is the default name, so it is left out like every other default, as is a
              // null name.
              if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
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
              int sourceTextLength = mySourceTextLength;
              if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              List<String> colNames = myColNames;
              // Empty collections are the defaults and are skipped, in the same way as the false
              // booleans around them.
              if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              Set<String> reverseColNames = myReverseColNames;
              if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
              boolean unique = myUnique;
              if (unique) consumer.accept("Unique", PropertyConverter.export(unique));
              boolean autoCreated = myAutoCreated;
              if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
            }

            /**
             * Every property is reset, not only those present in the map: a key that is absent
             * puts the field back to its default rather than keeping the current value. An empty
             * map therefore clears the element to all defaults.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // All keys are read before any setter runs, so the order of the setters below does
              // not depend on the map.
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String sourceTextLength = _properties.get("SourceTextLength");
              String colNames = _properties.get("ColNames");
              String reverseColNames = _properties.get("ReverseColNames");
              String unique = _properties.get("Unique");
              String autoCreated = _properties.get("AutoCreated");
              // The fallbacks here must match _DEFAULTS and the skip conditions in
              // exportProperties, or a value omitted on export comes back different on import.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              // setComment turns an empty string into null, so an empty comment read here ends up
              // the same as a missing one.
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A zero length is never exported, so zero and an absent key both import as 0.
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
              setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
              setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_CREATED, COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, REVERSE_COL_NAMES, SOURCE_TEXT_LENGTH, UNIQUE};
            /**
             * Defaults line up by position with _PROPERTIES, which is sorted by name: AUTO_CREATED
             * false, COL_NAMES empty list, COMMENT null, NAME NO_NAME, and so on through UNIQUE
             * false. Adding or reordering a property means moving its default to the same index,
             * or every later default shifts onto the wrong property.
             */
            static final Object[] _DEFAULTS = {false, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, Collections.emptySet(), 0, false};
            static final long _INTERNAL = 2074L;
            static final BasicMetaReference<H2Index, ?>[] _REFERENCES = null;
            /**
             * The element factory is LightIndex::new and the object list is null, because an index
             * has no child object kinds. _PROPERTIES, _DEFAULTS and _INTERNAL are handed over as
             * they are, so the two arrays must stay the same length and in the same order.
             */
            static BasicMetaObject<H2Index> META = new BasicMetaObject(ObjectKind.INDEX, H2Index.class, LightIndex::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

            @NotNull
            @Override
            public BasicMetaObject<H2Index> getMetaObject() {
              BasicMetaObject object = META;
              return object;
            }
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.maria.model;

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
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {
  public final static BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends LightBaseRoot implements MariaRoot {
    /**
     * Properties and defaults pair by position, so DEFAULT_CASING defaults to UNKNOWN_CASING and
     * OUTDATED to false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.DEFAULT_CASING,
      LightRoot.DEFAULT_ENGINE, LightRoot.DEFAULT_TMP_ENGINE, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.MARIA, LightRoot.UNKNOWN_CASING, null, null, false, null};
    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MariaSchema {
      /**
       * These defaults pair by position with this element's property list; the order must match
       * it.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false,
        false};
      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements MariaTable {
        static final BasicMetaProperty<?>[] _PROPERTIES = {LightTable.COLLATION, LightTable.COMMENT,
          LightTable.ENGINE, LightTable.NAME, LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED,
          LightTable.NAME_SURROGATE, LightTable.OUTDATED, LightTable.SYSTEM};
        /**
         * Pairs by position with _PROPERTIES above: COLLATION, COMMENT and ENGINE default to null,
         * NAME to NO_NAME, and the five flags to false.
         */
        static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false,
          false};
        static final BasicMetaReference<MariaTable, ?>[] _REFERENCES = null;

        static final class LightIndex extends LightBaseRegularNamedElement implements MariaIndex {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          /**
           * This element is not attached to a table or family, so parent, family, database and
           * schema lookups all return null.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MariaIndex> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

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
            return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          /**
           * Annotating a primitive boolean with NotNull has no effect; the value can never be
           * null.
           */
          @Override
          public @NotNull boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getCondition() {
            return MariaGeneratedModelUtil.getCondition((BasicIndex) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MariaGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isClustering() {
            return MariaGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            MariaGeneratedModelUtil.setClustering(this, clustering);
          }

          public boolean isFunctionBased() {
            return MariaGeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean functionBased) {
            MariaGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Comment and type are stored already nullized, so export can test them against null
           * alone.
           */
          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Blank input is stored as null, so an empty comment is neither exported nor returned
            // as "".
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied into an immutable list, so later changes to the caller's list do
            // not reach this index and the getter's result cannot be modified. A null argument
            // stores an empty list. Guava's copyOf rejects null elements.
            this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Varargs form; passing no arguments stores an empty list.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          private @NotNull Set<String> myReverseColNames = Collections.emptySet();

          @Override
          public @NotNull Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            // Copied into an immutable set; duplicates collapse, null stores an empty set, and
            // null elements are rejected by Guava.
            this.myReverseColNames = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
          }

          private boolean myUnique = false;

          @Override
          public boolean isUnique() {
            return myUnique;
          }

          @Override
          public void setUnique(boolean unique) {
            this.myUnique = unique;
          }

          private @Nullable String myType = null;

          @Override
          public @Nullable String getType() {
            return myType;
          }

          @Override
          public void setType(@Nullable String type) {
            this.myType = StringUtil.nullize(type);
          }

          /**
           * Indexes have no child families, matching the empty lists returned by getFamilyKinds
           * and getFamilies.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // The NO_NAME placeholder is left out of the export, so an unnamed index writes no
            // Name entry and import restores NO_NAME from its absence.
            if (name != null && !MariaImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Boolean flags are written only when true, and absent keys import as false, so a
            // false flag and a missing flag round-trip to the same state.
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
            String comment = this.myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            // An empty column list is not exported; import turns a missing ColNames key back into
            // an empty list, never null.
            List<String> colNames = this.myColNames;
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            Set<String> reverseColNames = this.myReverseColNames;
            if (!reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            }
            boolean unique = this.myUnique;
            if (unique) {
              consumer.accept("Unique", PropertyConverter.export(unique));
            }
            String type = this.myType;
            if (type != null) {
              consumer.accept("Type", PropertyConverter.export(type));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String reverseColNames = _properties.get("ReverseColNames");
            String unique = _properties.get("Unique");
            String type = _properties.get("Type");
            // Every property is set, not only those present in the map, so importing fully
            // overwrites the element; an empty map resets it to the values in _DEFAULTS.
            this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A comment or type exported as an empty string comes back as null, because the
            // setters nullize it.
            this.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            this.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            this.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            this.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            this.setType(type != null ? PropertyConverter.importString(type) : null);
          }

          /**
           * These three arrays are read together by position: _DEFAULTS[i] is the default of
           * _PROPERTIES[i], e.g. index 0 pairs COL_NAMES with an empty list and index 9 pairs
           * UNIQUE with false. Reordering one array without the other mismatches defaults.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, LightBaseRegularNamedElement.NAME, NAME_QUOTED,
            NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, TYPE, UNIQUE};
          static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false,
            Collections.emptySet(), null, false};
          static final BasicMetaReference<MariaIndex, ?>[] _REFERENCES = null;
          static final long _INTERNAL = 8L;
          /**
           * The metaobject builds new instances through LightIndex::new and hands them this
           * index's property order, defaults and references.
           */
          static BasicMetaObject<MariaIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, MariaIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);

          @Override
          public @NotNull BasicMetaObject<MariaIndex> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}

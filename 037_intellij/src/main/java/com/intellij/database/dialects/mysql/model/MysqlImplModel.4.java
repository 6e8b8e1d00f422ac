package com.intellij.database.dialects.mysql.model;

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

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * Meta model for the MySQL dialect, rooted at LightRoot.META and exposed through the MysqlModel
   * interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META, MysqlModel.class);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {

    /**
     * Root defaults follow this order by position: DBMS defaults to MYSQL, casing to
     * UNKNOWN_CASING, and OUTDATED to false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED, SERVER_VERSION, };
    static final Object[] _DEFAULTS = {Dbms.MYSQL, UNKNOWN_CASING, null, null, false, null, };
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MysqlSchema {
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false, };
      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements MysqlTable {

        /**
         * Table defaults line up by position with these properties; NAME defaults to
         * ModelConsts.NO_NAME.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {COLLATION, COMMENT, ENGINE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, };
        static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false, false, };
        static final BasicMetaReference<MysqlTable, ?>[] _REFERENCES = null;

        static final class LightIndex extends LightBaseRegularNamedElement implements MysqlIndex {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MysqlIndex> getParentFamily() {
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
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getCondition() {
            return MysqlGeneratedModelUtil.getCondition((BasicIndex) this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MysqlGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isClustering() {
            return MysqlGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            MysqlGeneratedModelUtil.setClustering(this, clustering);
          }

          public boolean isFunctionBased() {
            return MysqlGeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean functionBased) {
            MysqlGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty strings are stored as null, so "" and null give the same state, and neither
            // one is exported.
            myComment = StringUtil.nullize(comment);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // The list is copied, so later changes to the caller's list do not reach this index.
            // Passing null gives an empty list, so getColNames never returns null.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Varargs convenience: setColNames("a", "b") stores the immutable list [a, b].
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
            // The set is copied the same way as the column names; null becomes an empty set.
            // Iteration order follows the order of the set passed in.
            Set<String> copy = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.emptySet();
            myReverseColNames = copy;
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

          private @Nullable String myType = null;

          @Override
          public @Nullable String getType() {
            return myType;
          }

          @Override
          public void setType(@Nullable String type) {
            // Like the comment, an empty type is stored as null and left out of exportProperties.
            myType = StringUtil.nullize(type);
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name;
            // A name equal to ModelConsts.NO_NAME is not written, so importProperties sees a
            // missing "Name" key and restores NO_NAME. An export followed by an import keeps the
            // name either way.
            if ((name = getName()) != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameSurrogate;
            // Boolean flags are exported only when true. A missing key on import means false, so
            // only set flags show up in the output.
            if (nameSurrogate = isNameSurrogate())
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean nameScripted;
            if (nameScripted = isNameScripted()) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameQuoted;
            if (nameQuoted = isNameQuoted()) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            String comment;
            if ((comment = myComment) != null) consumer.accept("Comment", PropertyConverter.export(comment));
            boolean outdated;
            if (outdated = isOutdated()) consumer.accept("Outdated", PropertyConverter.export(outdated));
            List<String> colNames;
            // Empty column lists and sets are left out rather than written as empty values. Import
            // turns a missing key back into an empty collection.
            if (!(colNames = myColNames).isEmpty())
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            Set<String> reverseColNames;
            if (!(reverseColNames = myReverseColNames).isEmpty())
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            boolean unique;
            if (unique = myUnique) consumer.accept("Unique", PropertyConverter.export(unique));
            String type;
            if ((type = myType) != null) consumer.accept("Type", PropertyConverter.export(type));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // All keys are read before any setter runs, so the map is only read here. Every
            // property is then assigned, and one missing from the map falls back to the default in
            // _DEFAULTS rather than keeping its previous value.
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
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A comment that imports as an empty string becomes null through setComment, matching
            // the null default.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            setType(type != null ? PropertyConverter.importString(type) : null);
          }

          /**
           * Properties are listed in alphabetical order of their constant names, not in the order
           * exportProperties writes them.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, TYPE, UNIQUE, };
          /**
           * Each default must line up by position with the _PROPERTIES entry above it, so reorder
           * both arrays together. The export and import methods below use the same values: a
           * property equal to its default is left out on export and restored on import.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), null, false, };
          /**
           * The internal mask is passed to the meta object next to the property table; its meaning
           * is not defined here, so keep it as it is when properties are added or reordered.
           */
          static final long _INTERNAL = 8L;
          static final BasicMetaReference<MysqlIndex, ?>[] _REFERENCES = null;
          /**
           * Registers LightIndex::new as the factory for ObjectKind.INDEX with the property,
           * reference and default tables above. The reference table is null because an index here
           * holds no references.
           */
          static BasicMetaObject<MysqlIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, MysqlIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<MysqlIndex> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}

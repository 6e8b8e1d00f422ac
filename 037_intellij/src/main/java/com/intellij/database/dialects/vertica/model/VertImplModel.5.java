package com.intellij.database.dialects.vertica.model;

import com.google.common.collect.ImmutableList;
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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class VertImplModel extends BaseModel implements VertModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends LightBaseRoot implements VertRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[] {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Positional defaults for _PROPERTIES above: DBMS is Vertica, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final Object[] _DEFAULTS = new Object[] {Dbms.VERTICA, false, null};
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements VertDatabase {
      static final Object[] _DEFAULTS = new Object[] {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements VertSchema {
        static final Object[] _DEFAULTS = new Object[] {null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false};
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements VertTable {
          static final Object[] _DEFAULTS = new Object[] {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;

          static final class LightIndex extends LightBaseRegularNamedElement implements VertIndex {
            /**
             * Long.MIN_VALUE means the id is not set. An actual id of Long.MIN_VALUE would be
             * dropped on export and read back as unset.
             */
            private long myObjectId = Long.MIN_VALUE;
            private @Nullable String myComment = null;
            private @NotNull List<String> myColNames = Collections.emptyList();
            private @Nullable String myTokenizer = null;
            private @Nullable String myStemmer = null;

            /**
             * Property list kept in sorted order; _DEFAULTS below is matched to it by position, so
             * a property added here needs its default inserted at the same index there.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, STEMMER, TOKENIZER};
            /**
             * Defaults line up with _PROPERTIES, so COL_NAMES is an empty list, OBJECT_ID is
             * Long.MIN_VALUE, and TOKENIZER, the last entry, is null. These are also the values
             * exportProperties leaves out and importProperties restores.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, null};
            static final long _INTERNAL = 12L;
            static final BasicMetaReference<VertIndex, ?>[] _REFERENCES = null;

            @NotNull public ObjectKind getKind() {
              return ObjectKind.INDEX;
            }

            /**
             * This light index has no links up the tree: the parent, database and schema getters
             * all return null, and getSchema delegates to getSchema_2, so it returns null too.
             */
            @Nullable public Table getParent() {
              return null;
            }

            @Nullable public ModNamingIdentifyingFamily<VertIndex> getParentFamily() {
              return null;
            }

            @Override public BasicDatabase getDatabase() {
              return null;
            }

            @Override public VertSchema getSchema_2() {
              return null;
            }

            /**
             * An index holds no child families, which matches hasChildren returning false.
             */
            @NotNull public List<ObjectKind> getFamilyKinds() {
              return Collections.emptyList();
            }

            @NotNull public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              return Collections.emptyList();
            }

            @Nullable public String getRealName() {
              return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable public String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull public String identity() {
              // The default identity includes the surrogate part.
              return identity(true);
            }

            @NotNull public Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicColumniation) this);
            }

            @NotNull public boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @NotNull public Set<String> getReverseColNames() {
              return VertGeneratedModelUtil.getReverseColNames(this);
            }

            public void setReverseColNames(@NotNull Set<String> reverseColNames) {
              VertGeneratedModelUtil.setReverseColNames(this, reverseColNames);
            }

            @Nullable public String getCondition() {
              return VertGeneratedModelUtil.getCondition((BasicIndex) this);
            }

            public void setCondition(@Nullable String condition) {
              VertGeneratedModelUtil.setCondition(this, condition);
            }

            public boolean isUnique() {
              return VertGeneratedModelUtil.isUnique(this);
            }

            public void setUnique(boolean unique) {
              VertGeneratedModelUtil.setUnique(this, unique);
            }

            public boolean isClustering() {
              return VertGeneratedModelUtil.isClustering(this);
            }

            public void setClustering(boolean clustering) {
              VertGeneratedModelUtil.setClustering(this, clustering);
            }

            public boolean isFunctionBased() {
              return VertGeneratedModelUtil.isFunctionBased(this);
            }

            public void setFunctionBased(boolean functionBased) {
              VertGeneratedModelUtil.setFunctionBased(this, functionBased);
            }

            @Override public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
            }

            public long getObjectId() {
              return myObjectId;
            }

            public void setObjectId(long objectId) {
              myObjectId = objectId;
            }

            @Nullable public String getComment() {
              return myComment;
            }

            public void setComment(@Nullable String comment) {
              // nullize turns an empty string into null. The comment then equals its default and
              // is not exported, and the tokenizer and stemmer setters behave the same way.
              myComment = StringUtil.nullize(comment);
            }

            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            public void setColNames(@Nullable List<String> colNames) {
              // A null list becomes the empty default. Any other list is copied into an immutable
              // list, so later changes to the caller's list do not reach this index, and
              // getColNames hands out a list that cannot be modified. A null element makes
              // ImmutableList.copyOf throw.
              myColNames = colNames == null ? Collections.emptyList() : ImmutableList.copyOf(colNames);
            }

            public void setColNames(String... colNames) {
              // Arrays.asList only wraps the array, but the overload above copies it, so later
              // writes into the array are not seen.
              setColNames(Arrays.asList(colNames));
            }

            @Override public @Nullable String getTokenizer() {
              return myTokenizer;
            }

            @Override public void setTokenizer(@Nullable String tokenizer) {
              myTokenizer = StringUtil.nullize(tokenizer);
            }

            @Override public @Nullable String getStemmer() {
              return myStemmer;
            }

            @Override public void setStemmer(@Nullable String stemmer) {
              myStemmer = StringUtil.nullize(stemmer);
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from the defaults in _DEFAULTS, so a freshly created
             * index exports nothing. The key strings must match the ones read in importProperties
             * exactly.
             */
            @Override public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              long objectId = myObjectId;
              // The unset sentinel is not written, so no ObjectId key appears and import falls
              // back to Long.MIN_VALUE.
              if (objectId != Long.MIN_VALUE) _consumer.accept("ObjectId", PropertyConverter.export(objectId));
              String name = getName();
              // NO_NAME is the default name, so it is skipped the same way a null name is.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              String comment = myComment;
              if (comment != null) _consumer.accept("Comment", PropertyConverter.export(comment));
              boolean outdated = isOutdated();
              if (outdated) _consumer.accept("Outdated", PropertyConverter.export(outdated));
              List<String> colNames = myColNames;
              // An empty list is the default and is not exported, so after import an empty list
              // comes back.
              if (!colNames.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              String tokenizer = myTokenizer;
              if (tokenizer != null) _consumer.accept("Tokenizer", PropertyConverter.export(tokenizer));
              String stemmer = myStemmer;
              if (stemmer != null) _consumer.accept("Stemmer", PropertyConverter.export(stemmer));
            }

            /**
             * Every property is assigned, and an absent key resets that property to its default.
             * Importing therefore replaces the whole state instead of merging into it.
             */
            @Override public void importProperties(@NotNull Map<String, String> _properties) {
              final String _objectId = _properties.get("ObjectId");
              final String _name = _properties.get("Name");
              final String _nameSurrogate = _properties.get("NameSurrogate");
              final String _nameScripted = _properties.get("NameScripted");
              final String _nameQuoted = _properties.get("NameQuoted");
              final String _comment = _properties.get("Comment");
              final String _outdated = _properties.get("Outdated");
              final String _colNames = _properties.get("ColNames");
              final String _tokenizer = _properties.get("Tokenizer");
              final String _stemmer = _properties.get("Stemmer");
              setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
              setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
              setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
              setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
              setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
              setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
              setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.emptyList());
              setTokenizer(_tokenizer != null ? PropertyConverter.importString(_tokenizer) : null);
              setStemmer(_stemmer != null ? PropertyConverter.importString(_stemmer) : null);
            }

            @NotNull public BasicMetaObject<VertIndex> getMetaObject() {
              return META;
            }

            @Override public BasicSchema getSchema() {
              return getSchema_2();
            }

            /**
             * Keep this below _PROPERTIES, _REFERENCES and _DEFAULTS, because static initializers
             * run in textual order and moving it up would hand null arrays to the meta object.
             * LightIndex::new is the factory for fresh instances, and the null at the end means an
             * index has no child meta objects.
             */
            static BasicMetaObject<VertIndex> META = new BasicMetaObject(ObjectKind.INDEX, VertIndex.class, LightIndex::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.generic.model;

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

public final class GenericImplModel extends BaseModel implements GenericModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.UNKNOWN, LightRoot.META, GenericModel.class);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    /**
     * Root properties in the same order as _DEFAULTS on the next line: DBMS defaults to
     * Dbms.UNKNOWN and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.UNKNOWN, UNKNOWN_CASING, false, (String)null};
    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements GenericDatabase {

      static final Object[] _DEFAULTS = {(String)null, false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements GenericSchema {

        static final Object[] _DEFAULTS = {(String)null, false, (BasicDatabase)null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements GenericTable {

          /**
           * Positional pair with _DEFAULTS below; COMMENT defaults to null and NAME to NO_NAME.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, TEMPORARY};
          static final Object[] _DEFAULTS = {(String)null, ModelConsts.NO_NAME, false, false, false, false, false};
          static final BasicMetaReference<GenericTable, ?>[] _REFERENCES = null;

          static final class LightIndex extends LightBaseRegularNamedElement implements GenericIndex {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.INDEX;
            }
            @Override
            public @Nullable Table getParent() {
              return null;
            }
            @Override
            public @Nullable ModNamingFamily<GenericIndex> getParentFamily() {
              return null;
            }
            @Override
            public BasicDatabase getDatabase() {
              return null;
            }
            @Override
            public GenericSchema getSchema() {
              return null;
            }
            @Override
            public @NotNull List<ObjectKind> getFamilyKinds() {
              //noinspection ConstantConditions
              return Collections.<ObjectKind>emptyList();
            }
            @Override
            public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
              //noinspection ConstantConditions
              return Collections.emptyList();
            }
            @Override
            public @Nullable String getRealName() {
              return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }
            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }
            @NotNull
            @Override
            public String identity() {
              // Delegates to identity(boolean) with true.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
            }

            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return GenericGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
            }

            public @NotNull String identity(boolean x) {
              return GenericGeneratedModelUtil.identity((BasicElement)this, x);
            }

            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public @Nullable String getCondition() {
              return GenericGeneratedModelUtil.getCondition((BasicIndex)this);
            }

            @Override
            public void setCondition(@Nullable String x) {
              GenericGeneratedModelUtil.setCondition(this, x);
            }

            @Override
            public boolean isClustering() {
              return GenericGeneratedModelUtil.isClustering(this);
            }

            @Override
            public void setClustering(boolean x) {
              GenericGeneratedModelUtil.setClustering(this, x);
            }

            public boolean isFunctionBased() {
              return GenericGeneratedModelUtil.isFunctionBased(this);
            }

            public void setFunctionBased(boolean x) {
              GenericGeneratedModelUtil.setFunctionBased(this, x);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() {
              return myComment;
            }
            @Override
            public void setComment(final @Nullable String x) {
              // Empty text is normalized to null, so getComment never returns an empty string and
              // exportProperties can test for null alone.
              myComment = StringUtil.nullize(x);
            }

            private @NotNull List<String> myColNames = Collections.emptyList();
            @Override
            public @NotNull List<String> getColNames() {
              //noinspection ConstantConditions
              return myColNames;
            }
            @Override
            public void setColNames(final @Nullable List<String> x) {
              // A null list becomes the empty list, keeping the @NotNull getter valid; a non-null
              // list is copied into an immutable list, so later changes by the caller are not seen
              // and getColNames cannot be modified. Guava's copyOf rejects null elements with an
              // exception.
              myColNames = x != null? ImmutableList.copyOf(x) : Collections.emptyList();
            }
            /**
             * Varargs convenience; with no arguments it stores an empty list.
             */
            public void setColNames(String... x) {
              this.setColNames(Arrays.asList(x));
            }

            private @NotNull Set<String> myReverseColNames = Collections.emptySet();
            @Override
            public @NotNull Set<String> getReverseColNames() {
              //noinspection ConstantConditions
              return myReverseColNames;
            }
            @Override
            public void setReverseColNames(final @Nullable Set<String> x) {
              // Same rule as setColNames: null becomes the empty set, otherwise an immutable copy,
              // in which duplicates collapse and null elements are rejected.
              myReverseColNames = x != null? ImmutableSet.copyOf(x) : Collections.emptySet();
            }

            private boolean myUnique = false;
            @Override
            public boolean isUnique() {
              return myUnique;
            }
            @Override
            public void setUnique(final boolean x) {
              myUnique = x;
            }
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults: a NO_NAME name, false flags, a
             * null comment and empty column collections are skipped. importProperties restores
             * exactly those defaults for absent keys, so an export followed by an import yields
             * the same state.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              String name = getName();
              // A missing name and the NO_NAME placeholder are both left out; importProperties
              // turns an absent "Name" back into NO_NAME.
              if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              boolean nameScripted = isNameScripted();
              if (nameScripted) {
                _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              String comment = myComment;
              if (comment != null) {
                _consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                _consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              List<String> colNames = myColNames;
              if (!colNames.isEmpty()) {
                _consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              Set<String> reverseColNames = myReverseColNames;
              if (!reverseColNames.isEmpty()) {
                _consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
              }
              boolean unique = myUnique;
              if (unique) {
                _consumer.accept("Unique", PropertyConverter.export(unique));
              }
            }

            @Override
            public void importProperties(@NotNull Map<String, String> props) {
              String name = props.get("Name");
              String nameSurrogate = props.get("NameSurrogate");
              String nameScripted = props.get("NameScripted");
              String nameQuoted = props.get("NameQuoted");
              String comment = props.get("Comment");
              String outdated = props.get("Outdated");
              String colNames = props.get("ColNames");
              String reverseColNames = props.get("ReverseColNames");
              String unique = props.get("Unique");

              // Keys match the names written by exportProperties; renaming one on either side
              // breaks round-tripping for that property.
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              // Goes through setComment, so an empty string from the map is stored as null and
              // will not be exported again.
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.<String>emptyList());
              setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.<String>emptySet());
              setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            }


            /**
             * Property metadata for index elements, listed alphabetically; _DEFAULTS below is read
             * position by position against this array, so inserting, removing or reordering an
             * entry here requires the same change there.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES =
              {COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, UNIQUE};
            /**
             * One default per entry of _PROPERTIES in the same order, e.g. position 0 is the empty
             * list for COL_NAMES and position 7 the empty set for REVERSE_COL_NAMES; these match
             * the values the fields start with and the values importProperties falls back to.
             */
            static final Object[] _DEFAULTS =
              {Collections.<String>emptyList(), (String)null, ModelConsts.NO_NAME, false, false, false, false, Collections.<String>emptySet(), false};
            /**
             * Passed as the internal-flags argument of the BasicMetaObject built below.
             */
            static final long _INTERNAL = 4L;
            static final BasicMetaReference<GenericIndex, ?>[] _REFERENCES = null;
            /**
             * Meta description that ties ObjectKind.INDEX to this class, created through
             * LightIndex::new, together with the property, reference and default arrays above;
             * getMetaObject returns this shared instance.
             */
            static BasicMetaObject<GenericIndex> META =
              new BasicMetaObject<GenericIndex>(ObjectKind.INDEX, GenericIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, null);
            @Override
            public @NotNull BasicMetaObject<GenericIndex> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }

}

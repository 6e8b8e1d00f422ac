package com.intellij.database.dialects.derby.model;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  public static final BasicMetaModel META;

  static {
    META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);
  }

  /**
   * Root of the lightweight Derby model. Its _PROPERTIES and _DEFAULTS arrays run in parallel, so
   * DBMS defaults to DERBY, OUTDATED to false and SERVER_VERSION to null.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements DerbyRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements DerbySchema {
      /**
       * Defaults for the schema's properties, taken slot by slot in the order of that type's
       * property array.
       */
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements DerbyTable {

        static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY};
        static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, false, false};
        static final BasicMetaReference<DerbyTable, ?>[] _REFERENCES = null;

        static final class LightIndex extends BaseModel.LightBaseRegularNamedElement implements DerbyIndex {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.INDEX;
          }

          /**
           * Returns null, like the database and schema getters below, so callers cannot navigate
           * upward from this element.
           */
          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<DerbyIndex> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            return null;
          }

          /**
           * No child families, which agrees with hasChildren always returning false.
           */
          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @Nullable
          public String getRealName() {
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * The default identity includes the surrogate flag; call identity(false) to leave it
           * out.
           */
          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String _comment) {
            DerbyGeneratedModelUtil.setComment(this, _comment);
          }

          @Override
          @Nullable
          public String getCondition() {
            return DerbyGeneratedModelUtil.getCondition((BasicIndex) this);
          }

          @Override
          public void setCondition(@Nullable String _condition) {
            DerbyGeneratedModelUtil.setCondition(this, _condition);
          }

          @Override
          public boolean isClustering() {
            return DerbyGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean _clustering) {
            DerbyGeneratedModelUtil.setClustering(this, _clustering);
          }

          public boolean isFunctionBased() {
            return DerbyGeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean _functionBased) {
            DerbyGeneratedModelUtil.setFunctionBased(this, _functionBased);
          }


          @Override
          public boolean isAutoCreated() {
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> _colNames) {
            // Stores an immutable copy, so later changes to the caller's list never reach this
            // index and getColNames can hand out the field directly. Null becomes an empty list,
            // keeping the @NotNull contract of the getter.
            this.myColNames = _colNames != null ? ImmutableList.copyOf(_colNames) : Collections.emptyList();
          }

          /**
           * Varargs form; an empty call clears the column names the same way as passing null to
           * the list form.
           */
          public void setColNames(String... _colNames) {
            setColNames(Arrays.asList(_colNames));
          }
          @NotNull
          private Set<String> myReverseColNames = Collections.emptySet();

          @Override
          @NotNull
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> _reverseColNames) {
            // Same rule as for column names: immutable copy, and null becomes an empty set.
            // ImmutableSet keeps the first-seen order and drops duplicates.
            final Set<String> x = _reverseColNames != null ? ImmutableSet.copyOf(_reverseColNames) : Collections.emptySet();
            myReverseColNames = x;
          }

          private boolean myUnique = false;

          @Override
          public boolean isUnique() {
            return myUnique;
          }

          @Override
          public void setUnique(boolean _unique) {
            this.myUnique = _unique;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults in _DEFAULTS, so a freshly created
           * index exports nothing. importProperties relies on this by restoring the default for
           * every missing key.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> _consumer) {
            {
              String _value = getName();
              // A name equal to NO_NAME counts as unset and is left out, matching the NO_NAME
              // default that import applies when the key is absent.
              if (_value != null && !DerbyImplModel.eq(_value, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameSurrogate();
              if (_value) _consumer.accept("NameSurrogate", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameScripted();
              if (_value) _consumer.accept("NameScripted", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameQuoted();
              if (_value) _consumer.accept("NameQuoted", PropertyConverter.export(_value));
            }
            {
              boolean _value = isOutdated();
              if (_value) _consumer.accept("Outdated", PropertyConverter.export(_value));
            }
            {
              // Reads the fields directly, which are never null because the setters swap null for
              // an empty collection.
              List<String> _value = this.myColNames;
              if (!_value.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(_value));
            }
            {
              Set<String> _value = this.myReverseColNames;
              if (!_value.isEmpty()) _consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(_value));
            }
            {
              boolean _value = this.myUnique;
              if (_value) _consumer.accept("Unique", PropertyConverter.export(_value));
            }
          }

          /**
           * Every property is reset, not only those present in the map: a missing key restores the
           * default, so importing into a reused index drops values from an earlier state. Keys
           * must match the strings written by exportProperties.
           */
          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            String Name = _properties.get("Name");
            String NameSurrogate = _properties.get("NameSurrogate");
            String NameScripted = _properties.get("NameScripted");
            String NameQuoted = _properties.get("NameQuoted");
            String Outdated = _properties.get("Outdated");
            String ColNames = _properties.get("ColNames");
            String ReverseColNames = _properties.get("ReverseColNames");
            String Unique = _properties.get("Unique");
            setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
            setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
            setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
            setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
            setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
            // Goes through setColNames, so the imported list is copied into an immutable list like
            // any other assignment.
            setColNames(ColNames != null ? PropertyConverter.importListOfString(ColNames) : Collections.emptyList());
            setReverseColNames(ReverseColNames != null ? PropertyConverter.importSetOfString(ReverseColNames) : Collections.emptySet());
            setUnique(Unique != null ? PropertyConverter.importBoolean(Unique) : false);
          }

          /**
           * Properties are listed in alphabetical order of their names, not in export order;
           * _DEFAULTS below follows this same order, so adding or moving a property means moving
           * its default to the same slot.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, UNIQUE};
          /**
           * Defaults for the properties above, slot by slot: empty list for COL_NAMES, NO_NAME for
           * NAME, false for the four name and outdated flags, empty set for REVERSE_COL_NAMES,
           * false for UNIQUE.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), false};
          /**
           * Bit mask passed straight to the meta object; only the third bit is set here.
           */
          static final long _INTERNAL = 0x0000000000000004L;
          static final BasicMetaReference<DerbyIndex, ?>[] _REFERENCES = null;
          static BasicMetaObject<DerbyIndex> META = new BasicMetaObject<DerbyIndex>(ObjectKind.INDEX, DerbyIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<DerbyIndex> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.derby.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);


  static final class LightRoot extends LightBaseRoot implements DerbyRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * The root defaults line up with _PROPERTIES: DBMS is DERBY, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final Object[] _DEFAULTS = {Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements DerbySchema {
      static final Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements DerbyTable {
        static final BasicMetaProperty<?>[] _PROPERTIES = {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY};
        /**
         * The table defaults line up one-for-one with the seven entries of _PROPERTIES above.
         */
        static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, false, false};
        static final BasicMetaReference<DerbyTable, ?>[] _REFERENCES = null;

        static final class LightKey extends LightBaseRegularNamedElement implements DerbyKey {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.KEY;
          }

          @Nullable
          @Override
          public Table getParent() {
            // This light key reports no parent, family, database or schema, so callers walking up
            // the tree stop here.
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<DerbyKey> getParentFamily() {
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

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // No child families exist on a key, so both family lists are always empty.
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Nullable
          @Override
          public String getRealName() { return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);}

          @Nullable
          @Override
          public String getNaturalName() { return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);}
          @NotNull
          @Override
          public String identity() { return identity(true);}

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Nullable
          @Override
          public String getUnderlyingIndexName() {
            return DerbyGeneratedModelUtil.getUnderlyingIndexName(this);
          }

          @Override
          public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
            DerbyGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
          }

          @Override
          public boolean isDisabled() {
            return DerbyGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            DerbyGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            return DerbyGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            DerbyGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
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
          public void setColNames(@Nullable List<String> colNames) {
            // A null list is stored as the empty list, and any other list is copied into an
            // immutable one, so later changes to the caller's list never reach this key and
            // getColNames never returns null.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          @Override
          public void setColNames(String... colNames) {
            // The varargs form goes through the list setter, so it gets the same copy; passing no
            // arguments leaves an empty column list.
            setColNames(Arrays.asList(colNames));
          }

          private boolean myPrimary = false;
          @Override
          public boolean isPrimary() {
            return myPrimary;
          }

          @Override
          public void setPrimary(boolean primary) {
            myPrimary = primary;
          }

          @Override
          @Nullable
          public BasicModIndex getUnderlyingIndex() {
            // Always null, even when getUnderlyingIndexName returns a name; only the name is kept.
            return null;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // A name equal to ModelConsts.NO_NAME is the default and is not written out;
            // importProperties restores that default when "Name" is absent, so the two sides stay
            // in step.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Each flag is exported only when true, since false is the default that import falls
            // back to when a key is missing.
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
            boolean outdated = this.isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            List<String> colNames = myColNames;
            // An empty column list is left out of the export; on import a missing "ColNames" entry
            // yields an empty list again.
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            boolean primary = myPrimary;
            if (primary) {
              consumer.accept("Primary", PropertyConverter.export(primary));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String primary = _properties.get("Primary");
            // All values are read from the map before any setter runs, so the order of the setters
            // below does not change which strings are read.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
          }

          /**
           * Properties are listed in alphabetical order, and _DEFAULTS below must keep the same
           * order entry for entry: COL_NAMES takes the empty list, NAME takes NO_NAME, and the
           * five flags take false.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PRIMARY};
          static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, false};
          static final long _INTERNAL = 2L;
          static final BasicMetaReference<DerbyKey, ?>[] _REFERENCES = {UNDERLYING_INDEX_REF};
          /**
           * The meta object builds new keys through LightKey::new and passes no child meta
           * objects, which matches hasChildren returning false.
           */
          static BasicMetaObject<DerbyKey> META = new BasicMetaObject<>(KEY, DerbyKey.class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<DerbyKey> getMetaObject() {
            return META;
          }
        }

      }

    }

  }

}

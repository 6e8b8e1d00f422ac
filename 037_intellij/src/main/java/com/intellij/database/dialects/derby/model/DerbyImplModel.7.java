package com.intellij.database.dialects.derby.model;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UnusedDeclaration", "FieldAccessedSynchronizedAndUnsynchronized"})
public final class DerbyImplModel extends BaseModel implements DerbyModel {

  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  static final class LightRoot extends LightBaseRoot implements DerbyRoot {
    /**
     * Root properties line up by position with _DEFAULTS: DBMS defaults to Derby, OUTDATED to
     * false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.DERBY, false, null};
    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements DerbySchema {
      /**
       * The positions in this array correspond to the schema property list, so an entry added on
       * one side must be added at the same index on the other.
       */
      static final Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements DerbyTable {
        /**
         * Property order here must stay aligned with the defaults array on the next line, one
         * entry each.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM,
          TEMPORARY};
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, false, false};
        static final BasicMetaReference<DerbyTable, ?>[] _REFERENCES = null;

        static final class LightCheck extends LightBaseRegularNamedElement implements DerbyCheck {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.CHECK;
          }

          /**
           * A lightweight check is not linked into a tree, so parent, parent family, database and
           * schema all return null.
           */
          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<DerbyCheck> getParentFamily() {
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
           * A check owns no child families, so both the kind list and the family list are empty.
           */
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
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          public @NotNull String identity() {
            // The default identity includes the surrogate part; call identity(false) to leave it
            // out.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation)this);
          }

          public @NotNull String calculateDisplayOrder() {
             return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            DerbyGeneratedModelUtil.setComment(this, comment);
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
            // Reads the auto-created state through the getter-style helper; this element has no
            // setter for it.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // A null list is stored as the empty list and any other list is copied into an
            // immutable one, so later changes to the caller's list never reach this check and the
            // getter never returns null.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          /**
           * Varargs form; it goes through the list setter, so the values are copied the same way.
           */
          public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
          }

          private @Nullable String myPredicate = null;

          @Override
          public @Nullable String getPredicate() {
            return myPredicate;
          }

          @Override
          public void setPredicate(@Nullable String predicate) {
            // Blank input is stored as null, so an empty predicate and a missing one are the same
            // state and export skips both.
            myPredicate = StringUtil.nullize(predicate);
          }

          @Override
          public boolean isElementSurrogate() {
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }


          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Only values that differ from the defaults in _DEFAULTS are written, and
            // importProperties falls back to those same defaults for absent keys, so an export
            // followed by an import reproduces the element.
            final String name = getName();
            // The NO_NAME placeholder counts as no name and is not exported; on import a missing
            // "Name" becomes NO_NAME again.
            if (name != null && !eq(name, ModelConsts.NO_NAME))
              consumer.accept("Name", PropertyConverter.export(name));
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate)
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            final boolean nameScripted = isNameScripted();
            if (nameScripted)
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted)
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            final boolean outdated = isOutdated();
            if (outdated)
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            final List<String> colNames = this.myColNames;
            if (!colNames.isEmpty())
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            final String predicate = this.myPredicate;
            if (predicate != null)
              consumer.accept("Predicate", PropertyConverter.export(predicate));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String colNames = _properties.get("ColNames");
            final String predicate = _properties.get("Predicate");
            // Every property is reset, not only the ones present: a key missing from the map
            // restores its default, so importing onto a used element leaves no stale values
            // behind.
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // An absent "ColNames" key gives an empty list, the same value export skips, so an
            // empty column list survives a round trip.
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * The order of this array must match _DEFAULTS below position by position: COL_NAMES
           * defaults to the empty list, NAME to NO_NAME, the four flags to false and PREDICATE to
           * null.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
            OUTDATED, PREDICATE};
          static final Object[] _DEFAULTS = new Object[]{Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, null};
          /**
           * Passed to the meta object as this kind's internal flag set; bit 1 is set and the other
           * bits are clear.
           */
          static final long _INTERNAL = 1L << 1;
          static final BasicMetaReference<DerbyCheck, ?>[] _REFERENCES = null;
          /**
           * The constructor reference lets the meta model create new checks; there are no
           * references and no child meta objects, matching hasChildren returning false.
           */
          static BasicMetaObject<DerbyCheck> META = new BasicMetaObject<>(ObjectKind.CHECK, DerbyCheck.class, LightCheck::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

          @Override
          public @NotNull BasicMetaObject<DerbyCheck> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}

package com.intellij.database.dialects.db2.model;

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
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends LightBaseRoot implements Db2Root {
    /**
     * _DEFAULTS pairs with these properties by position: DBMS is DB2_LUW, OUTDATED is false and
     * SERVER_VERSION is null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.DB2_LUW, false, null};
    /**
     * Null means this kind declares no references, as with the other _REFERENCES fields here.
     */
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;
    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;
      static final class LightTable extends LightBaseRegularNamedElement implements Db2Table {
        static final Object[] _DEFAULTS = {null, Collections.emptyList(), false, null, ModelConsts.NO_NAME, false, false, false, false, -1, null, null, false, false};
        static final BasicMetaReference<Db2Table, ?>[] _REFERENCES = null;
        static final class LightCheck extends LightBaseRegularNamedElement implements Db2Check {
          @NotNull @Override
          public ObjectKind getKind() { return ObjectKind.CHECK; }
          /**
           * This light check is not attached to a tree. Parent, parent family, database and schema
           * are all null, and it has no child families.
           */
          @Nullable @Override
          public Table getParent() { return null; }
          @Nullable @Override
          public ModNamingFamily<Db2Check> getParentFamily() { return null; }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public Db2Schema getSchema() { return null; }
          @NotNull @Override
          public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
          @NotNull @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          @Nullable @Override
          public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Nullable @Override
          public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          @NotNull @Override
          public String identity() { return identity(true); }
          /**
           * The cast selects the BasicColumniation overload of getPredecessors, as the view's cast
           * selects the BasicElement one.
           */
          @NotNull @Override
          public Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicColumniation) this); }
          @NotNull @Override
          public boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
          /**
           * The cast to BasicCheck selects the check-specific overload.
           */
          @NotNull
          public String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicCheck) this); }
          @NotNull
          public String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          @NotNull
          public String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }
          @Override
          public boolean isDisabled() { return Db2GeneratedModelUtil.isDisabled(this); }
          @Override
          public void setDisabled(boolean disabled) { Db2GeneratedModelUtil.setDisabled(this, disabled); }
          @Override
          public boolean isDeferrable() { return Db2GeneratedModelUtil.isDeferrable(this); }
          @Override
          public void setDeferrable(boolean deferrable) { Db2GeneratedModelUtil.setDeferrable(this, deferrable); }
          @Override
          public boolean isInitiallyDeferred() { return Db2GeneratedModelUtil.isInitiallyDeferred(this); }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }
          @Nullable private String myComment = null;
          @Nullable @Override
          public String getComment() { return myComment; }
          /**
           * StringUtil.nullize stores an empty comment as null. exportProperties then skips it,
           * and the getter never returns an empty string.
           */
          @Override
          public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }
          @NotNull private List<String> myColNames = Collections.emptyList();
          @NotNull @Override
          public List<String> getColNames() { return myColNames; }
          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // A null list is stored as an empty list, so getColNames never returns null. Any other
            // list is copied into an ImmutableList, so later changes to the caller's list do not
            // show here and the returned list cannot be modified. Guava's copyOf throws on null
            // elements.
            myColNames = colNames == null ? Collections.emptyList() : ImmutableList.copyOf(colNames);
          }
          /**
           * Arrays.asList only wraps the array; the copy in the other overload keeps later writes
           * to the array from reaching this field.
           */
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }
          @Nullable private String myPredicate = null;
          @Nullable @Override
          public String getPredicate() { return myPredicate; }
          /**
           * Same normalisation as the comment: an empty predicate becomes null and is not
           * exported.
           */
          @Override
          public void setPredicate(@Nullable String predicate) { myPredicate = StringUtil.nullize(predicate); }
          private boolean myAutoCreated = false;
          @Override
          public boolean isAutoCreated() { return myAutoCreated; }
          @Override
          public void setAutoCreated(boolean autoCreated) { myAutoCreated = autoCreated; }

          /**
           * A check never holds children, which matches the empty family lists above.
           */
          public boolean hasChildren() { return false; }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _name = getName();
            if (_name != null && !((Db2ImplModel.eq(_name, ModelConsts.NO_NAME)))) _consumer.accept("Name", PropertyConverter.export(_name));
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            String _comment = myComment;
            if (_comment != null) _consumer.accept("Comment", PropertyConverter.export(_comment));
            boolean _outdated = isOutdated();
            if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));
            List<String> _colNames = myColNames;
            if (!_colNames.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(_colNames));
            String _predicate = myPredicate;
            if (_predicate != null) _consumer.accept("Predicate", PropertyConverter.export(_predicate));
            boolean _autoCreated = myAutoCreated;
            if (_autoCreated) _consumer.accept("AutoCreated", PropertyConverter.export(_autoCreated));
          }

          @Override
          public void importProperties(@NotNull Map<String,String>_properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _comment = _properties.get("Comment");
            String _outdated = _properties.get("Outdated");
            String _colNames = _properties.get("ColNames");
            String _predicate = _properties.get("Predicate");
            String _autoCreated = _properties.get("AutoCreated");
            // Mirrors the export rule that a NO_NAME name is never written. An absent "Name" key
            // restores NO_NAME, not null.
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            // An absent key gives an empty list, which setColNames stores as it is, matching the
            // export rule that skips empty lists.
            setColNames(_colNames != null ? PropertyConverter.importListOfString(_colNames) : Collections.<String>emptyList());
            setPredicate(_predicate != null ? PropertyConverter.importString(_predicate) : null);
            setAutoCreated(_autoCreated != null ? PropertyConverter.importBoolean(_autoCreated) : false);
          }
          /**
           * Properties are listed alphabetically, and _DEFAULTS below pairs with them by position.
           * For example, entry 0 is AUTO_CREATED with false and entry 3 is NAME with NO_NAME.
           * Adding or reordering a property means changing both arrays together.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_CREATED, COL_NAMES, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PREDICATE};
          static final Object[] _DEFAULTS = {false, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, null};
          /**
           * The same literal is passed as the flags argument of META below.
           */
          static final long _INTERNAL = 258L;
          static final BasicMetaReference<Db2Check, ?>[] _REFERENCES = null;
          static BasicMetaObject<Db2Check> META = new BasicMetaObject(ObjectKind.CHECK, Db2Check.class, LightCheck::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 258L, (BasicMetaObject[]) null);
          @NotNull
          @Override
          public BasicMetaObject<Db2Check> getMetaObject() { return META; }
        }
        /**
         * The last argument lists the child kinds a table can hold, in this order: trigger, table
         * column, index, key, foreign key, check. Reading LightCheck.META here initialises that
         * nested class first.
         */
        static BasicMetaObject<Db2Table> META = new BasicMetaObject(ObjectKind.TABLE, Db2Table.class, LightTable::new, (BasicMetaProperty[]) LightTable._PROPERTIES, (BasicMetaReference[]) LightTable._REFERENCES, LightTable._DEFAULTS, 34L,
          new BasicMetaObject[]{LightTrigger.META, LightTableColumn.META, LightIndex.META, LightKey.META, LightForeignKey.META, LightCheck.META});
        @NotNull
        @Override
        public BasicMetaObject<Db2Table> getMetaObject() { return META; }
      }
      static final class LightView extends LightBaseRegularNamedElement implements Db2View {
        @NotNull @Override
        public ObjectKind getKind() { return ObjectKind.VIEW; }
        @Nullable @Override
        public Schema getParent() { return null; }
        @Nullable @Override
        public ModNamingFamily<Db2View> getParentFamily() { return null; }
        @Override
        public BasicDatabase getDatabase() { return null; }
        @Override
        public Db2Schema getSchema() { return null; }
        /**
         * TRIGGER and COLUMN are declared as child kinds, but getFamilies is empty and every
         * family getter below returns the shared NullFamily. No children are stored on this light
         * view.
         */
        @NotNull @Override
        public List<ObjectKind> getFamilyKinds() { return Arrays.asList(new ObjectKind[]{ObjectKind.TRIGGER, ObjectKind.COLUMN}); }
        @NotNull @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
        /**
         * The raw cast lets the one NullFamily instance stand in for each typed family, so callers
         * always get a non-null family.
         */
        @NotNull @Override
        public ModNamingFamily<Db2Trigger> getTriggers() { return (ModNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModFamily<BasicModIndex> getIndices() { return (ModFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModNamingFamily<BasicModKey> getKeys() { return (ModNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() { return (ModNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModNamingFamily<BasicModCheck> getChecks() { return (ModNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @NotNull @Override
        public ModPositioningNamingFamily<Db2ViewColumn> getColumns() { return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE; }
        @Nullable @Override
        public String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this); }
        @Nullable @Override
        public String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
        @NotNull @Override
        public String identity() { return identity(true); }
        @NotNull @Override
        public Iterable<? extends BasicElement> getPredecessors() { return Db2GeneratedModelUtil.getPredecessors((BasicElement) this); }
        @NotNull @Override
        public boolean isElementSurrogate() { return Db2GeneratedModelUtil.isElementSurrogate(this); }
        @NotNull
        public String calculateDisplayOrder() { return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }
        @NotNull
        public String identity(boolean includingSurrogate) { return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
        @NotNull
        public String getDisplayName() { return Db2GeneratedModelUtil.getDisplayName(this); }
        @Override
        public boolean isInvalid() { return Db2GeneratedModelUtil.isInvalid(this); }
      }
    }
  }
}

package com.intellij.database.dialects.derby.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for Derby databases; element types are nested classes, and each wrapper keeps its own
 * state only where the delegate does not hold it.
 */
public final class DerbyImplModel extends BaseModel implements DerbyModel {

  /**
   * Schema element: delegates its properties to the Derby schema and exposes its naming families.
   */
  static final class Schema extends BaseRegularNamedElement<DerbySchema> implements DerbySchema {
    /**
     * Local state kept outside the delegate; changes to it go through setSubstituted.
     */
    private boolean mySubstituted = false;
    private final BaseNamingFamily<? extends DerbySequence, Sequence> mySequences = new BaseNamingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
    private final BaseNamingFamily<? extends DerbyTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends DerbyView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<? extends DerbyRoutine, Routine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends DerbySynonym, Synonym> mySynonyms = new BaseNamingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);
    /**
     * The family for ALIAS_TYPE objects is exposed as def types.
     */
    private final BaseNamingFamily<? extends DerbyDefType, DefType> myDefTypes = new BaseNamingFamily<>(this, ObjectKind.ALIAS_TYPE, DefType::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Private so that schemas are created only through their parent family's factory.
     */
    private Schema(@NotNull BaseModel.BaseFamily<DerbySchema, Schema> parentFamily, @Nullable DerbySchema delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The owner of the parent family is always the Root, so the cast holds for every schema
     * created through that family.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    /**
     * Narrows the declared family type; schemas are only placed in naming families, which makes
     * the unchecked cast hold.
     */
    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BaseModel.BaseNamingFamily<DerbySchema, Schema> getParentFamily() {
      return (BaseModel.BaseNamingFamily<DerbySchema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Properties are stored only in the delegate; the substituted flag is not exported or imported
     * here.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is reached through the parent rather than stored, so a schema always reports its
     * root's model.
     */
    @Override
    public @NotNull DerbyImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children are listed family by family in getFamilies order, so all sequences come before all
     * tables, and so on.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Order must match getFamilies: position i here names the kind of the family at position i
     * there.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SYNONYM, ObjectKind.ALIAS_TYPE);
    }

    /**
     * A new list is built on each call; adding a family means updating this list, getFamilyKinds,
     * familyOf and hasChildren together.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySequences, myTables, myViews, myRoutines, mySynonyms, myDefTypes);
    }

    /**
     * True as soon as any one of the six families holds an element; an empty schema returns false.
     */
    @Override
    public boolean hasChildren() {
      return !mySequences.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty() ||
             !myRoutines.isEmpty() || !mySynonyms.isEmpty() || !myDefTypes.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * Defaults to the identity that includes surrogate names.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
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
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared non-null, so the null check only guards against a broken parent link.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A schema is its own schema, so callers asking any element for its schema get this instance
     * here.
     */
    @Override
    public @Nullable DerbySchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbySequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbySynonym> getSynonyms() {
      return mySynonyms;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyDefType> getDefTypes() {
      return myDefTypes;
    }

    /**
     * Returns null for any kind outside the six child families, including SCHEMA itself.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      if (kind == ObjectKind.ALIAS_TYPE) return myDefTypes;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Equal names return early, so no modification is recorded and no rename handling runs;
     * oldName is read before the delegate changes so handleRename receives the previous value.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each delegate-backed setter returns early on an unchanged value, so modifying(true) only
     * runs for a real change.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the delegate-backed setters, this flag lives on the wrapper itself, so it calls
     * modifying(false) rather than modifying(true) before changing it.
     */
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      DerbyGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // Timestamps are compared with eq so that two nulls, or a null and a value, are handled
      // without calling equals on null.
      if (DerbyImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }
  }

}

package com.intellij.database.dialects.h2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {

  /**
   * Schema node of the H2 model: holds one child family per object kind and forwards its stored
   * properties to myDelegate, adding only change tracking and the substituted flag.
   */
  static final class Schema extends BaseRegularNamedElement<H2Schema> implements H2Schema {
    private boolean mySubstituted = false;
    /**
     * Each family is created with this schema as owner and a factory for its element type; the
     * kind passed here is what familyOf maps back to the same field.
     */
    private final BaseNamingIdentifyingFamily<? extends H2Sequence, Sequence> mySequences = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
    /**
     * Domains are filed under ObjectKind.OBJECT_TYPE, not a separate domain kind, so lookups by
     * kind must use OBJECT_TYPE to reach them.
     */
    private final BaseNamingIdentifyingFamily<? extends H2Domain, Domain> myDomains = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, Domain::new);
    private final BaseNamingIdentifyingFamily<? extends H2Table, Table> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingIdentifyingFamily<? extends H2View, View> myViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
    /**
     * Routines and aggregates use a naming-only family, unlike the other kinds, which also
     * identify their elements.
     */
    private final BaseNamingFamily<? extends H2Routine, Routine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends H2Aggregate, Aggregate> myAggregates = new BaseNamingFamily<>(this, ObjectKind.AGGREGATE, Aggregate::new);
    private final BaseNamingIdentifyingFamily<? extends H2Constant, Constant> myConstants = new BaseNamingIdentifyingFamily<>(this, ObjectKind.CONSTANT, Constant::new);
    private final BaseNamingIdentifyingFamily<? extends H2Synonym, Synonym> mySynonyms = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<H2Schema, Schema> parentFamily, @Nullable H2Schema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Database getParent() {
      // The parent family's owner is cast to Database, so a schema may only be placed in a family
      // owned by a Database.
      return ((Database)getParentFamily().owner);
    }

    @Override
    public @NotNull BaseNamingFamily<H2Schema, Schema> getParentFamily() {
      return (BaseNamingFamily<H2Schema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() { return getParent(); }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull H2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family, flattened in the order getFamilies returns
      // them.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this list, getFamilies, hasChildren and familyOf in step: same kinds, same order, one
      // entry per family field.
      return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.OBJECT_TYPE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE,
                           ObjectKind.AGGREGATE, ObjectKind.CONSTANT, ObjectKind.SYNONYM);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySequences, myDomains, myTables, myViews, myRoutines, myAggregates, myConstants, mySynonyms);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one family holds an element; an empty schema with all eight families
      // empty returns false.
      return !mySequences.isEmpty() || !myDomains.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty() ||
             !myRoutines.isEmpty() || !myAggregates.isEmpty() || !myConstants.isEmpty() || !mySynonyms.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable H2Schema getSchema() {
      // A schema is its own schema, so code that walks up to the enclosing schema stops here.
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Sequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Domain> getDomains() {
      return myDomains;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Table> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2View> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2Routine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2Aggregate> getAggregates() {
      return myAggregates;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Constant> getConstants() {
      return myConstants;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends H2Synonym> getSynonyms() {
      return mySynonyms;
    }

    /**
     * Returns null for any kind this schema has no family for, for example SCHEMA itself.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.OBJECT_TYPE) return myDomains;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.AGGREGATE) return myAggregates;
      if (kind == ObjectKind.CONSTANT) return myConstants;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying, so no change is recorded and no rename
      // handling runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs it after
      // the new name is stored.
      String oldName = getName();
      myDelegate.setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters follow one pattern: return on an equal value, call modifying(true), then write to
      // the delegate; skipping the equality check would record changes that did not happen.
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment may be null, so it is compared with eq rather than equals.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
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

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Unlike the delegated setters, this passes false to modifying, and the flag lives in this
      // object rather than in myDelegate.
      modifying(false);
      mySubstituted = substituted;
      // Runs after the field is written, so setSubstituted sees the new value.
      H2GeneratedModelUtil.setSubstituted(this);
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
      // The timestamp may be null, so it is compared with eq before recording a change.
      if (eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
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

package com.intellij.database.dialects.hsql.model;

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

/**
 * Model for an HSQL database; this file shows only the nested Schema element.
 */
public final class HsqlImplModel extends BaseModel implements HsqlModel {
  /**
   * A schema element that keeps its scalar state in a delegate and owns one child family per
   * object kind it can contain.
   */
  static final class Schema extends BaseRegularNamedElement<HsqlSchema> implements HsqlSchema {
    /**
     * The six families are created eagerly, so every family getter, hasChildren and getChildren
     * see a non-null family even for an empty schema.
     */
    private final BaseNamingFamily<? extends HsqlSequence, Sequence> mySequences =
      new BaseNamingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
    private final BaseNamingFamily<? extends HsqlTable, Table> myTables =
      new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingIdentifyingFamily<? extends HsqlView, View> myViews =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<? extends HsqlRoutine, Routine> myRoutines =
      new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends HsqlSynonym, Synonym> mySynonyms =
      new BaseNamingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);
    private final BaseNamingIdentifyingFamily<? extends HsqlDefType, DefType> myDefTypes =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.ALIAS_TYPE, DefType::new);

    private Schema(@NotNull BaseFamily<HsqlSchema, Schema> parentFamily, @Nullable HsqlSchema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Database getParent() {
      // The owner of a schema's parent family is always the database element, so this cast holds
      // as long as schemas are only created by a database's family.
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<HsqlSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<HsqlSchema, Schema>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family, in the same order as getFamilies returns them.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this list in the same order as getFamilies; each kind's position must match its
      // family's position.
      return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW,
                           ObjectKind.ROUTINE, ObjectKind.SYNONYM, ObjectKind.ALIAS_TYPE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySequences, myTables, myViews, myRoutines, mySynonyms, myDefTypes);
    }

    @Override
    public boolean hasChildren() {
      // A schema with only empty families reports no children, even though the families themselves
      // exist.
      return !mySequences.isEmpty() ||
             !myTables.isEmpty() ||
             !myViews.isEmpty() ||
             !myRoutines.isEmpty() ||
             !mySynonyms.isEmpty() ||
             !myDefTypes.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // A schema is its own schema, so code walking up from any child stops here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlSequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends HsqlView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HsqlSynonym> getSynonyms() {
      return mySynonyms;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends HsqlDefType> getDefTypes() {
      return myDefTypes;
    }

    /**
     * Each kind maps to exactly one family; any kind not listed, including SCHEMA itself, gives
     * null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE)
        return mySequences;
      if (kind == ObjectKind.TABLE)
        return myTables;
      if (kind == ObjectKind.VIEW)
        return myViews;
      if (kind == ObjectKind.ROUTINE)
        return myRoutines;
      if (kind == ObjectKind.SYNONYM)
        return mySynonyms;
      if (kind == ObjectKind.ALIAS_TYPE)
        return myDefTypes;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name again returns early, so no modification is recorded and no rename
      // handling runs.
      if (myDelegate.getName().equals(name)) return;
      // The change is flagged before the delegate is written, so the old state is still readable
      // when the model reacts.
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs it
      // afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter below follows the same pattern: an unchanged value returns at once, so only a
      // real change is flagged as a modification.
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
      // Timestamps may be null, so they are compared with eq rather than equals.
      if (HsqlImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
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

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Unlike the other properties, this flag lives on the element itself, not in the delegate, so
     * it is not covered by exportProperties or importProperties.
     */
    private boolean mySubstituted = false;

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // This passes false where the delegate-backed setters pass true, so a substitution change is
      // flagged differently from a property edit.
      modifying(false);
      mySubstituted = substituted;
      // The helper is called after the field is written, so it sees the new value.
      HsqlGeneratedModelUtil.setSubstituted(this);
    }
  }

}

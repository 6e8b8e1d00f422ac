package com.intellij.database.dialects.generic.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Database node whose schemas live in a single family; most name, comment and flag state is read
   * from and written to myDelegate.
   */
  static final class Database extends BaseRegularNamedElement<GenericDatabase> implements GenericDatabase {

    /**
     * The only child family, so getFamilies, getFamilyKinds and familyOf must all report SCHEMA
     * and nothing else.
     */
    private final BaseNamingFamily<? extends GenericSchema, Schema> mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    /**
     * Held locally, not in the delegate, so it is never part of exported or imported properties.
     */
    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    private Database(@NotNull BaseFamily<GenericDatabase, Database> parentFamily, @Nullable GenericDatabase delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The parent family's owner is always the Root here, so the cast relies on databases being
      // created only under a Root.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericDatabase, Database> getParentFamily() {
      return (BaseNamingFamily<GenericDatabase, Database>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      myDelegate.exportProperties(_consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the union of all families, which here is just the schemas.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.SCHEMA);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(mySchemas);
    }

    public boolean hasChildren() {
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Plain identity includes surrogate parts; use identity(false) to leave them out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A database sits above schemas, so it has no owning schema.
      return null;
    }

    @Override
    public @NotNull Database getDatabase() {
      // A database is its own database, which ends the upward lookup chain.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) {
        return mySchemas;
      }
      // Any kind other than SCHEMA has no family on a database.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting an equal name returns early, so no modification is recorded and no rename handling
      // runs.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // Every setter here calls modifying before the state changes, so the change is recorded
      // against the old value.
      modifying(true);
      // The old name must be read before the delegate changes, because handleRename needs it
      // afterwards.
      String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used rather than equals because either comment may be null.
      if (GenericImplModel.eq(myDelegate.getComment(), comment)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) {
        return;
      }
      // Unlike the delegate-backed setters, this passes false to modifying, since the flag is
      // local state.
      modifying(false);
      mySubstituted = substituted;
      // Runs after the field is updated so the helper sees the new value.
      GenericGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) {
        return;
      }
      modifying(true);
      myDelegate.setCurrent(current);
    }
  }
}

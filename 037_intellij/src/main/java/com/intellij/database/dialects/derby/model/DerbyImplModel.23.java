package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  /**
   * Foreign-key element of the model. Name, flags, column lists and cascade rules are stored in
   * the delegate; comment, disabled, deferrable and similar attributes go through
   * DerbyGeneratedModelUtil instead of fields here.
   */
  static final class ForeignKey extends BaseRegularNamedElement<DerbyForeignKey> implements DerbyForeignKey {
    private ForeignKey(@NotNull BaseFamily<DerbyForeignKey,ForeignKey> family, @Nullable DerbyForeignKey delegate) {super(family, delegate);}
  
    @Nullable @Override public String getComment() {return DerbyGeneratedModelUtil.getComment(this);}
    @Override public void setComment(@Nullable String comment) {DerbyGeneratedModelUtil.setComment(this, comment);}
    @Override public boolean isDisabled() {return DerbyGeneratedModelUtil.isDisabled(this);}
    @Override public void setDisabled(boolean disabled) { DerbyGeneratedModelUtil.setDisabled(this, disabled);}
  
    @Override
    public boolean isDeferrable() {
      return DerbyGeneratedModelUtil.isDeferrable(this);
    }
    @Override
    public void setDeferrable(boolean deferrable) { DerbyGeneratedModelUtil.setDeferrable(this, deferrable);}
  
    @Override
    public boolean isInitiallyDeferred() {
      return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
    }
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) { DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);}
  
    @Override
    public boolean isAutoCreated() {return DerbyGeneratedModelUtil.getAutoCreated(this);}
  
    @Override public BasicDatabase getDatabase() {final BasicElement ns = getParent(); return ns != null ? ns.getDatabase() : null;}
    @Nullable
    @Override
    public DerbySchema getSchema() {
      final DerbyTable table = getTable();
      // The schema comes from the referencing table, not from the referenced schema name
      // (getRefSchemaName).
      return table != null? table.getSchema(): null;
    }
  
    @NotNull
    @Override
    public Table getParent() {
      // The owning family's owner is always a Table; this cast depends on foreign keys being
      // created only inside a table's family.
      return (Table)this.getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<DerbyForeignKey, ForeignKey> getParentFamily() {
      return (BaseNamingFamily<DerbyForeignKey, ForeignKey>)super.getParentFamily();
    }
  
    /**
     * Foreign keys hold no child families, so every kind lookup returns null. This is consistent
     * with the empty children, kinds and families below.
     */
    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }
  
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import are handled entirely by the delegate, so attributes kept
      // outside the delegate are not part of them.
      myDelegate.exportProperties(consumer);
    }
  
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }
  
    @NotNull
    @Override
    public DerbyImplModel getModel() {
      // The model is taken from the owning table rather than stored on the key.
      return getParent().getModel();
    }
    
    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }
  
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }
  
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }
  
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }
  
    public boolean hasChildren() {
      return false;
    }
  
    
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
  @Nullable
  public String getRealName() {
    return DerbyGeneratedModelUtil.getRealName(this);
  }
    @Nullable
  @Override
  public String getNaturalName() {
    return DerbyGeneratedModelUtil.getNaturalName(this);
  }
    @Override
  @NotNull
  public String identity() {
    // Default identity includes the surrogate part; call identity(false) to leave it out.
    return identity(true);
  }
    @Override
  @NotNull
  public Iterable<? extends BasicElement> getPredecessors() {
    return DerbyGeneratedModelUtil.getPredecessors(this);
  }
    @Override
  @NotNull
  public boolean isElementSurrogate() {
    return DerbyGeneratedModelUtil.isElementSurrogate(this);
  }
    @NotNull
  public String calculateDisplayOrder() {
    return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
  }
  
  @NotNull
  public String identity(boolean includingSurrogate) {
    return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
  }
  
  @NotNull
  public String getDisplayName() {
    return DerbyGeneratedModelUtil.getDisplayName(this);
  }
  
    
    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }
  
    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name is a no-op, so no modification is recorded and handleRename
      // is not called.
      if (myDelegate.getName().equals(name)) return;
      // Each setter calls modifying(true) before it writes to the delegate and only when the value
      // really changes, so unchanged assignments leave the model untouched.
      modifying(true);
      // The old name has to be read before the delegate is updated, because handleRename needs the
      // previous value; reading it after setName would return the new name.
      final String prevValue = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, prevValue);
    }
  
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
  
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

  
    @NotNull
    
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

  
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Skips the update only when both the new and the current lists are empty; any non-empty
      // list, even an equal one, still calls modifying(true). A null argument throws here despite
      // the @Nullable annotation, so callers pass an empty list for "no columns".
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

                
      /**
       * Varargs convenience. Arrays.asList gives a fixed-size list view backed by the array, and
       * it is passed on unchanged to the List overload.
       */
      public void setColNames(String... colNames) {
        setColNames(Arrays.asList(colNames));
      }
            
  
    @Nullable
    
    @Override
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

  
    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // eq compares two nullable values, so going from null to null is also treated as no change.
      if (eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(refSchemaName);
    }

  
    @Nullable
    
    @Override
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

  
    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

  
    @Nullable
    
    @Override
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

  
    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

  
    @NotNull
    
    @Override
    public List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

  
    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: only an empty-to-empty change is skipped, so an equal non-empty
      // list still marks the element as modified. Null is not accepted in practice.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

                
      /**
       * Varargs form of setRefColNames, with the same fixed-size list behaviour as setColNames.
       */
      public void setRefColNames(String... refColNames) {
        setRefColNames(Arrays.asList(refColNames));
      }
            
  
    @NotNull
    
    @Override
    public CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

  
    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // onDelete is @NotNull, so equals on the current rule is enough to detect a no-op.
      if (myDelegate.getOnDelete().equals(onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(onDelete);
    }

  
    @NotNull
    
    @Override
    public CascadeRule getOnUpdate() {
      return myDelegate.getOnUpdate();
    }

  
    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (myDelegate.getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }

  }
}

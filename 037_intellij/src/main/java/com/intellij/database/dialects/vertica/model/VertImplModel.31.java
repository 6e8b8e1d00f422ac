package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  // Wraps a VertIndex delegate and forwards property access, naming,
  // and family/child queries to the generated model utilities.
  static final class Index extends BaseRegularNamedElement<VertIndex> implements VertIndex {
    /**
     * The super call must come first: registering below reads the database through the parent
     * family's owner, which the super constructor stores.
     */
    private Index(@NotNull BaseFamily<VertIndex, Index> parentFamily, @Nullable VertIndex delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of an index's family is always taken to be a Table, and getModel and
      // getDasParent both go through this cast.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertIndex, Index> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertIndex, Index>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      BasicElement parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {

      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public VertImplModel getModel() {
      VertImplModel model = this.getParent().getModel();
      return model;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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

    @Nullable
    @Override
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The plain identity always includes the surrogate part; call identity(false) to leave it
      // out.
      return identity(true);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return VertGeneratedModelUtil.getReverseColNames(this);
    }

    @Override
    public void setReverseColNames(@NotNull Set<String> reverseColNames) {
       VertGeneratedModelUtil.setReverseColNames(this, reverseColNames);
    }

    @Nullable
    @Override
    public String getCondition() {
      return VertGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
       VertGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isUnique() {
      return VertGeneratedModelUtil.isUnique(this);
    }

    @Override
    public void setUnique(boolean unique) {
       VertGeneratedModelUtil.setUnique(this, unique);
    }

    @Override
    public boolean isClustering() {
      return VertGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
       VertGeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public boolean isFunctionBased() {
      return VertGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
       VertGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    /**
     * The getter name here differs from the utility it calls (getAutoCreated).
     */
    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public VertSchema getSchema() {
      VertTable parent = this.getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id is a no-op, so the registry is not touched and no modification is
      // recorded.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true); {
        // The order is required: the old id has to be deregistered while getObjectId still returns
        // it, and the new one registered only after the delegate holds it.
        Database db = (Database)getDatabase();
        db.deregisterIdentifiedElement(getObjectId());
        myDelegate.setObjectId(objectId);
        db.registerIdentifiedElement(getObjectId(), this);
      }
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // All setters below share one pattern: return when the value is unchanged, otherwise call
      // modifying(true) before writing to the delegate.
      if (myDelegate.getName().equals(name)) return;
      modifying(true); {
        // The old name is read before the delegate changes, because handleRename needs the
        // previous value.
        String oldValue = getName();
        myDelegate.setName(name);
        VertGeneratedModelUtil.handleRename(this, oldValue);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      if (myDelegate.isNameSurrogate() == isNameSurrogate) return;
      modifying(true); {
        myDelegate.setNameSurrogate(isNameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (myDelegate.isNameScripted() == isNameScripted) return;
      modifying(true); {
        myDelegate.setNameScripted(isNameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (myDelegate.isNameQuoted() == isNameQuoted) return;
      modifying(true); {
        myDelegate.setNameQuoted(isNameQuoted);
      }
    }

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true); {
        myDelegate.setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true); {
        myDelegate.setOutdated(outdated);
      }
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The only early return is when both lists are empty. Any other call, even with a list equal
      // to the current one, still calls modifying(true).
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true); {
        myDelegate.setColNames(colNames);
      }
    }
    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array, so the delegate receives
     * that view and not a new list.
     */
    public void setColNames(String ... values) {
      setColNames(Arrays.asList(values));
    }

    @Nullable
    @Override
    public String getTokenizer() {
      return myDelegate.getTokenizer();
    }

    @Override
    public void setTokenizer(@Nullable String tokenizer) {
      if (eq(myDelegate.getTokenizer(), tokenizer)) return;
      modifying(true); {
        myDelegate.setTokenizer(tokenizer);
      }
    }

    @Nullable
    @Override
    public String getStemmer() {
      return myDelegate.getStemmer();
    }

    @Override
    public void setStemmer(@Nullable String stemmer) {
      if (eq(myDelegate.getStemmer(), stemmer)) return;
      modifying(true); {
        myDelegate.setStemmer(stemmer);
      }
    }
  }
}

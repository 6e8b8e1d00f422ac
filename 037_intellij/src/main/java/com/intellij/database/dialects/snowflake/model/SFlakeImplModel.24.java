package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the Snowflake dialect; only the nested sequence element is defined
 * here.
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /**
   * Sequence element whose state lives in myDelegate. Each setter returns early when the value is
   * unchanged and calls modifying(true) before writing to the delegate.
   */
  static final class Sequence extends BaseRegularNamedElement<SFlakeSequence> implements SFlakeSequence {

    private Sequence(@NotNull BaseFamily<SFlakeSequence, Sequence> parentFamily, @Nullable SFlakeSequence delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is cast to Schema, so a sequence must belong to a family
      // owned by a Schema. Any other owner throws ClassCastException.
      Schema owner = (Schema)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<SFlakeSequence, Sequence> getParentFamily() {
      BaseNamingFamily family = (BaseNamingFamily)super.getParentFamily();
      if (family == null) $$$reportNull$$$0(3);
      return family;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.SEQUENCE;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public SFlakeImplModel getModel() {
      SFlakeImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> res = SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (res == null) $$$reportNull$$$0(8);
      return res;
    }

    /**
     * Sequences are leaves: no children, no families, and familyOf returns null for every kind.
     * Keep these consistent with hasChildren() returning false.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable res = JBIterable.empty();
      if (res == null) $$$reportNull$$$0(9);
      return res;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> res = Collections.emptyList();
      if (res == null) $$$reportNull$$$0(10);
      return res;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> res = Collections.emptyList();
      if (res == null) $$$reportNull$$$0(11);
      return res;
    }

    public boolean hasChildren() { return false; }

    @Override
    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The no-argument identity includes surrogate elements; call identity(false) to leave them
     * out.
     */
    @Override
    @NotNull
    public String identity() {
      String res = identity(true);
      if (res == null) {
        $$$reportNull$$$0(12);
      }
      return res;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> res = SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (res == null) $$$reportNull$$$0(13);
      return res;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }
    
    @NotNull
    public String calculateDisplayOrder() {
      String res =  SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      if (res == null) $$$reportNull$$$0(14);
      return res;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String res =  SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (res == null) $$$reportNull$$$0(15);
      return res;
    }

    @NotNull
    public String getDisplayName() {
      String res = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (res == null) $$$reportNull$$$0(16);
      return res;
    }

    /**
     * Cache size and cycling are not kept on this element. The getters always return -1 and false,
     * and the setters discard their argument without marking the model modified.
     */
    @Override
    public long getCacheSize() {

        return -1;
    }

    @Override
    public void setCacheSize(long cacheSize) {

    }

    @Override
    public boolean isCycled() {

        return false;
    }

    @Override
    public void setCycled(boolean cycled) {

    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Returns null only when there is no parent schema.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String res = myDelegate.getName();
      if (res == null) $$$reportNull$$$0(18);
      return res;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Renaming to the current name returns without calling modifying(true) or handleRename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated. Otherwise handleRename would
      // receive the new name and could not find entries keyed by the previous one.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }
    
    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because either comment may be null; null to null counts as
      // unchanged.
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
    
    @Override
    @NotNull 
    public SequenceIdentity getSequenceIdentity(){
      SequenceIdentity result = myDelegate.getSequenceIdentity();
      if (result == null) {
        $$$reportNull$$$0(20); 
      }
      return result;
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity){
      if (sequenceIdentity == null) $$$reportNull$$$0(21); 
      // This compares against the delegate's current identity with equals, which requires the
      // delegate never to hold a null identity.
      if (myDelegate.getSequenceIdentity().equals(sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }
  }
}

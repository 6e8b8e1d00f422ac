package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for MySQL. Shown here is only the event element, a leaf whose own data
 * lives in a MysqlEvent delegate.
 */
public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Every field getter reads the delegate, and every setter returns early when the value is
   * unchanged. Otherwise it calls modifying(true) before writing, so a no-op assignment never
   * marks the model as modified.
   */
  static final class Event extends BaseModel.BaseRegularNamedElement<MysqlEvent> implements MysqlEvent {

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind pResult = ObjectKind.SCHEDULED_EVENT;
      if (pResult == null) $$$reportNull$$$0(0);
      return pResult;
    }

    private Event(@NotNull BaseModel.BaseFamily<MysqlEvent, Event> parent, @Nullable MysqlEvent delegate) {
      super(parent, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is cast to Schema, so events are expected to live only in a
      // schema's naming family. Any other owner fails with ClassCastException.
      Schema pResult = (Schema)getParentFamily().owner;
      if (pResult == null) $$$reportNull$$$0(2);
      return pResult;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<MysqlEvent, Event> getParentFamily() {
      // The cast relies on the parent family being a naming family. A plain BaseFamily here would
      // fail with ClassCastException.
      BaseModel.BaseNamingFamily<MysqlEvent, Event> pResult = (BaseModel.BaseNamingFamily<MysqlEvent, Event>)super.getParentFamily();
      if (pResult == null) $$$reportNull$$$0(3);
      return pResult;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      BasicElement pResult = getParent();
      if (pResult == null) $$$reportNull$$$0(4);
      return pResult;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      // Property export and import go straight to the delegate, so this wrapper adds no properties
      // of its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public MysqlImplModel getModel() {
      // The model is reached through the parent schema rather than stored on the event.
      MysqlImplModel pResult = getParent().getModel();
      if (pResult == null) $$$reportNull$$$0(7);
      return pResult;
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends @NotNull BasicModElement> pResult = MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (pResult == null) $$$reportNull$$$0(8);
      return pResult;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // An event is a leaf. It has no child elements, no families and no family kinds, and
      // familyOf returns null for every kind.
      JBIterable<? extends BasicModElement> pResult = JBIterable.empty();
      if (pResult == null) $$$reportNull$$$0(9);
      return pResult;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> pResult = Collections.emptyList();
      if (pResult == null) $$$reportNull$$$0(10);
      return pResult;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> pResult = Collections.emptyList();
      if (pResult == null) $$$reportNull$$$0(11);
      return pResult;
    }

    /**
     * Kept consistent with the empty getChildren and getFamilies results.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument form includes surrogate parts in the identity, the same as calling
      // identity(true).
      String pResult = identity(true);
      if (pResult == null) $$$reportNull$$$0(12);
      return pResult;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> pResult = MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (pResult == null) {
        $$$reportNull$$$0(13);
      }
      return pResult;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String pResult = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      if (pResult == null) {
        $$$reportNull$$$0(14);
      }
      return pResult;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String pResult = MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (pResult == null) {
        $$$reportNull$$$0(15);
      }
      return pResult;
    }

    @NotNull
    public String getDisplayName() {
      String pResult = MysqlGeneratedModelUtil.getDisplayName(this);
      if (pResult == null) {
        $$$reportNull$$$0(16);
      }
      return pResult;
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean value) {
      MysqlGeneratedModelUtil.setInvalid(this, value);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean value) {
      MysqlGeneratedModelUtil.setObfuscated(this, value);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean value) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, value);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      List<SourceError> pResult = MysqlGeneratedModelUtil.getErrors(this);
      if (pResult == null) {
        $$$reportNull$$$0(17);
      }
      return pResult;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> value) {
      if (value == null) {
        $$$reportNull$$$0(18);
      }
      MysqlGeneratedModelUtil.setErrors(this, value);
    }

    /**
     * Varargs convenience for setting errors. The array is wrapped by Arrays.asList, so it is not
     * copied, and calling with no arguments stores an empty list.
     */
    public void setErrors(SourceError... value) {
      setErrors(Arrays.asList(value));
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch only guards against a broken parent
      // link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // The kind is checked only to report a contract violation. No kind has a family here, so the
      // result is always null.
      if (kind == null) $$$reportNull$$$0(19);
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String pResult = myDelegate.getName();
      if (pResult == null) $$$reportNull$$$0(20);
      return pResult;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(21);
      // Equal names return before modifying(true), so renaming to the same name neither marks the
      // model modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be captured before the delegate is updated, because handleRename needs
      // the previous value to relocate the element under its new name. Since the equality check
      // already passed, getName() here still returns the pre-rename name.
      final String oldName = getName();
      myDelegate.setName(name);
      // Rename bookkeeping runs only after the delegate holds the new name, so handleRename sees
      // both the old and the new value.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Like the other flag setters, this returns before modifying(true) when the flag already has
      // the requested value.
      if (myDelegate.isNameSurrogate() == value) return;
      modifying(true);
      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;
      modifying(true);
      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;
      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the stored and the incoming comment may be null.
      // Null compared with null counts as unchanged.
      if (MysqlImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // Lengths are compared as ints, so an identical length leaves the model untouched.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    @Nullable
    public String getDefiner() {
      return myDelegate.getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MysqlImplModel.eq(myDelegate.getDefiner(), definer)) return;
      modifying(true);
      myDelegate.setDefiner(definer);
    }

    @Override
    @Nullable
    public String getInterval() {
      return myDelegate.getInterval();
    }

    @Override
    public void setInterval(@Nullable String interval) {
      if (MysqlImplModel.eq(myDelegate.getInterval(), interval)) return;
      modifying(true);
      myDelegate.setInterval(interval);
    }

    @Override
    @Nullable
    public String getStarts() {
      return myDelegate.getStarts();
    }

    @Override
    public void setStarts(@Nullable String starts) {
      if (MysqlImplModel.eq(myDelegate.getStarts(), starts)) return;
      modifying(true);
      myDelegate.setStarts(starts);
    }

    @Override
    @Nullable
    public String getEnds() {
      return myDelegate.getEnds();
    }

    @Override
    public void setEnds(@Nullable String ends) {
      if (MysqlImplModel.eq(myDelegate.getEnds(), ends)) return;
      modifying(true);
      myDelegate.setEnds(ends);
    }

    @Override
    public boolean isPreserve() {
      return myDelegate.isPreserve();
    }

    @Override
    public void setPreserve(boolean preserve) {
      if (myDelegate.isPreserve() == preserve) return;
      modifying(true);
      myDelegate.setPreserve(preserve);
    }

    @Override
    @Nullable
    public MysqlEventStatus getStatus() {
      return myDelegate.getStatus();
    }

    @Override
    public void setStatus(@Nullable MysqlEventStatus status) {
      // Status is nullable, so it is compared with eq as well. Setting null over null is a no-op.
      if (MysqlImplModel.eq(myDelegate.getStatus(), status)) return;
      modifying(true);
      myDelegate.setStatus(status);
    }

    @Override
    @Nullable
    public Date getLastExecuted() {
      return myDelegate.getLastExecuted();
    }

    @Override
    public void setLastExecuted(@Nullable Date lastExecuted) {
      // Dates are compared with eq, so setting an equal date, including null over null, leaves the
      // model unmodified.
      if (MysqlImplModel.eq(myDelegate.getLastExecuted(), lastExecuted)) return;
      modifying(true);
      myDelegate.setLastExecuted(lastExecuted);
    }
  }
}

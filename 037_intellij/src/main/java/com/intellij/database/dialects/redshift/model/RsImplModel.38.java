package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

    /**
     * Language element of a Redshift database. Property state lives in myDelegate; this wrapper
     * adds change tracking, rename handling and registration of the element under its object id in
     * the owning Database.
     */
    static final class Language extends BaseRegularNamedElement<RsLanguage> implements RsLanguage {

        @Override
        @NotNull public ObjectKind getKind() {
          return ObjectKind.LANGUAGE;
        }

        private Language(@NotNull BaseFamily<RsLanguage,Language> parentFamily, @Nullable RsLanguage delegate) {
          super(parentFamily, delegate);
          ((Database) getDatabase()).registerIdentifiedElement(getObjectId(), this);
        }

        @Override
        @NotNull public Database getParent() {
          // The owner of a language family is taken to be a Database; any other owner fails here
          // with a ClassCastException.
          return (Database) getParentFamily().owner;
        }

        @Override
        @NotNull public BaseNamingIdentifyingFamily<RsLanguage,Language> getParentFamily() {
          return (BaseNamingIdentifyingFamily<RsLanguage,Language> ) super.getParentFamily();
        }

        @Override
        @NotNull public BasicElement getDasParent() {
          return getParent();
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String,String> _properties) {
          myDelegate.importProperties(_properties);
        }

        @Override
        @NotNull public RsImplModel getModel() {
          return getParent().getModel();
        }

        @Override
        @NotNull public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
          // Languages hold no child families, so getChildren, getFamilyKinds, getFamilies,
          // hasChildren and familyOf all answer empty, false or null.
          return RsGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
        }

        @Override
        @NotNull public JBIterable<? extends BasicModElement> getChildren() {
          return JBIterable.empty();
        }

        @Override
        @NotNull public List<ObjectKind> getFamilyKinds() {
          return Collections.emptyList();
        }

        @Override
        @NotNull public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        public boolean hasChildren() {
          return false;
        }

        @Override
        @Nullable public String getRealName() {
          return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable public String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        @NotNull public String identity() {
          // Plain identity includes the surrogate part; call identity(false) to leave it out.
          return identity(true);
        }

        @Override
        @NotNull public Iterable<? extends BasicElement> getPredecessors() {
          return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull public String calculateDisplayOrder() {
          return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull public String identity(boolean includingSurrogate) {
          return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull public String getDisplayName() {
          return RsGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        @Nullable public BasicSchema getSchema() {
          // Yields null rather than failing when the language has no database.
          RsDatabase database = ((RsLanguage) this).getDatabase();
          return database != null ? database.getSchema() : null;
        }

        @Override
        @Nullable public BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
          return null;
        }

        @Override
        public long getObjectId() {
          return myDelegate.getObjectId();
        }

        @Override
        public void setObjectId(long objectId) {
          // Setting the same id is a no-op, so the registry is not touched and modifying(true) is
          // not called.
          if (myDelegate.getObjectId() == objectId) return;
          modifying(true);
          Database database = (Database) ((RsLanguage) this).getDatabase();
          // Order matters here. The old entry must be removed while getObjectId still returns the
          // old id. The new one can only be added after the delegate holds the new id. Otherwise a
          // stale id stays mapped to this element or the new id is never mapped.
          database.deregisterIdentifiedElement(getObjectId());
          myDelegate.setObjectId(objectId);
          database.registerIdentifiedElement(getObjectId(), this);
        }

        @Override
        @NotNull public String getName() {
          return myDelegate.getName();
        }

        @Override
        public void setName(@NotNull String name) {
          // Every setter follows the same pattern. An unchanged value returns early, and
          // modifying(true) runs before the delegate is written, so only real changes are
          // reported.
          if (myDelegate.getName().equals(name)) return;
          modifying(true);
          // The old name must be captured before the delegate is updated, because handleRename
          // needs the previous name alongside the new one.
          String oldName = getName();
          myDelegate.setName(name);
          RsGeneratedModelUtil.handleRename(this, oldName);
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
        @Nullable public String getComment() {
          return myDelegate.getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Comments may be null on either side, so the check goes through eq instead of equals;
          // the handler, inline handler and validator setters compare the same way.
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
        public long getStateNumber() {
          return myDelegate.getStateNumber();
        }

        @Override
        public void setStateNumber(long stateNumber) {
          if (myDelegate.getStateNumber() == stateNumber) return;
          modifying(true);
          myDelegate.setStateNumber(stateNumber);
        }

        @Override
        public boolean isTrusted() {
          return myDelegate.isTrusted();
        }

        @Override
        public void setTrusted(boolean trusted) {
          if (myDelegate.isTrusted() == trusted) return;
          modifying(true);
          myDelegate.setTrusted(trusted);
        }

        @Override
        @Nullable public String getHandlerName() {
          return myDelegate.getHandlerName();
        }

        @Override
        public void setHandlerName(@Nullable String handlerName) {
          if (eq(myDelegate.getHandlerName(), handlerName)) return;
          modifying(true);
          myDelegate.setHandlerName(handlerName);
        }

        @Override
        @Nullable public String getHandlerSchema() {
          return myDelegate.getHandlerSchema();
        }

        @Override
        public void setHandlerSchema(@Nullable String handlerSchema) {
          if (eq(myDelegate.getHandlerSchema(), handlerSchema)) return;
          modifying(true);
          myDelegate.setHandlerSchema(handlerSchema);
        }

        @Override
        @Nullable public String getInlineHandlerName() {
          return myDelegate.getInlineHandlerName();
        }

        @Override
        public void setInlineHandlerName(@Nullable String inlineHandlerName) {
          if (eq(myDelegate.getInlineHandlerName(), inlineHandlerName)) return;
          modifying(true);
          myDelegate.setInlineHandlerName(inlineHandlerName);
        }

        @Override
        @Nullable public String getInlineHandlerSchema() {
          return myDelegate.getInlineHandlerSchema();
        }

        @Override
        public void setInlineHandlerSchema(@Nullable String inlineHandlerSchema) {
          if (eq(myDelegate.getInlineHandlerSchema(), inlineHandlerSchema)) return;
          modifying(true);
          myDelegate.setInlineHandlerSchema(inlineHandlerSchema);
        }

        @Override
        @Nullable public String getValidatorName() {
          return myDelegate.getValidatorName();
        }

        @Override
        public void setValidatorName(@Nullable String validatorName) {
          if (eq(myDelegate.getValidatorName(), validatorName)) return;
          modifying(true);
          myDelegate.setValidatorName(validatorName);
        }

        @Override
        @Nullable public String getValidatorSchema() {
          return myDelegate.getValidatorSchema();
        }

        @Override
        public void setValidatorSchema(@Nullable String validatorSchema) {
          if (eq(myDelegate.getValidatorSchema(), validatorSchema)) return;
          modifying(true);
          myDelegate.setValidatorSchema(validatorSchema);
        }

      }

}

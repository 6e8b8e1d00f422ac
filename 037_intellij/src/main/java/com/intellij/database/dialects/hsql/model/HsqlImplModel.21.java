package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the HSQL dialect; each nested element wraps a delegate that holds its
 * stored properties and adds parent links, child families and change tracking.
 */
public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * View element: its stored properties live in the HsqlView delegate, and its only child family
   * is its columns.
   */
  static final class View
  extends BaseRegularNamedElement<HsqlView>
  implements HsqlView {
    private final BasePositioningNamingFamily<? extends HsqlViewColumn, ViewColumn> myColumns;

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.VIEW;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }

    /**
     * The null check runs before super so a null parent family fails with IllegalArgumentException
     * naming "parentFamily" rather than failing somewhere inside the base constructor.
     */
    private View(@NotNull BaseFamily<HsqlView, View> parentFamily, @Nullable HsqlView delegate) {
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      super(parentFamily, delegate);
      // The column family is created before the view registers itself, so the view is fully built
      // when other code finds it by object id.
      this.myColumns = new BasePositioningNamingFamily(this, ObjectKind.COLUMN, ViewColumn::new);
      ((Database)this.getDatabase()).registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owner of the parent family is taken to be a Schema; a different owner type fails with
      // ClassCastException.
      Schema schema = (Schema)this.getParentFamily().owner;
      if (schema == null) {
        $$$reportNull$$$0(2);
      }
      return schema;
    }

    @Override
    @NotNull
    public BaseNamingIdentifyingFamily<HsqlView, View> getParentFamily() {
      BaseNamingIdentifyingFamily baseNamingIdentifyingFamily = (BaseNamingIdentifyingFamily)super.getParentFamily();
      if (baseNamingIdentifyingFamily == null) {
        $$$reportNull$$$0(3);
      }
      return baseNamingIdentifyingFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema schema = this.getParent();
      if (schema == null) {
        $$$reportNull$$$0(4);
      }
      return schema;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((HsqlView)this.myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((HsqlView)this.myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public HsqlImplModel getModel() {
      HsqlImplModel hsqlImplModel = this.getParent().getModel();
      if (hsqlImplModel == null) {
        $$$reportNull$$$0(7);
      }
      return hsqlImplModel;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable jBIterable = HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (jBIterable == null) {
        $$$reportNull$$$0(8);
      }
      return jBIterable;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens each family into its elements, so the children are exactly the view's columns.
      JBIterable jBIterable = JBIterable.from(this.getFamilies()).flatten(Functions.id());
      if (jBIterable == null) {
        $$$reportNull$$$0(9);
      }
      return jBIterable;
    }

    /**
     * Must stay consistent with getFamilies() and familyOf(): COLUMN is the only kind, matching
     * the single myColumns family.
     */
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.singletonList(ObjectKind.COLUMN);
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<BasePositioningNamingFamily<? extends HsqlViewColumn, ViewColumn>> list = Collections.singletonList(this.myColumns);
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    /**
     * True when the view has at least one column.
     */
    public boolean hasChildren() {
      return !this.myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Same as identity(true), meaning a surrogate name is included in the identity.
      String string = this.identity(true);
      if (string == null) {
        $$$reportNull$$$0(12);
      }
      return string;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable jBIterable = HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (jBIterable == null) {
        $$$reportNull$$$0(13);
      }
      return jBIterable;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String string = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      if (string == null) {
        $$$reportNull$$$0(14);
      }
      return string;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String string = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (string == null) {
        $$$reportNull$$$0(15);
      }
      return string;
    }

    @NotNull
    public String getDisplayName() {
      String string = HsqlGeneratedModelUtil.getDisplayName(this);
      if (string == null) {
        $$$reportNull$$$0(16);
      }
      return string;
    }

    @Override
    public boolean isInvalid() {
      return HsqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean newInvalid) {
      HsqlGeneratedModelUtil.setInvalid(this, newInvalid);
    }

    @Override
    public boolean isObfuscated() {
      return HsqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return HsqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      HsqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List<SourceError> list = HsqlGeneratedModelUtil.getErrors(this);
      if (list == null) {
        $$$reportNull$$$0(17);
      }
      return list;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(18);
      }
      HsqlGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Varargs convenience overload; with no arguments it passes an empty list, which clears the
     * errors through the list overload.
     */
    public void setErrors(SourceError ... errors) {
      this.setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      return HsqlGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      HsqlGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement element = this.getParent();
      return element != null ? element.getDatabase() : null;
    }

    /**
     * Views have no indices, keys, foreign keys or checks; the four getters below return the
     * shared empty NullFamily instead of null.
     */
    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(19);
      }
      return (ModFamily)nullFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(20);
      }
      return (ModNamingFamily)nullFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(21);
      }
      return (ModNamingFamily)nullFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      NullFamily nullFamily = NullFamily.INSTANCE;
      if (nullFamily == null) {
        $$$reportNull$$$0(22);
      }
      return (ModNamingFamily)nullFamily;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends HsqlViewColumn> getColumns() {
      BasePositioningNamingFamily<? extends HsqlViewColumn, ViewColumn> basePositioningNamingFamily = this.myColumns;
      if (basePositioningNamingFamily == null) {
        $$$reportNull$$$0(23);
      }
      return basePositioningNamingFamily;
    }

    /**
     * Only COLUMN maps to a family; every other kind returns null.
     */
    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(24);
      }
      if (kind == ObjectKind.COLUMN) {
        return this.myColumns;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return ((HsqlView)this.myDelegate).getObjectId();
    }

    /**
     * Order matters: the old id must be deregistered before the delegate changes, because
     * getObjectId() reads the delegate; after setObjectId it returns the new id, so the
     * registration would be made under that new key.
     */
    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so modifying(true) is not signalled and the registry is
      // left untouched.
      if (((HsqlView)this.myDelegate).getObjectId() == objectId) {
        return;
      }
      this.modifying(true);
      Database database = (Database)this.getDatabase();
      database.deregisterIdentifiedElement(this.getObjectId());
      ((HsqlView)this.myDelegate).setObjectId(objectId);
      database.registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      String string = ((HsqlView)this.myDelegate).getName();
      if (string == null) {
        $$$reportNull$$$0(25);
      }
      return string;
    }

    /**
     * Setters in this class share one pattern: return early when the value is unchanged, otherwise
     * call modifying(true) before writing to the delegate, so a no-op set never marks the element
     * as modified.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(26);
      }
      // The delegate's name is taken as non-null here; getName() reports an IllegalStateException
      // if the delegate returns null.
      if (((HsqlView)this.myDelegate).getName().equals(name)) {
        return;
      }
      this.modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous name and getName() reads the delegate.
      String oldName = this.getName();
      ((HsqlView)this.myDelegate).setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((HsqlView)this.myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((HsqlView)this.myDelegate).isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((HsqlView)this.myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((HsqlView)this.myDelegate).isNameScripted() == nameScripted) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((HsqlView)this.myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((HsqlView)this.myDelegate).isNameQuoted() == nameQuoted) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return ((HsqlView)this.myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the current and the new comment may be null.
      if (HsqlImplModel.eq(((HsqlView)this.myDelegate).getComment(), comment)) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((HsqlView)this.myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((HsqlView)this.myDelegate).isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return ((HsqlView)this.myDelegate).getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (((HsqlView)this.myDelegate).getSourceTextLength() == sourceTextLength) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return ((HsqlView)this.myDelegate).isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (((HsqlView)this.myDelegate).isSystem() == system) {
        return;
      }
      this.modifying(true);
      ((HsqlView)this.myDelegate).setSystem(system);
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      switch (i) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 18:
          args[0] = "errors";
          break;
        case 24:
          args[0] = "kind";
          break;
        case 26:
          args[0] = "name";
          break;
        default:
          args[0] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$View";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          args[1] = "com/intellij/database/dialects/hsql/model/HsqlImplModel$View";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        // Both identity overloads share this method name, so two indices map to it.
        case 12:
        case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 17:
          args[1] = "getErrors";
          break;
        case 19:
          args[1] = "getIndices";
          break;
        case 20:
          args[1] = "getKeys";
          break;
        case 21:
          args[1] = "getForeignKeys";
          break;
        case 22:
          args[1] = "getChecks";
          break;
        case 23:
          args[1] = "getColumns";
          break;
        case 25:
          args[1] = "getName";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 18:
          args[2] = "setErrors";
          break;
        case 24:
          args[2] = "familyOf";
          break;
        case 26:
          args[2] = "setName";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException exception;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 24:
        case 26:
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
          break;
      }
      throw exception;
    }
  }
}

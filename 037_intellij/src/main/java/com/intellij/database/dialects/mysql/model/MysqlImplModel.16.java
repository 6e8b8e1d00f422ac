package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Collation element of the MySQL model: a named leaf under Root that forwards every property to
   * its delegate and has no child families of its own.
   */
  static final class Collation extends BaseRegularNamedElement<MysqlCollation> implements MysqlCollation {

    private Collation(@NotNull BaseFamily<MysqlCollation, Collation> parentFamily, @Nullable MysqlCollation delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public BaseNamingFamily<MysqlCollation, Collation> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }

      return parentFamily;
    }

    @NotNull
    public Root getParent() {
      // The owner of the parent family is cast to Root, so a Collation must only be created inside
      // a family owned by a Root; any other owner fails here with a ClassCastException.
      Root owner = (Root)((BaseFamily)this.getParentFamily()).owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }

      return owner;
    }

    @NotNull
    public BasicElement getDasParent() {
      Root parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }

      return parent;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }

      ((MysqlCollation)this.myDelegate).exportProperties(consumer);
    }

    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }

      ((MysqlCollation)this.myDelegate).importProperties(_properties);
    }

    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLLATION;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    @NotNull
    public MysqlImplModel getModel() {
      // The model is taken from the parent Root, so this element has no model of its own.
      MysqlImplModel model = this.getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }

      return model;
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = MysqlGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }

      return dasChildren;
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A collation is a leaf: children, family kinds and families are always empty, hasChildren
      // is always false, and familyOf returns null for every kind.
      JBIterable children = JBIterable.empty();
      if (children == null) {
        $$$reportNull$$$0(9);
      }

      return children;
    }

    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List familyKinds = Collections.emptyList();
      if (familyKinds == null) {
        $$$reportNull$$$0(10);
      }

      return familyKinds;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(11);
      }

      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public String identity() {
      // The no-argument identity always includes a surrogate name; call identity(false) to leave
      // it out.
      String identity = this.identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }

      return identity;
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }

      return predecessors;
    }

    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = MysqlGeneratedModelUtil.calculateDisplayOrder(this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }

      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = MysqlGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }

      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }

      return displayName;
    }

    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // getParent is declared @NotNull, so the null branch here is never taken in practice.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public BasicSchema getSchema() {
      // The schema is looked up through getRoot, not getParent, and may be null.
      MysqlRoot root = this.getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    @NotNull
    public String getName() {
      String name = ((MysqlCollation)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }

      return name;
    }

    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }

      // Setting the current name again returns early, so the element is not marked as modified and
      // no rename handling runs.
      if (((MysqlCollation)this.myDelegate).getName().equals(name)) return;
      // The element is marked as modifying before the delegate changes, and the old name is read
      // before setName, so handleRename receives the previous value and not the new one.
      this.modifying(true);
      String oldName = this.getName();
      ((MysqlCollation)this.myDelegate).setName(name);
      // Rename handling runs only after the delegate holds the new name; moving it above setName
      // would pass the same name twice.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return ((MysqlCollation)this.myDelegate).isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter below follows the same rule: an unchanged value returns without calling
      // modifying(true), so only real changes mark the element as modified.
      if (((MysqlCollation)this.myDelegate).isNameSurrogate() == nameSurrogate) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted() {
      return ((MysqlCollation)this.myDelegate).isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (((MysqlCollation)this.myDelegate).isNameScripted() == nameScripted) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setNameScripted(nameScripted);
    }

    public boolean isNameQuoted() {
      return ((MysqlCollation)this.myDelegate).isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (((MysqlCollation)this.myDelegate).isNameQuoted() == nameQuoted) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setNameQuoted(nameQuoted);
    }

    public boolean isOutdated() {
      return ((MysqlCollation)this.myDelegate).isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (((MysqlCollation)this.myDelegate).isOutdated() == outdated) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setOutdated(outdated);
    }

    @Nullable
    public String getCharset() {
      return ((MysqlCollation)this.myDelegate).getCharset();
    }

    public void setCharset(@Nullable String charset) {
      // Charset may be null, so eq compares the two values instead of calling equals on a possibly
      // null current charset.
      if (MysqlImplModel.eq(((MysqlCollation)this.myDelegate).getCharset(), charset)) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setCharset(charset);
    }

    public boolean isDefaultForCharset() {
      return ((MysqlCollation)this.myDelegate).isDefaultForCharset();
    }

    public void setDefaultForCharset(boolean defaultForCharset) {
      if (((MysqlCollation)this.myDelegate).isDefaultForCharset() == defaultForCharset) return;
      this.modifying(true);
      ((MysqlCollation)this.myDelegate).setDefaultForCharset(defaultForCharset);
    }

    // Builds and throws the error for a violated @NotNull contract; the index identifies the parameter or method.
    private static void $$$reportNull$$$0(int index) {
      String format;
      switch (index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          // Argument messages need three format values and return messages two, which is why the
          // array size below follows the same grouping.
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      switch (index) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 17:
          args[0] = "kind";
          break;
        case 19:
          args[0] = "name";
          break;
        default:
          args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Collation";
          break;
      }
      switch (index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Collation";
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
        case 18:
          args[1] = "getName";
          break;
        // Index 0, the getKind check, falls into this default, so a new index must get its own
        // case or it will be reported as getKind.
        default:
          args[1] = "getKind";
          break;
      }
      switch (index) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 17:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
        default:
          break;
      }
      // For example, index 19 builds "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/mysql/model/MysqlImplModel$Collation.setName must not be
      // null".
      String message = String.format(format, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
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

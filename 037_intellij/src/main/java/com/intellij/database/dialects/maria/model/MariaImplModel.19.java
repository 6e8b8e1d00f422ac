package com.intellij.database.dialects.maria.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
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

/**
 * Model for a MariaDB data source; only the nested Collation element is shown here.
 */
public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Collation element that keeps its state in a MariaCollation delegate; it has no child families,
   * so it is always a leaf of the tree.
   */
  static final class Collation
    extends BaseModel.BaseRegularNamedElement<MariaCollation>
    implements MariaCollation {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLLATION;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    /**
     * Private, so collations are created only through this model's family code.
     */
    private Collation(@NotNull BaseModel.BaseFamily<MariaCollation, Collation> parentFamily, @Nullable MariaCollation delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
    }

    @Override
    @NotNull
    public Root getParent() {
      // The owner of the parent family is cast to Root, so a collation can only live in a family
      // owned by the root.
      Root owner = (Root)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<MariaCollation, Collation> getParentFamily() {
      // Narrows the family to a naming family; this cast fails if the family passed to the
      // constructor was not a BaseNamingFamily.
      BaseModel.BaseNamingFamily<MariaCollation, Collation> parentFamily = (BaseModel.BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Root parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((MariaCollation)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((MariaCollation)myDelegate).importProperties(_properties);
    }

    @Override
    @NotNull
    public MariaImplModel getModel() {
      MariaImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Children of any kind come from the shared util; the class itself declares no families, so
      // getChildren and getFamilies stay empty.
      JBIterable<? extends BasicModElement> dasChildren = MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate names; call identity(false) to leave them out.
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = MariaGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }
      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = MariaGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so this null branch only guards against a broken parent
      // family.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      MariaRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // The null check still runs, even though familyOf always returns null because a collation
      // has no child families.
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String name = ((MariaCollation)myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }
      // Renaming to the current name returns before modifying(true), so an unchanged name neither
      // marks the model modified nor triggers rename handling.
      if (((MariaCollation)myDelegate).getName().equals(name)) return;
      // Marks the model modified before the delegate changes, so the change happens inside the
      // modification.
      modifying(true);
      // The old name has to be read before setName on the delegate, because handleRename needs it
      // after the delegate already holds the new name.
      String oldName = this.getName();
      ((MariaCollation)myDelegate).setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MariaCollation)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter returns early when the value is unchanged, so repeated sets with the same
      // value never mark the model modified.
      if (((MariaCollation)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((MariaCollation)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((MariaCollation)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((MariaCollation)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((MariaCollation)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MariaCollation)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((MariaCollation)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((MariaCollation)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((MariaCollation)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((MariaCollation)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((MariaCollation)myDelegate).setOutdated(outdated);
    }

    @Override
    @Nullable
    public String getCharset() {
      return ((MariaCollation)myDelegate).getCharset();
    }

    @Override
    public void setCharset(@Nullable String charset) {
      // The charset may be null on either side, so it is compared with eq instead of equals.
      if (MariaImplModel.eq(((MariaCollation)myDelegate).getCharset(), charset)) return;
      modifying(true);
      ((MariaCollation)myDelegate).setCharset(charset);
    }

    @Override
    public boolean isDefaultForCharset() {
      return ((MariaCollation)myDelegate).isDefaultForCharset();
    }

    @Override
    public void setDefaultForCharset(boolean defaultForCharset) {
      if (((MariaCollation)myDelegate).isDefaultForCharset() == defaultForCharset) return;
      modifying(true);
      ((MariaCollation)myDelegate).setDefaultForCharset(defaultForCharset);
    }

    private static void $$$reportNull$$$0(int index) {
      Object[] args;
      String format;
      RuntimeException exception;
      switch (index) {
        default: {
          format = "@NotNull method %s.%s must not return null";
          break;
        }
        case 1:
        case 5:
        case 6:
        case 17:
        case 19: {
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        }
      }
      // Parameter messages need a third slot for the method name, because the parameter name takes
      // the first slot.
      switch (index) {
        default: {
          args = new Object[2];
          break;
        }
        case 1:
        case 5:
        case 6:
        case 17:
        case 19: {
          args = new Object[3];
          break;
        }
      }
      // For a return check, args[0] is the class name and args[1] is the method name. For a
      // parameter check, args[0] is the parameter, args[1] is the class and args[2] is the method.
      switch (index) {
        default: {
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Collation";
          break;
        }
        case 1: {
          args[0] = "parentFamily";
          break;
        }
        case 5: {
          args[0] = "consumer";
          break;
        }
        case 6: {
          args[0] = "_properties";
          break;
        }
        case 17: {
          args[0] = "kind";
          break;
        }
        case 19: {
          args[0] = "name";
          break;
        }
      }
      switch (index) {
        default: {
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Collation";
          break;
        }
        case 2: {
          args[1] = "getParent";
          break;
        }
        case 3: {
          args[1] = "getParentFamily";
          break;
        }
        case 4: {
          args[1] = "getDasParent";
          break;
        }
        case 7: {
          args[1] = "getModel";
          break;
        }
        case 8: {
          args[1] = "getDasChildren";
          break;
        }
        case 9: {
          args[1] = "getChildren";
          break;
        }
        case 10: {
          args[1] = "getFamilyKinds";
          break;
        }
        case 11: {
          args[1] = "getFamilies";
          break;
        }
        case 0: {
          args[1] = "getKind";
          break;
        }
        // Indexes 12 and 15 both come from identity, once for the no-argument overload and once
        // for the boolean overload.
        case 12: 
        case 15: {
          args[1] = "identity";
          break;
        }
        case 13: {
          args[1] = "getPredecessors";
          break;
        }
        case 14: {
          args[1] = "calculateDisplayOrder";
          break;
        }
        case 16: {
          args[1] = "getDisplayName";
          break;
        }
        case 18: {
          args[1] = "getName";
          break;
        }
      }
      switch (index) {
        case 1: {
          args[2] = "<init>";
          break;
        }
        case 5: {
          args[2] = "exportProperties";
          break;
        }
        case 6: {
          args[2] = "importProperties";
          break;
        }
        case 17: {
          args[2] = "familyOf";
          break;
        }
        case 19: {
          args[2] = "setName";
          break;
        }
      }
      String message = String.format(format, args);
      switch (index) {
        default: {
          exception = new IllegalStateException(message);
          break;
        }
        case 1:
        case 5:
        case 6:
        case 17:
        case 19: {
          exception = new IllegalArgumentException(message);
          break;
        }
      }
      throw exception;
    }
  }
}

/*
 * Shows a managed property as a leaf node whose label joins the property name and its value, with
 * the property class as the grey suffix when the property supports one.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.Valuable;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

class JsfDomManagedPropertyNode extends JsfDomModelElementNode<ManagedProperty> {

  private final ManagedProperty myManagedProperty;

  JsfDomManagedPropertyNode(final Project project, final JsfDomModelElementNode parent, final ManagedProperty managedProperty) {
    super(project, parent, managedProperty, AllIcons.Nodes.Parameter);

    myManagedProperty = managedProperty;
  }

  /**
   * For a ValuableProperty with a non-blank name, appends " = null" when the property is marked
   * null, or else " = value" when the value is not blank. For example, name "count" with value "5"
   * gives "count = 5". A blank name skips the value and ends as "", so the base class shows its
   * unnamed label.
   */
  protected String getActualNodeName() {
    String result = myManagedProperty.getPropertyName().getStringValue();

    if (myManagedProperty instanceof ValuableProperty
        && !StringUtil.isEmptyOrSpaces(result)) {
      final ValuableProperty vp = (ValuableProperty) myManagedProperty;
      if (vp.isNullValue()) {
        result = result + " = " + null;
      } else {
        final String value = ((Valuable) vp).getValue().getStringValue();
        if (!StringUtil.isEmptyOrSpaces(value)) {
          result = result + " = " + value;
        }
      }
    }

    return StringUtil.isEmptyOrSpaces(result) ? "" : result;
  }

  /**
   * Properties that are not a ValuableProperty fall back to the inherited suffix, which is null,
   * so no suffix is drawn.
   */
  protected String getNodeTextExt() {
    if (myManagedProperty instanceof ValuableProperty) {
      return ((ValuableProperty) myManagedProperty).getPropertyClass().getStringValue();
    }

    return super.getNodeTextExt();
  }
}

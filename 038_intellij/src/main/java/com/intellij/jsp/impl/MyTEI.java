/*
 * Tag-extra-info that turns tag-library variable declarations into VariableInfo entries for one
 * tag use, and maps each entry back to a PSI element. getVariableInfo keeps only declared
 * variables. It takes the name from the value of the named attribute, or else from the fixed name,
 * and records whether an attribute was consulted. getIdentifierForVariable uses that record to
 * choose between a variable tag found through the descriptor and the attribute value holding the
 * name.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagVariableInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class MyTEI extends ExtendedTEI {
  private final List<? extends TagVariableInfo> myTLDVars;
  private final JspElementDescriptor myDescriptor;

  public MyTEI(List<? extends TagVariableInfo> tldVars, JspElementDescriptor descriptor) {
    myTLDVars = tldVars;
    myDescriptor = descriptor;
  }

  public VariableInfo[] getVariableInfo(TagData tagData) {
    List<VariableInfo> lst = new ArrayList<VariableInfo>();

    for (final TagVariableInfo info : myTLDVars) {
      String name = null;
      String className = info.getClassName();
      boolean attributeDefined = false;
      // Declarations with declare set to false produce no entry.
      if (info.getDeclare()) {
        if (info.getNameFromAttribute() != null) {
          name = tagData.getAttributeString(info.getNameFromAttribute());
          attributeDefined = true;
        }
        // Falls back to the fixed name when the tag lacks the attribute, but attributeDefined
        // stays true in that case.
        if (name == null) name = info.getNameGiven();

        // A declaration with neither source of a name is dropped.
        if (name != null) {
          lst.add(new MyVariableInfo(name, className, true, info.getScope(), attributeDefined));
        }
      }
    }

    return lst.toArray(new VariableInfo[lst.size()]);
  }

  private class MyVariableInfo extends VariableInfo {
    private final boolean myDefinedInAttribute;

    MyVariableInfo(String name, String type, boolean declare, int scope, boolean attributeDefined) {
      super(name, type, declare, scope);
      myDefinedInAttribute = attributeDefined;
    }

    public boolean isDefinedInAttribute() {
      return myDefinedInAttribute;
    }
  }

  @Override
  public PsiElement getIdentifierForVariable(VariableInfo info, XmlTag action) {
    // Infos not built by this class resolve to the tag itself.
    if (!(info instanceof MyVariableInfo)) return action;

    if (!((MyVariableInfo)info).isDefinedInAttribute()) {
      // The cast requires the descriptor to be a JspElementDescriptorEx. With no variable tag
      // found, the action tag is returned.
      XmlTag variableWithName = ((JspElementDescriptorEx)myDescriptor).findVariableWithName(info.getVarName());
      return variableWithName != null ? variableWithName : action;
    } else {
      final String varName = info.getVarName();

      if (varName == null) return action;
      XmlAttributeValue id = null;
      final XmlAttribute[] attributes = action.getAttributes();
      for (XmlAttribute attribute : attributes) {
        if (varName.equals(attribute.getValue())) {
          // more than one attribute holds the name: fall back to the tag itself
          if (id != null) return action;
          id = attribute.getValueElement();
        }
      }
      // Null when no attribute value equals the variable name.
      return id;
    }
  }
}

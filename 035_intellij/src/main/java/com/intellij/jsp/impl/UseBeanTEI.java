package com.intellij.jsp.impl;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/** The variable that jsp:useBean declares: its "id", of its "type" (else its "class"), seen from the start tag. */
public class UseBeanTEI extends TagExtraInfo {
  @Override
  public VariableInfo[] getVariableInfo(TagData data) {
    String id = data.getAttributeString("id");
    if (id == null) return new VariableInfo[0];
    String type = data.getAttributeString("type");
    if (type == null) type = data.getAttributeString("class");
    return new VariableInfo[]{new VariableInfo(id, type != null ? type : Object.class.getName(), true, VariableInfo.AT_BEGIN)};
  }
}

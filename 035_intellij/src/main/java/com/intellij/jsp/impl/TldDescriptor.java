package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

/** The namespace descriptor of a tag library: its tags, functions, uri and default prefix. */
public interface TldDescriptor extends XmlNSDescriptor {
  XmlElementDescriptor getElementDescriptor(String name);

  String getUri();

  String getDefaultPrefix();

  FunctionDescriptor getFunctionDescriptor(String name);

  String[] getFunctionNames();

  int getFunctionsCount();

  void validate(JspValidationContext context, Validator.ValidationHost host);

  void resetClassloaderState();
}

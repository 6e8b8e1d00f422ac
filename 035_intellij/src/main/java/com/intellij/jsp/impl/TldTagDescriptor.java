package com.intellij.jsp.impl;

/** The descriptor of a custom tag that a tag library declares. */
public interface TldTagDescriptor extends JspElementDescriptorEx {
}

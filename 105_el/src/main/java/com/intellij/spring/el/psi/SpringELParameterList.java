package com.intellij.spring.el.psi;

import com.intellij.psi.jsp.el.ELParameterList;

/** The arguments of a SpEL method call. */
public interface SpringELParameterList extends ELParameterList {
}

package com.intellij.javaee.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.web.CommonFilter;

/** A filter declared in code (a class annotated as a filter) rather than in web.xml. */
public abstract class JamFilter extends CommonModelElement.PsiBase implements CommonFilter, JamElement {
  public static final JamClassMeta<JamFilter> FILTER_CLASS_META = new JamClassMeta<>(JamFilter.class);
}

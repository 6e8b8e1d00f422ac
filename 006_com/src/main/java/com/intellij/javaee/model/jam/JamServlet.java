package com.intellij.javaee.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.CommonServletMapping;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * A servlet declared in code (a class annotated as a servlet) rather than in web.xml: it lives in
 * its class's file, which getPsiElement gives; its annotation maps its own URL patterns, so it is its own mapping.
 */
public abstract class JamServlet extends CommonModelElement.PsiBase implements CommonServlet, CommonServletMapping<CommonServlet>, JamElement {
  public static final JamClassMeta<JamServlet> SERVLET_CLASS_META = new JamClassMeta<>(JamServlet.class);

  @Override
  public abstract List<? extends GenericValue<String>> getUrlPatterns();
}

package com.intellij.javaee.model.jam;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.web.CommonServlet;

/**
 * A servlet declared in code (a class annotated as a servlet) rather than in web.xml: it lives in
 * its class's file, which getPsiElement gives.
 */
public abstract class JamServlet extends CommonModelElement.PsiBase implements CommonServlet {
}

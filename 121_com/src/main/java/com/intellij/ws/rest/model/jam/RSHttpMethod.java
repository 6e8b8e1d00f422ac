/*
 * Abstract JAM element for a Java method that carries a JAX-RS HTTP method annotation such as GET
 * or POST. JAM supplies the bound PSI method and its validity check, and two semantic keys
 * identify its member metas and its elements.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an @javax.ws.rs.GET, @javax.ws.rs.POST, etc. annotations
 */
public abstract class RSHttpMethod extends CommonModelElement.PsiBase implements JamElement {
  @Override
  @JamPsiConnector
  public abstract @NotNull PsiMethod getPsiElement();

  @JamPsiValidity
  public abstract boolean isValid();

  public abstract @NotNull String getShortAnnoName();

  /**
   * Sub-key of the aliasing member meta key; method metas for these elements are registered and
   * looked up under it.
   */
  public static final SemKey<JamMemberMeta<PsiMethod, RSHttpMethod>> META_KEY = JamService.ALIASING_MEMBER_META_KEY.subKey("RS_HTTP_METHOD_META");
  /**
   * RSJamModel queries a class's members by this key to list its HTTP methods and build its
   * mappings.
   */
  public static final SemKey<RSHttpMethod> RS_HTTP_METHOD_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("RS_HTTP_METHOD_JAM_KEY");
}

package com.intellij.websocket.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class annotated as a javax.websocket endpoint; its annotation's value attribute is the endpoint path.
 */
public abstract class WebSocketEndpoint extends CommonModelElement.PsiBase implements JamElement {
  public static final SemKey<WebSocketEndpoint> WEB_SOCKET_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("WebSocketEndpoint");
  public static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value");

  @Override
  @JamPsiConnector
  public abstract @NotNull PsiClass getPsiElement();

  public abstract @NotNull JamAnnotationMeta getJamAnnotationMeta();

  /** Lets JAM report whether the underlying class still exists after edits. */
  @JamPsiValidity
  public abstract boolean isPsiValid();

  /** The annotation's value, or null where it has none. */
  public @Nullable String getPath() {
    JamStringAttributeElement<String> value = getJamAnnotationMeta().getAttribute(getPsiElement(), VALUE_META);
    return value == null ? null : value.getStringValue();
  }

  /** The endpoint as a named element: its name is the path, it navigates to the class. */
  @Override
  public @NotNull PsiNamedElement getIdentifyingPsiElement() {
    PsiClass psiClass = getPsiElement();
    String path = getPath();
    return new FakePsiElement() {
      @Override
      public PsiElement getParent() {
        return psiClass;
      }

      @Override
      public String getName() {
        return path;
      }

      @Override
      public PsiElement getNavigationElement() {
        return psiClass;
      }

      @Override
      public Project getProject() {
        return psiClass.getProject();
      }
    };
  }
}

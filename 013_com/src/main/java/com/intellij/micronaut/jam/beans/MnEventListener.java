package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

/** A method that the EventListener annotation makes a listener of the events of its parameter's type. */
public class MnEventListener implements JamElement {
  public static final JamMethodMeta<MnEventListener> META =
    new JamMethodMeta<>(null, MnEventListener.class, JamService.JAM_ELEMENT_KEY.subKey("MnEventListener"));

  private final PsiMethod myMethod;

  public MnEventListener(@NotNull PsiMethod method) {
    myMethod = method;
  }

  public @NotNull PsiMethod getPsiElement() {
    return myMethod;
  }
}

/*
 * Wraps a field or method that carries the Inject annotation as a JAM element. The method meta and
 * the field meta share one key, so either kind is found under it.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamFieldMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

/** A field or method that the Inject annotation makes an injection point. */
public class MnInject implements JamElement {
  private static final SemKey<MnInject> INJECT_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MnInject");

  public static final JamMethodMeta<MnInject> METHOD_META = new JamMethodMeta<>(null, MnInject.class, INJECT_JAM_KEY);
  public static final JamFieldMeta<MnInject> FIELD_META = new JamFieldMeta<>(null, MnInject.class, INJECT_JAM_KEY);

  private final PsiMember myMember;

  public MnInject(@NotNull PsiMember member) {
    myMember = member;
  }

  public @NotNull PsiMember getPsiElement() {
    return myMember;
  }
}

/*
 * Represents a field or method as a JAM element that only holds its member and returns it. Both
 * metas below are built on the one semantic key, so a method and a field are registered under the
 * same key and read back as the same type.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamFieldMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

/** A field or method whose value the Value annotation injects from a configuration placeholder. */
public class MnValue implements JamElement {
  private static final SemKey<MnValue> VALUE_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MnValue");

  public static final JamMethodMeta<MnValue> METHOD_META = new JamMethodMeta<>(null, MnValue.class, VALUE_JAM_KEY);
  public static final JamFieldMeta<MnValue> FIELD_META = new JamFieldMeta<>(null, MnValue.class, VALUE_JAM_KEY);

  private final PsiMember myMember;

  public MnValue(@NotNull PsiMember member) {
    myMember = member;
  }

  public @NotNull PsiMember getPsiElement() {
    return myMember;
  }
}

package com.intellij.micronaut.jam.beans;

import com.intellij.psi.PsiMethod;

/** A Micronaut bean made by a (factory) method. */
public abstract class JamPsiMethodMicronautBean extends JamPsiMemberMicronautBean<PsiMethod> {
}

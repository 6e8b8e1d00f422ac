package com.intellij.micronaut.jam.beans;

import com.intellij.psi.PsiClass;

/** A Micronaut bean declared by a class. */
public abstract class JamPsiClassMicronautBean extends JamPsiMemberMicronautBean<PsiClass> {
}

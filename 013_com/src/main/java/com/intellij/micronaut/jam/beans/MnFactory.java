package com.intellij.micronaut.jam.beans;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

/** A class that the Factory annotation makes a bean factory: its Bean methods define beans. */
public class MnFactory extends MnSingleton {
  public static final JamClassMeta<MnFactory> META =
    new JamClassMeta<>(null, MnFactory.class, SINGLETON_JAM_KEY.subKey("MnFactory"));

  public MnFactory(@NotNull PsiClass psiClass) {
    super("io.micronaut.context.annotation.Factory", psiClass);
  }
}

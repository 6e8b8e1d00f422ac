package com.intellij.micronaut.jam.http;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.micronaut.jam.beans.MnSingleton;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

/** A class that the Filter annotation makes an HTTP filter; it is a singleton bean. */
public class MnFilter extends MnSingleton {
  public static final JamClassMeta<MnFilter> META =
    new JamClassMeta<>(null, MnFilter.class, SINGLETON_JAM_KEY.subKey("MnFilter"));

  public MnFilter(@NotNull PsiClass psiClass) {
    super("io.micronaut.http.annotation.Filter", psiClass);
  }
}

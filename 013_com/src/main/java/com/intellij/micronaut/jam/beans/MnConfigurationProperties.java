package com.intellij.micronaut.jam.beans;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

/** A class that the ConfigurationProperties annotation binds to configuration keys; it is a singleton bean. */
public class MnConfigurationProperties extends MnSingleton {
  public static final JamClassMeta<MnConfigurationProperties> META =
    new JamClassMeta<>(null, MnConfigurationProperties.class, SINGLETON_JAM_KEY.subKey("MnConfigurationProperties"));

  public MnConfigurationProperties(@NotNull PsiClass psiClass) {
    super("io.micronaut.context.annotation.ConfigurationProperties", psiClass);
  }
}

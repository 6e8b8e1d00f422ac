package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class that a bean-defining annotation (a scope, a controller, a WebSocket endpoint, or one that carries them)
 * makes a Micronaut bean; the kinds of bean are found under {@link #BEAN_JAM_KEY} and its sub-keys.
 */
public class MnBean extends MnStereotypeElement {
  public static final SemKey<JamMemberMeta<PsiClass, MnBean>> META_KEY = JamService.ALIASING_MEMBER_META_KEY.subKey("MnBean");

  public static final SemKey<MnBean> BEAN_JAM_KEY = PSI_MEMBER_BEAN_JAM_KEY.subKey("MnBean");

  public MnBean(@Nullable String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }
}

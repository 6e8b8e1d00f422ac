// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.patterns.PsiParameterPattern;
import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;

/** The JAM model of annotated method parameters. */
public class JamParameterMeta<T> extends JamMemberMeta<PsiParameter, T> {
  private final SemKey<T> myJamKey;

  public JamParameterMeta(Class<T> jamClass) {
    super(null, jamClass);
    myJamKey = SemKey.createKey(jamClass.getName());
    init(jamClass, myJamKey);
  }

  public SemKey<T> getJamKey() {
    return myJamKey;
  }

  public void register(SemRegistrar registrar, PsiParameterPattern pattern) {
    super.register(registrar, pattern);
  }

  public JamParameterMeta(JamMemberMeta<? super PsiParameter, ? super T> parent, Class<T> jamClass, SemKey<T> jamKey) {
    super(parent, jamClass);
    myJamKey = jamKey;
    init(jamClass, jamKey);
  }

  /**
   * In this stub the annotation meta is dropped, so nothing reads it; the platform's meta records
   * it.
   */
  public JamParameterMeta<T> addAnnotation(JamAnnotationMeta annotationMeta) {
    return this;
  }
}

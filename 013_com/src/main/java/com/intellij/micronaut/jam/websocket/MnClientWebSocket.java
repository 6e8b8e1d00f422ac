/*
 * Models a class annotated with Micronaut's ClientWebSocket annotation as a JAM element. It reuses
 * the inherited value and URI attribute metas, registering them under this annotation's archetype
 * and a client-specific sub-key of the websocket key. The constructor passes the annotation name
 * up to the superclass and keeps a reference to the annotation for the two attribute getters.
 */
package com.intellij.micronaut.jam.websocket;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.micronaut.MicronautBundle;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

public class MnClientWebSocket extends MnWebSocket {

  /**
   * VALUE_META and URI_META are not declared here; they come from the superclass side and are
   * shared with the server variant.
   */
  private static final JamAnnotationArchetype ARCHETYPE = new JamAnnotationArchetype()
    .addAttribute(VALUE_META)
    .addAttribute(URI_META);
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.websocket.annotation.ClientWebSocket", ARCHETYPE);
  private static final SemKey<MnClientWebSocket> CLIENT_JAM_KEY = WEBSOCKET_JAM_KEY.subKey(MnClientWebSocket.class.getSimpleName());
  public static final JamClassMeta<MnClientWebSocket> META = new JamClassMeta<>(null, MnClientWebSocket.class, CLIENT_JAM_KEY).addAnnotation(
    ANNOTATION_META);
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  public MnClientWebSocket(@NotNull PsiClass psiClass) {
    // The annotation name is passed to the superclass together with the class.
    super("io.micronaut.websocket.annotation.ClientWebSocket", psiClass);
    myPsiAnnotation = ANNOTATION_META.getAnnotationRef(psiClass);
  }

  @Override
  public String getValue() {
    // Reads the value attribute through the client annotation reference, so the server
    // annotation's attributes are never consulted here.
    return VALUE_META.getJam(myPsiAnnotation).getValue();
  }

  @Override
  public String getUri() {
    return URI_META.getJam(myPsiAnnotation).getValue();
  }

  @Override
  public String getBeanDescription() {
    // Uses the client tooltip key, which is the only text that differs from the server variant.
    return MicronautBundle.message("micronaut.websocket.client.class.tooltip.text");
  }
}

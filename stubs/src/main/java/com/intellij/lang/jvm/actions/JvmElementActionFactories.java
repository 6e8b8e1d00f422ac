// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.jvm.JvmClass;
import com.intellij.lang.jvm.JvmMethod;
import com.intellij.lang.jvm.JvmModifiersOwner;

import java.util.List;

/** The language-independent code-changing actions; the stand-in host has no language that makes them, so every list is empty. */
public final class JvmElementActionFactories {
  private JvmElementActionFactories() {
  }

  public static List<IntentionAction> createAddAnnotationActions(JvmModifiersOwner target, AnnotationRequest request) {
    return List.of();
  }

  public static List<IntentionAction> createModifierActions(JvmModifiersOwner target, ChangeModifierRequest request) {
    return List.of();
  }

  public static List<IntentionAction> createMethodActions(JvmClass target, CreateMethodRequest request) {
    return List.of();
  }

  public static List<IntentionAction> createConstructorActions(JvmClass target, CreateConstructorRequest request) {
    return List.of();
  }

  public static List<IntentionAction> createChangeParametersActions(JvmMethod target, ChangeParametersRequest request) {
    return List.of();
  }
}

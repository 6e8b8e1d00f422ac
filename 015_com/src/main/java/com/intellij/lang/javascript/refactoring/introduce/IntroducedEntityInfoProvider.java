/*
 * Gives candidate names and type text for an introduced entity.
 */
package com.intellij.lang.javascript.refactoring.introduce;

public interface IntroducedEntityInfoProvider {
  String[] suggestCandidateNames();

  String evaluateType();
}

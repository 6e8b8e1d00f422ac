/*
 * Introduce settings for a class member, adding its access type.
 */
package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;

public interface ClassLevelIntroduceSettings extends BaseIntroduceSettings {
  JSAttributeList.AccessType getAccessType();
}

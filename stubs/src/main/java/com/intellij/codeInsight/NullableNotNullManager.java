// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiModifierListOwner;

/** The project's nullability annotations. */
public class NullableNotNullManager implements ModificationTracker {
  private String myDefaultNotNull = "org.jetbrains.annotations.NotNull";
  private String myDefaultNullable = "org.jetbrains.annotations.Nullable";

  public static NullableNotNullManager getInstance(Project project) {
    return host.Registry.service(NullableNotNullManager.class);
  }

  public String getDefaultNotNull() {
    return myDefaultNotNull;
  }

  public void setDefaultNotNull(String defaultNotNull) {
    myDefaultNotNull = defaultNotNull;
  }

  public String getDefaultNullable() {
    return myDefaultNullable;
  }

  public void setDefaultNullable(String defaultNullable) {
    myDefaultNullable = defaultNullable;
  }

  /** Whether the owner is annotated as nullable; the stand-in's code model holds no annotations. */
  public boolean isNullable(PsiModifierListOwner owner, boolean checkBases) {
    return false;
  }

  @Override
  public long getModificationCount() {
    return 0;
  }
}

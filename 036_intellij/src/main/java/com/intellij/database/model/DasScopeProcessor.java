package com.intellij.database.model;

import com.intellij.psi.scope.PsiScopeProcessor;

/** Takes the declarations of database objects that a resolve walk offers it; false stops the walk. */
public interface DasScopeProcessor extends PsiScopeProcessor {
}

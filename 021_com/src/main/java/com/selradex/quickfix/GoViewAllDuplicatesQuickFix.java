package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.pom.Navigatable;
import com.selradex.inspections.GoDuplicatesSearch;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** Finds every declaration of a name that is declared more than twice in one scope, and goes to the first. */
public class GoViewAllDuplicatesQuickFix<T extends PsiElement> implements LocalQuickFix {
  private final String myName;
  private final T myContainer;
  private final GoDuplicatesSearch<T> mySearch;

  public GoViewAllDuplicatesQuickFix(@NotNull String name, @NotNull T container, @NotNull GoDuplicatesSearch<T> search) {
    myName = name;
    myContainer = container;
    mySearch = search;
  }

  @Override
  public String getFamilyName() {
    return "View all duplicates of " + myName;
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    // searched again, since the code may have changed since the problem was found
    List<PsiElement> duplicates = new ArrayList<>();
    mySearch.processAllElements(myContainer, (key, duplicate) -> {
      if (myName.equals(key)) duplicates.add(duplicate.sourceElement);
      return true;
    });
    if (!duplicates.isEmpty() && duplicates.get(0) instanceof Navigatable) ((Navigatable)duplicates.get(0)).navigate(true);
  }
}

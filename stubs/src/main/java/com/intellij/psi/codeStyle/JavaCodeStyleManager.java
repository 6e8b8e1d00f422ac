// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiType;

public class JavaCodeStyleManager {
  private static final JavaCodeStyleManager INSTANCE = new JavaCodeStyleManager();

  public static JavaCodeStyleManager getInstance(Project project) {
    return INSTANCE;
  }

  /** Writes the element's class references fully qualified; the stand-in's elements stay as they are. */
  public com.intellij.psi.PsiElement qualifyClassReferences(com.intellij.psi.PsiElement element) {
    return element;
  }

  /** A name from the property name, else from the type's simple name, first letter in lower case ("list" for java.util.List). */
  public SuggestedNameInfo suggestVariableName(VariableKind kind, String propertyName, PsiExpression expr, PsiType type) {
    String base = propertyName;
    if (base == null && type != null) {
      String text = type.getPresentableText().isEmpty() ? type.getCanonicalText() : type.getPresentableText();
      base = text.replaceAll("<.*", "").replaceAll("\\[]", "s");
      base = base.substring(base.lastIndexOf('.') + 1);
    }
    if (base == null || base.isEmpty()) base = "value";
    return new SuggestedNameInfo(new String[]{Character.toLowerCase(base.charAt(0)) + base.substring(1)});
  }

  /** Adds an import of the class to the file; the stand-in changes no file. */
  /** The names, each made unique in the place where the element stands (the stand-in knows no names there: as given). */
  public SuggestedNameInfo suggestUniqueVariableName(SuggestedNameInfo baseNameInfo, com.intellij.psi.PsiElement place, boolean ignorePlaceName) {
    return baseNameInfo;
  }

  public boolean addImport(com.intellij.psi.PsiJavaFile file, com.intellij.psi.PsiClass aClass) {
    return false;
  }

  /** The variable name for a property: the stand-in's code style has no name prefixes or suffixes, so the name as given. */
  public String propertyNameToVariableName(String propertyName, VariableKind variableKind) {
    return propertyName;
  }

  public com.intellij.psi.PsiElement shortenClassReferences(com.intellij.psi.PsiElement element) {
    return element;
  }
}

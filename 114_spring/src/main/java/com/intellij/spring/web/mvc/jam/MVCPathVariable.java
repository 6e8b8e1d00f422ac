package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.pom.PomTarget;
import com.intellij.psi.DelegatePsiTarget;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NotNull;

/** A handler method's parameter annotated with @PathVariable: the path variable it binds. */
public class MVCPathVariable implements JamElement {
  public static final String PATH_VARIABLE = "org.springframework.web.bind.annotation.PathVariable";
  public static final JamParameterMeta<MVCPathVariable> META =
    (JamParameterMeta<MVCPathVariable>)new JamParameterMeta<>(MVCPathVariable.class).addRootAnnotation(new JamAnnotationMeta(PATH_VARIABLE));

  private final PsiParameter myParameter;

  public MVCPathVariable(@NotNull PsiParameter parameter) {
    myParameter = parameter;
  }

  /** The variable's name: the annotation's value or name, else the parameter's name. */
  public String getName() {
    PsiLiteral written = getWrittenName();
    return written != null ? (String)written.getValue() : myParameter.getName();
  }

  /** The annotation's value or name literal that writes the variable's name, or null. */
  private PsiLiteral getWrittenName() {
    PsiAnnotation annotation = myParameter.getAnnotation(PATH_VARIABLE);
    if (annotation != null) {
      for (String attribute : new String[]{"value", "name"}) {
        PsiAnnotationMemberValue value = annotation.findDeclaredAttributeValue(attribute);
        if (value instanceof PsiLiteral literal && literal.getValue() instanceof String name && !name.isEmpty()) return literal;
      }
    }
    return null;
  }

  public @NotNull PsiParameter getPsiElement() {
    return myParameter;
  }

  /** The target the path variable's references resolve to: the literal that writes its name, else the parameter. */
  public @NotNull PomTarget getPomTarget() {
    PsiLiteral written = getWrittenName();
    return new DelegatePsiTarget(written != null ? written : myParameter);
  }
}

/*
 * Resolves a string literal in a @PathParam annotation to the template variable of the same name
 * in a related @Path annotation, and answers the reverse check used for find-usages and rename.
 * resolve walks outward through enclosing members, asking each @Path literal for its
 * RestPathReference with a matching name. At class level it also searches the project's resource
 * method paths for a method that returns the class or takes it as a @BeanParam, treating that
 * method as the owner. isReferenceTo compares names, then compares the nearest enclosing members
 * whose @Path declares that name.
 */
package com.intellij.ws.rest.references;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.ws.references.WSReference;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PathParamReference extends WSReference<PsiLiteralExpression> {

  /**
   * Not final because handleElementRename swaps in the replacement literal, and later calls must
   * see the new one.
   */
  private PsiLiteralExpression myParam;
  /**
   * Read once at construction and null when the literal's value is not a String.
   */
  private final String myStringValue;

  public PathParamReference(PsiLiteralExpression param) {
    super(param, true);
    myParam = param;
    Object value = myParam.getValue();
    myStringValue = value instanceof String ? (String)value : null;
  }

  public PsiElement resolve() {
    if (myStringValue == null) {
      return null;
    }

    PsiElement member = myParam;
    // Each pass moves one member outward, so a parameter is checked against its method's @Path
    // first, then the class's, then any outer class.
    while ((member = PsiTreeUtil.getParentOfType(member, PsiMember.class)) != null) {
      PsiAnnotation pathAnno = AnnotationUtil.findAnnotation((PsiMember)member, "javax.ws.rs.Path");
      if (pathAnno != null) {
        // getPathReference only returns a reference whose name equals this literal, so a @Path
        // that lacks the variable does not stop the walk.
        RestPathReference pathRef = getPathReference(pathAnno);
        if (pathRef != null) {
          return pathRef.resolve();
        }
      }
      // Example: class Item declares no {id}, but a resource method annotated @Path("{id}")
      // returns Item; that method's annotation then supplies the target.
      if (member instanceof PsiClass) {
        final Project project = member.getProject();
        // The first matching method path wins, in whatever order the model yields them.
        for (RSJamPsiMethodPath methodPath : RSJamModel.getPsiMethodPaths(project, GlobalSearchScope.allScope(project))) {
          if (isSubResourcePath((PsiClass)member, methodPath)) {
            final PsiAnnotation annotation = methodPath.getAnnotation();
            if (annotation != null) {
              final RestPathReference pathRef = getPathReference(annotation);
              if (pathRef != null) {
                return pathRef.resolve();
              }
            }
          }
        }
      }
    }
    return null;
  }

  private static boolean isSubResourcePath(@NotNull final PsiClass psiClass, @NotNull final RSJamPsiMethodPath path) {
    @NotNull PsiMethod method = path.getPsiElement();
    PsiType returnType = method.getReturnType();
    if (returnType instanceof PsiClassType && psiClass.equals(((PsiClassType)returnType).resolve())) {
      return true;
    }
    for (PsiParameter p : method.getParameterList().getParameters()) {
      if (AnnotationUtil.isAnnotated(p, "javax.ws.rs.BeanParam", 0)) {
        PsiType pType = p.getType();
        if (pType instanceof PsiClassType && psiClass.equals(((PsiClassType)pType).resolve())) {
          return true;
        }
      }
    }
    return false;
  }

  @Nullable
  private RestPathReference getPathReference(@NotNull PsiAnnotation annotation) {
    // The references come from RestPathReferenceProvider on @Path literals; myStringValue is
    // non-null here because resolve returns before calling this when it is null.
    PsiAnnotationMemberValue value = annotation.findAttributeValue("value");
    if (value != null) {
      PsiElement e = value.getOriginalElement();
      if (e instanceof PsiLiteralExpression) {
        PsiReference[] refs = e.getReferences();
        for (PsiReference ref : refs) {
          if (ref instanceof RestPathReference) {
            RestPathReference restPathRef = (RestPathReference)ref;
            if (myStringValue.equals(restPathRef.getName())) {
              return restPathRef;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Only names made of letters, digits, underscores and hyphens are written back; any other name
   * leaves the literal unchanged and returns it as is.
   */
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    if (GOOD_PATH_NAME.matcher(newElementName).matches()) {
      Project project = getElement().getProject();
      // Created in the old literal's context so the new expression sits in the same scope before
      // it replaces the old one.
      PsiExpression newExpression = JavaPsiFacade.getInstance(project).getElementFactory().createExpressionFromText("\"" + newElementName + "\"", myParam.getContext());
      myParam = (PsiLiteralExpression)myParam.replace(newExpression); 
    }
    return myParam;
  }

  private final Pattern GOOD_PATH_NAME = Pattern.compile("[a-zA-Z0-9_-]*");

  @Override
  @NotNull
  public String getValue() {
    return myStringValue == null ? "" : myStringValue;
  }

  // is myParam literal somehow bound to the given element? 
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (!(element instanceof PathParamPsiElement)) {
      return false;
    }
    if (!StringUtil.isEmptyOrSpaces(myStringValue) &&
        myStringValue.equals(((PathParamPsiElement)element).getName())) {
      return isMyParent((PathParamPsiElement)element);
    }
    return false;
  }

  private boolean isMyParent(@NotNull PathParamPsiElement element) {
    // Both sides look for the nearest enclosing member whose @Path declares this name; the same
    // member, or null on both sides, means they bind.
    PsiMember pathParent = findParent(myStringValue, element);
    PsiMember myPathParent = findParent(myStringValue, myParam);
    if (pathParent == myPathParent) {
      return true;
    }
    // Example: a locator method @Path("{id}") Item item() owns the variable, and @PathParam("id")
    // sits inside class Item with no @Path naming {id}; the locator's return type resolves to
    // Item, so they match.
    if (myPathParent == null) {
      // It can be a sub resource, find class for it
      PsiClass c = getMemberClass(pathParent);
      if (c != null) {
        return c.equals(PsiTreeUtil.getParentOfType(myParam, PsiClass.class));
      }
    }
    return false;
  }

  @Nullable
  private static PsiClass getMemberClass(@NotNull PsiMember pathParent) {
    PsiType type = null;
    if (pathParent instanceof PsiMethod) {
      type = ((PsiMethod)pathParent).getReturnType();
    }
    if (pathParent instanceof PsiField) {
      type = ((PsiField)pathParent).getType();
    }
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }

  @Nullable
  private static PsiMember findParent(String name, @NotNull PsiElement member) {
    PsiMember parent = PsiTreeUtil.getParentOfType(member, PsiMember.class);
    while (parent != null) {
      PsiAnnotation pathAnnotation = AnnotationUtil.findAnnotation(parent, "javax.ws.rs.Path");
      if (pathAnnotation != null) {
        if (RSUtils.findPathParamNames(pathAnnotation).contains(name)) {
          break;
        }
      }
      parent = PsiTreeUtil.getParentOfType(parent, PsiMember.class);
    }
    return parent;
  }

  @NotNull
  public String getUnresolvedMessagePattern() {
    return RSBundle.message("cannot.resolve.param");
  }
}

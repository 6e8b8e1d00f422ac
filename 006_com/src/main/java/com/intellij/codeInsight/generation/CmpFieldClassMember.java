/*
 * Wraps an EJB CMP field as a member-chooser entry that can add abstract accessor stubs to a given
 * class. Each generator first scans the class for a matching accessor and returns null if one
 * exists. Otherwise it builds an abstract, bodiless method typed as java.lang.Object and pairs it
 * with a template expression. The template's editable spot is the getter's return type or the
 * setter's parameter type, so the user picks the real type after insertion.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.PsiTypeLookupItem;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class CmpFieldClassMember extends MemberChooserObjectBase implements EncapsulatableClassMember{
  private final PsiClass myPsiClass;
  private final CmpField myField;
  public CmpFieldClassMember(final PsiClass psiClass, final CmpField field) {
    // The display name is the CMP field's name value, and the icon is taken from the field itself
    // with flags 0.
    super(field.getFieldName().getValue(), IconUtilEx.getIcon(field, 0, null));
    myPsiClass = psiClass;
    myField = field;
  }

  public MemberChooserObject getParentNodeDelegate() {
    // Groups this entry under a chooser node for the entity bean that owns the field.
    return new EjbMemberChooserObjectBase(myField.getEntityBean());
  }

  @Override
  @Nullable
  public TemplateGenerationInfo generateGetter() throws IncorrectOperationException {
    final PsiType objectType = getJavaLangObject();
    // Object is passed as the type, so the suggestion is never the boolean "is" form; a field
    // "name" gives "getName".
    String methodName = PropertyUtilBase.suggestGetterName(myField.getFieldName().getValue(), objectType);
    for (final PsiMethod method : myPsiClass.getMethods()) {
      // Only the name and an empty parameter list are compared, so an existing no-argument method
      // of that name blocks generation whatever it returns.
      if (method.getName().equals(methodName) && method.getParameterList().getParameters().length == 0) {
            return null;
      }
    }
    final PsiMethod method = createAbstractMethod(methodName, objectType);
    return new TemplateGenerationInfo(method, createExpression(method)) {
          @Override
          protected PsiTypeElement getTemplateElement(final PsiMethod m) {
            // The return type is the template spot, so the Object placeholder there is what the
            // user edits.
            return m.getReturnTypeElement();
          }
        };
    
  }

  private static Expression createExpression(final PsiMethod method) {
    // Insertion order is kept, so the lookup shows Object, then String, then the eight primitives
    // in the order added below.
    final Set<LookupElement> set = new LinkedHashSet<LookupElement>();
    final PsiClass objectClass = JavaPsiFacade.getInstance(method.getProject()).findClass("java.lang.Object", GlobalSearchScope.allScope(method.getProject()));
    // Either class can fail to resolve, for example without a JDK, and that choice is then left
    // out.
    if (objectClass != null) {
      set.add(JavaClassNameCompletionContributor.createClassLookupItem(objectClass, true));
    }
    final PsiClass stringClass = JavaPsiFacade.getInstance(method.getProject()).findClass("java.lang.String", GlobalSearchScope.allScope(method.getProject()));
    if (stringClass != null) {
      set.add(JavaClassNameCompletionContributor.createClassLookupItem(stringClass, true));
    }
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.BOOLEAN, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.BYTE, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.CHAR, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.SHORT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.INT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.LONG, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.FLOAT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.DOUBLE, null));
    // The default text "Object" matches the placeholder type already written into the method.
    return new ConstantNode("Object").withLookupItems(set);
  }

  private PsiMethod createAbstractMethod(final String methodName, PsiType type) throws IncorrectOperationException {
    final PsiMethod method = JavaPsiFacade.getInstance(myPsiClass.getProject()).getElementFactory().createMethod(methodName, type);
    // The factory method comes with a body, so it is marked abstract and the body is removed to
    // leave a valid abstract declaration.
    PsiUtil.setModifierProperty(method, PsiModifier.ABSTRACT, true);
    method.getBody().delete();
    return method;
  }

  @Override
  @Nullable
  public TemplateGenerationInfo generateSetter() throws IncorrectOperationException {
    final String name = myField.getFieldName().getValue();
    final String methodName = PropertyUtilBase.suggestSetterName(name);
    for (final PsiMethod method : myPsiClass.getMethods()) {
      // A match needs exactly one parameter and a void return; the parameter's type is not
      // compared.
      if (method.getName().equals(methodName)
              && method.getParameterList().getParameters().length == 1
              && PsiType.VOID.equals(method.getReturnType())) {
        return null;
      }
    }
    final PsiMethod method = createAbstractMethod(methodName, PsiType.VOID);
    final PsiParameterList parameterList = method.getParameterList();
    // The parameter name follows the project's code style for parameters, so any configured prefix
    // or suffix is applied to the property name.
    final String paramName = JavaCodeStyleManager.getInstance(myPsiClass.getProject()).propertyNameToVariableName(name, VariableKind.PARAMETER);
    parameterList.add(JavaPsiFacade.getInstance(myPsiClass.getProject()).getElementFactory().
      createParameter(paramName, getJavaLangObject()));

    return new TemplateGenerationInfo(method, createExpression(method)) {
      @Override
      protected PsiTypeElement getTemplateElement(final PsiMethod m) {
        // Index 0 is the single parameter added above, whose Object type the user replaces.
        return m.getParameterList().getParameters()[0].getTypeElement();
      }
    };
  }

  private PsiClassType getJavaLangObject() {
    // Object is resolved within the target class's resolve scope.
    return PsiType.getJavaLangObject(myPsiClass.getManager(), myPsiClass.getResolveScope());
  }
}

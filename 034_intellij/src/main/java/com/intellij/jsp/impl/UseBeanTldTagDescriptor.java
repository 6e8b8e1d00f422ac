/*
 * Validates JSP useBean tags and describes them as JSP elements. Validation runs the generic
 * checks first. It then checks the tag's class attribute in three steps: resolve the attribute's
 * references, look up the class name in the module's runtime scope, and report an error unless the
 * result is a concrete, non-interface class. The descriptor keeps no variable or classloader
 * state, and it supplies a fresh UseBeanTEI for extra tag info on each call.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.jsp.JspBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.impl.schema.XmlElementDescriptorImpl;

import javax.servlet.jsp.tagext.TagExtraInfo;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class UseBeanTldTagDescriptor extends XmlElementDescriptorImpl implements JspElementDescriptorEx{
  @NonNls
  private static final String CLASS_ATTR_NAME = "class";

  UseBeanTldTagDescriptor(XmlTag decl) {
    super(decl);
  }

  /**
   * Returns a new instance on each call; the module argument is not used.
   */
  public TagExtraInfo getExtraInfo(Module module) {
      return new UseBeanTEI();
  }
  public boolean isRequiredAttributeImplicitlyPresent(XmlTag tag, String attributeName) {
    return false;
  }
  public XmlTag findVariableWithName(final String name) {
    return null;
  }

  public void resetClassloaderState() {}

  /**
   * Only the class attribute gets extra checks here; a tag without it passes after the superclass
   * validation.
   */
  public void validate(@NotNull XmlTag context, @NotNull Validator.ValidationHost host) {
    super.validate(context, host);
    final String classRefValue = context.getAttributeValue(UseBeanTldTagDescriptor.CLASS_ATTR_NAME);

    if (classRefValue != null) {
      // The attribute must exist here, because getAttributeValue just returned a non-null value
      // for the same name.
      XmlAttribute classRefAttribute = context.getAttribute(UseBeanTldTagDescriptor.CLASS_ATTR_NAME, null);
      XmlAttributeValue classRefAttrValue = classRefAttribute.getValueElement();
      PsiReference[] valueReferences = classRefAttrValue.getReferences();

      boolean hasAllRefsResolved = true;
      PsiClass theOnlyPsiClass = null;

      // Records the first reference that resolves to a class. The loop stops at the first
      // reference that does not resolve.
      for (PsiReference r : valueReferences) {
        PsiElement psiElement = r.resolve();

        if (theOnlyPsiClass == null && psiElement instanceof PsiClass) {
          theOnlyPsiClass = (PsiClass)psiElement;
        }

        if (psiElement == null) {
          hasAllRefsResolved = false;
          break;
        }
      }

      // If any reference is unresolved, no error is added here.
      if (!hasAllRefsResolved) return;

      final String s = classRefValue;
      // The value has surrounding quotes stripped and '$' changed to '.', so a value
      // "com.foo.Outer$Inner" is looked up as com.foo.Outer.Inner.
      final String trimmedClassName = StringUtil.replace(StringUtil.stripQuotesAroundValue(s), "$", ".");

      final Module module = ModuleUtilCore.findModuleForPsiElement(context);
      // The lookup runs only when the tag belongs to a module, and it uses that module's runtime
      // scope with false as the second argument. Outside a module the class is null at this point.
      PsiClass psiClass =
        module != null
               ? JavaPsiFacade.getInstance(context.getProject()).findClass(
          trimmedClassName,
          GlobalSearchScope.moduleRuntimeScope(
            module, false)
        ):null;

      // Falls back to the reference-resolved class only when the value produced exactly one
      // reference.
      if (psiClass == null && valueReferences.length == 1 && theOnlyPsiClass != null) {
        psiClass = theOnlyPsiClass;
      }

      // A bean type must be a class that can be instantiated, so a missing class, an interface or
      // an abstract class marks the attribute value as an error.
      if (psiClass == null || psiClass.isInterface() || (psiClass.getModifierList() != null && psiClass.hasModifierProperty(PsiModifier.ABSTRACT))) {
        host.addMessage(
          classRefAttrValue,
          JspBundle.message("invalid.reference.to.javabean.type.error.message"), Validator.ValidationHost.ErrorType.ERROR);
      }
    }
  }
}

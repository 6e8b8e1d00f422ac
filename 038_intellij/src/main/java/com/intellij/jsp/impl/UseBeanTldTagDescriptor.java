/*
 * Describes a tag whose extra tag info is a UseBeanTEI, and checks its "class" attribute after the
 * inherited validation. The descriptor reports no implicitly present required attributes, finds no
 * variables by name and keeps no class loader state. Validation first resolves the attribute's
 * references. Then it looks up the named class in the module's runtime scope, and reports an error
 * when no usable concrete class is found.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.jsp.JspBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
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
  @NonNls private static final String CLASS_ATTR_NAME = "class";

  UseBeanTldTagDescriptor(XmlTag decl) {
    super(decl);
  }

  public TagExtraInfo getExtraInfo(Module module) {
    return new UseBeanTEI();
  }

  public boolean isRequiredAttributeImplicitlyPresent(XmlTag tag, String attributeName) {
    return false;
  }

  public XmlTag findVariableWithName(String name) {
    return null;
  }

  public void resetClassloaderState() {}

  public void validate(@NotNull XmlTag context, @NotNull final Validator.ValidationHost host) {
    super.validate(context, host);
    final String classRefValue = context.getAttributeValue(CLASS_ATTR_NAME);

    // Without a class attribute only the inherited validation runs.
    if(classRefValue != null){
      final XmlAttribute classAttr = context.getAttribute(CLASS_ATTR_NAME, null);
      final XmlAttributeValue value = classAttr.getValueElement();
      final PsiReference[] referenceSet = value.getReferences();
      boolean hasAllRefsResolved = true;
      PsiClass theOnlyPsiClass = null;
      // Remembers the first reference that resolves to a PsiClass. As soon as one reference fails
      // to resolve, the loop stops and validation returns without adding any message.
      for (PsiReference ref : referenceSet) {
        final PsiElement psiElement = ref.resolve();
        if (theOnlyPsiClass == null && psiElement instanceof PsiClass) {
          theOnlyPsiClass = (PsiClass)psiElement;
        }
        if(psiElement == null) {
          hasAllRefsResolved = false;
          break;
        }
      }
      if(!hasAllRefsResolved) return;

      // Surrounding quotes are stripped and nested class separators are turned into dots, so
      // "\"a.Outer$Inner\"" becomes a.Outer.Inner for the PSI lookup.
      final String className = StringUtil.replace(StringUtil.stripQuotesAroundValue(classRefValue),"$",".");
      final Module module = ModuleUtil.findModuleForPsiElement(context);
      PsiClass psiClass = module != null
                          ? JavaPsiFacade.getInstance(context.getProject()).findClass(className, GlobalSearchScope.moduleRuntimeScope(module, false))
                          : null;
      // Falls back to the resolved class only when the value held exactly one reference and it
      // resolved to a class. This covers a class not found in the module runtime scope or a file
      // with no module.
      if (psiClass == null && referenceSet.length == 1 && theOnlyPsiClass != null) psiClass = theOnlyPsiClass;

      // A bean class must be a class that can be instantiated. A missing class, an interface or an
      // abstract class is flagged. The modifier list is checked for null before its modifiers are
      // read.
      if(psiClass == null || psiClass.isInterface() || (psiClass.getModifierList() != null && psiClass.hasModifierProperty(PsiModifier.ABSTRACT))){
        host.addMessage(value,
                        JspBundle.message("invalid.reference.to.javabean.type.error.message"),
                        Validator.ValidationHost.ErrorType.ERROR);
      }
    }
  }
}

/*
 * Groups usages by the JavaScript function that contains them, so the usage view shows one node
 * per enclosing function. An unnamed function in a file that has a context element is grouped
 * under the surrounding XML attribute or, failing that, the XML tag. Every other function gets a
 * FunctionUsageGroup. That group labels an anonymous function by adding the qualified name of its
 * nearest suitable ancestor. When the base class finds no group for an element, an anonymous event
 * handler containing it is grouped like any other function.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.usages.PsiNamedElementUsageGroupBase;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageView;
import com.intellij.util.PlatformIcons;

import org.jetbrains.annotations.NotNull;

public class JavaScriptFunctionGroupRuleProvider extends JavaScriptGroupRuleProviderBase<JSFunction> {
  @Override
  protected Class<? extends JSNamedElement> getUsageClass() {
    return JSFunction.class;
  }

  @Override
  protected UsageGroup createUsageGroup(JSFunction function) {
    String name = function.getName();
    if (name == null) {
      // A non-null context on the containing file means the function sits in a fragment hosted by
      // another element, so the host's XML attribute or tag is the more useful group label.
      PsiElement elementContext = function.getContainingFile().getContext();
      if (elementContext != null) {
        PsiNamedElement parentElement = PsiTreeUtil.getParentOfType(elementContext, XmlAttribute.class);
        // The attribute is tried first, so a handler written inside an attribute groups under that
        // attribute, not under its tag.
        if (parentElement == null) parentElement = PsiTreeUtil.getParentOfType(elementContext, XmlTag.class);
        if (parentElement != null) {
          return new PsiNamedElementUsageGroupBase<>(parentElement, PlatformIcons.XML_TAG_ICON);
        }
      }
    }
    return new FunctionUsageGroup(function);
  }

  @Override
  protected UsageGroup createUsageGroupForElement(PsiElement element) {
    UsageGroup group = super.createUsageGroupForElement(element);
    if (group == null) {
      // The callback gets the handler's function expression, which goes through createUsageGroup
      // and so follows the same naming rules as a declared function.
      group = ActionScriptResolveUtil.computeIfInsideAnonymousEventHandler(element,
        (expression) -> createUsageGroup((JSFunctionExpression)expression));
    }
    return group;
  }

  private static class FunctionUsageGroup extends PsiNamedElementUsageGroupBase<JSFunction> {
    /**
     * Stays null unless the base name is the anonymous placeholder and some ancestor yields a
     * non-null qualified name.
     */
    private String myAnonymousName;

    FunctionUsageGroup(@NotNull JSFunction function) {
      super(function, PlatformIcons.METHOD_ICON);
      String name = super.getPresentableName();

      // anonymous functions are named after the nearest enclosing element with a qualified name
      if (JSFormatUtil.getAnonymousElementPresentation().equals(name)) {
        PsiElement newElement = function;

        // The walk stops at the first ancestor that yields a qualified name, or when getParent
        // runs out and returns null.
        while (newElement != null && myAnonymousName == null) {
          newElement = newElement.getParent();
          JSQualifiedNamedElement qualifiedNamedElement = null;

          if (newElement instanceof JSQualifiedNamedElement) {
            qualifiedNamedElement = (JSQualifiedNamedElement)newElement;
          }
          else if (newElement instanceof JSAssignmentExpression) {
            // For an assignment such as `ns.handler = function() {}`, the left-hand definition
            // expression supplies the qualified name.
            qualifiedNamedElement = ((JSAssignmentExpression)newElement).getDefinitionExpression();
          }

          if (qualifiedNamedElement != null) {
            String name1 = qualifiedNamedElement.getQualifiedName();

            // A null qualified name does not end the walk, so the search goes on to higher
            // ancestors.
            if (name1 != null) {
              myAnonymousName = name + " in " + name1;
            }
          }
        }
      }
    }

    @Override
    @NotNull 
    public String getText(UsageView view) {
      // Delegating here makes the tree node show the extended anonymous label and not only the
      // base name.
      return getPresentableName();
    }

    @Override
    @NlsSafe
    @NotNull 
    public String getPresentableName() {
      String name = super.getPresentableName();
      // Falls back to the base name when no qualified ancestor was found.
      if (JSFormatUtil.getAnonymousElementPresentation().equals(name) && myAnonymousName != null) {
        return myAnonymousName;
      }

      return name;
    }
  }
}

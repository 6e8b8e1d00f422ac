/*
 * A reference covering one variable name inside an endpoint path literal, located by its text
 * range. It always resolves to a new WebSocketPathParamPsiElement for that literal, name and
 * range, which lets PathParam strings find the variable and rename it. Completion offers the path
 * parameter names found in the enclosing class.
 */
package com.intellij.websocket.references;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.websocket.jam.WebSocketPathParam;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class WebSocketPathReference extends PsiReferenceBase<PsiElement> {

  private final PsiLiteralExpression myLiteral;

  private final TextRange myRange;
  private final String myName;

  public WebSocketPathReference(PsiLiteralExpression literal, TextRange range, String name) {
    // The range is relative to the literal and covers only the variable name; passing true marks
    // the reference as soft.
    super(literal, range, true);
    myLiteral = literal;
    myRange = range;
    myName = name;
  }

  public String getName(){
    return myName;
  }

  @Override
  public PsiElement resolve() {
    // A fresh element is created on each call; because equality compares literal and range,
    // separate results still count as the same variable.
    return new WebSocketPathParamPsiElement(myLiteral, myName, myRange);
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    final Set<LookupElementBuilder> allVariants = new HashSet<>();
    PsiClass endpoint = PsiTreeUtil.getParentOfType(myElement, PsiClass.class);
    if (endpoint != null) {
      for (WebSocketPathParam pathParam : WebSocketCommonUtils.getPathParams(endpoint)) {
        String name = pathParam.getName();
        // Blank names are skipped, so an unnamed path parameter adds no lookup item.
        if (!StringUtil.isEmptyOrSpaces(name)) {
          allVariants.add(LookupElementBuilder.create(name).withIcon(PlatformIcons.VARIABLE_ICON));
        }
      }
    }
    return ArrayUtil.toObjectArray(allVariants);
  }
}

/*
 * Links the string in a PathParam annotation to the matching variable in the enclosing endpoint
 * class's path template, and offers that template's variable names as completion. Resolution finds
 * the enclosing class's endpoint annotation and takes its value literal. It then looks among that
 * literal's references for a WebSocketPathReference whose name equals the PathParam string and
 * returns what that reference resolves to. Renaming rewrites the literal and keeps the replacement
 * for later renames.
 */
package com.intellij.websocket.references;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.javaee.util.UriTemplateParser;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.websocket.jam.WebSocketEndpoint;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebSocketPathParamReference extends PsiReferenceBase<PsiLiteralExpression> {

  /**
   * Not final, because a rename replaces the literal and this reference must then track the new
   * element.
   */
  private PsiLiteralExpression myParam;
  private final String myStringValue;

  public WebSocketPathParamReference(PsiLiteralExpression pathParamLiteral) {
    super(pathParamLiteral, false);
    myParam = pathParamLiteral;
    final Object o = myParam.getValue();
    // A constant that is not a string leaves this null, which makes resolve return null and
    // getValue return an empty string.
    myStringValue = o instanceof String ? (String)o : null;
  }

  @Override
  public PsiElement resolve() {
    if (myStringValue == null) {
      return null;
    }
    final PsiAnnotation endpointAnnotation = findEndpointAnnotation(myElement);

    if (endpointAnnotation != null) {
      PsiAnnotationMemberValue value = endpointAnnotation.findAttributeValue("value");
      if (value != null) {
        PsiElement original = value.getOriginalElement();
        if (original instanceof PsiLiteralExpression) {
          for (PsiReference ref : original.getReferences()) {
            if (ref instanceof WebSocketPathReference) {
              WebSocketPathReference pathRef = (WebSocketPathReference)ref;
              // Example: for a path "/chat/{room}" whose literal carries a reference named room,
              // @PathParam("room") returns that reference's target; an unmatched name falls
              // through to null.
              if (myStringValue.equals(pathRef.getName())) {
                return pathRef.resolve();
              }
            }
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private static PsiAnnotation findEndpointAnnotation(@NotNull PsiElement element) {
    // The nearest enclosing class is taken as the endpoint, so in a nested class the inner class
    // is used, not the outer one.
    final PsiClass endpoint = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    if (endpoint != null) {
      WebSocketEndpoint endpointObj = WebSocketCommonUtils.getWebsocketEndpoint(endpoint);
      if (endpointObj != null) {
        return endpointObj.getJamAnnotationMeta().getAnnotation(endpoint);
      }
    }
    return null;
  }

  @Nullable
  private static WebSocketEndpoint findEndpoint(@NotNull PsiElement element) {
    final PsiClass endpoint = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    if (endpoint != null) {
      return WebSocketCommonUtils.getWebsocketEndpoint(endpoint);
    }
    return null;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // names that don't match the pattern leave the literal unchanged
    if (GOOD_PATH_NAME.matcher(newElementName).matches()) {
      // The new name is quoted and parsed in the old literal's context; the pattern admits only
      // letters, digits, underscore and hyphen, so no escaping is needed, and an empty name yields
      // an empty string literal.
      PsiExpression newLiteral = JavaPsiFacade.getElementFactory(getElement().getProject())
        .createExpressionFromText("\"" + newElementName +"\"", myParam.getContext());
      // replace returns the element actually inserted, which becomes the literal this reference
      // tracks.
      myParam = (PsiLiteralExpression) myParam.replace(newLiteral);
    }
    return myParam;
  }

  /**
   * Characters allowed in a renamed path parameter
   */
  private final Pattern GOOD_PATH_NAME = Pattern.compile("[a-zA-Z0-9_-]*");

  @NotNull
  public String getValue() {
    // Gives a null-free view of the literal's string value.
    return myStringValue == null ? "" : myStringValue;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    final Set<LookupElementBuilder> uris = new HashSet<>();

    final WebSocketEndpoint endpoint = findEndpoint(myElement);
    if (endpoint != null) {
      String pathString = endpoint.getPath();
      // A blank path yields no variants, rather than parsing an empty template.
      if (!StringUtil.isEmptyOrSpaces(pathString)) {
        UriTemplateParser p = new UriTemplateParser(pathString);
        // Each template variable name becomes a lookup item with the variable icon; for
        // "/chat/{room}/{user}" the items would be room and user.
        for (String name : (List<String>)(List)p.getNames()) {
          uris.add(LookupElementBuilder.create(name).withIcon(PlatformIcons.VARIABLE_ICON));
        }
      }
    }
    return ArrayUtil.toObjectArray(uris);
  }
}

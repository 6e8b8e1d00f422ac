/*
 * Links a string in a path-parameter annotation to the template variable of the same name in the
 * enclosing endpoint's path. `resolve` climbs from the literal to its enclosing class and reads
 * the endpoint annotation's "value" attribute. It then asks that literal for its path references
 * and hands off to the first one whose name equals this string. Completion variants come from
 * parsing the endpoint path's template names. Renaming rewrites the literal only when the new name
 * passes `GOOD_PATH_NAME`.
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
   * Not final because `handleElementRename` swaps in the replacement literal, and later calls must
   * see that new element.
   */
  private PsiLiteralExpression myParam;
  private final String myStringValue;

  public WebSocketPathParamReference(PsiLiteralExpression pathParamLiteral) {
    // `false` marks the reference as not soft.
    super(pathParamLiteral, false);
    myParam = pathParamLiteral;
    Object o = myParam.getValue();
    // A literal whose value is not a String, such as a number, leaves this null: `resolve` then
    // returns null and `getValue` returns "".
    myStringValue = o instanceof String ? (String) o : null;
  }


  @Override
  public PsiElement resolve() {
    if (myStringValue == null) return null;
    PsiAnnotation endpointAnnotation = findEndpointAnnotation(myElement);
    if (endpointAnnotation != null) {
      PsiAnnotationMemberValue strings = endpointAnnotation.findAttributeValue("value");
      if (strings != null) {
        // Only a single literal value is searched; any other form of attribute value finds no
        // match and falls through to null.
        PsiElement element = strings.getOriginalElement();
        if (element instanceof PsiLiteralExpression) {
          for (PsiReference r : element.getReferences()) {
            if (r instanceof WebSocketPathReference) {
              WebSocketPathReference pathReference = ((WebSocketPathReference) r);
              // Exact, case-sensitive name match; the first matching path reference decides the
              // result.
              if (myStringValue.equals(pathReference.getName())) {
                return pathReference.resolve();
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
    PsiClass parentOfType = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    if (parentOfType != null) {
        // Null when the enclosing class is not a WebSocket endpoint, so `resolve` returns null.
        WebSocketEndpoint endpoint = WebSocketCommonUtils.getWebsocketEndpoint(parentOfType);
        if (endpoint != null) {
            return endpoint
                    .getJamAnnotationMeta()
                    .getAnnotation(parentOfType);
        }
    }
    return null;
  }

  /**
   * Same class lookup as `findEndpointAnnotation`, but returns the endpoint itself so
   * `getVariants` can read its path.
   */
  @Nullable
  private static WebSocketEndpoint findEndpoint(@NotNull PsiElement element) {
    PsiClass parentOfType = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    if (parentOfType != null) {
        return WebSocketCommonUtils.getWebsocketEndpoint(parentOfType);
    }
    return null;
  }


  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // A name with other characters, e.g. "user id", leaves the literal untouched, and that
    // unchanged literal is returned.
    if (GOOD_PATH_NAME.matcher(newElementName).matches()) {
      PsiExpression value = JavaPsiFacade.getElementFactory(myElement.getProject())
                                         .createExpressionFromText("\"" + newElementName + "\"", myParam.getContext());

      myParam = (PsiLiteralExpression)myParam.replace(value);
    }

    return myParam;
  }

  /**
   * Allows only letters, digits, '_' and '-'; with '*' the empty name also matches.
   */
  private final Pattern GOOD_PATH_NAME = Pattern.compile("[a-zA-Z0-9_-]*");

  @NotNull
  @Override
  public String getValue() {
    return myStringValue == null ? "" : myStringValue;
  }

  public Object @NotNull [] getVariants() {
    // HashSet iteration order is unspecified, so the variants come back in no fixed order.
    Set<LookupElementBuilder> variants = new HashSet<>();

    // gather variants from the Endpoint' Path
    WebSocketEndpoint endpoint = findEndpoint(myElement);
    if (endpoint != null) {
      String path = endpoint.getPath();
      // A blank or empty path offers no variants rather than parsing an empty template.
      if (!StringUtil.isEmptyOrSpaces(path)) {
        List<String> names = new UriTemplateParser(path).getNames();
        for (String name : names) {
          variants.add(LookupElementBuilder.create(name).withIcon(PlatformIcons.VARIABLE_ICON));
        }
      }
    }

    return ArrayUtil.toObjectArray(variants);
  }
}

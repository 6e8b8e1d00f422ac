/*
 * Feeds AMD/RequireJS facts into the JavaScript stub indexes. The "baseUrl" and "paths" properties
 * of an object passed to a call whose method name is config become implicit elements. These carry
 * the user strings "abu" and "arp", which indexImplicitElement uses to route them into
 * JSAmdBaseUrlIndex and JSAmdRequirePathIndex. For define calls, the first-argument module-name
 * literal becomes a namespace implicit element tagged "amd". The unqualified name the module
 * function returns is stored as the call's user string. The path map travels in the element's type
 * string, written by serializeMap and read back by deserializeMap.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementProvider;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElementStructure;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAmdIndexingHandler extends FrameworkIndexingHandler {

  /**
   * Property names handed to processProperty by the framework.
   */
  private static final String[] INTERESTED_PROPERTIES = {"baseUrl", "paths"};
  private static final String DEFINE = "define";
  private static final String[] INTERESTED_METHOD_NAMES = {DEFINE};

  /**
   * Tags on implicit elements that indexImplicitElement compares against to choose the target
   * index.
   */
  public static final String BASE_URL_USER_STRING = "abu";
  public static final String REQUIRE_PATH_USER_STRING = "arp";

  @Override
  public String @NotNull [] interestedProperties() {
    return INTERESTED_PROPERTIES;
  }

  @Override
  public boolean processProperty(@Nullable String name,
                                 @NotNull JSProperty property,
                                 @NotNull JSElementIndexingData outData) {
    // The expected shape is property, then object literal, then argument list, then call, as in
    // config({baseUrl: ...}); any other nesting is skipped.
    PsiElement argumentList = property.getParent().getParent();
    if (!(argumentList instanceof JSArgumentList)) return true;
    PsiElement requireCallCandidate = argumentList.getParent();
    if (!(requireCallCandidate instanceof JSCallExpression)) return true;
    JSExpression methodExpression = ((JSCallExpression)requireCallCandidate).getMethodExpression();
    if (!(methodExpression instanceof JSReferenceExpression)) return true;
    // Only the reference name is checked, so both require.config(...) and any x.config(...) match.
    if (!"config".equals(((JSReferenceExpression)methodExpression).getReferenceName())) return true;

    JSExpression value = property.getValue();
    if ("baseUrl".equals(name) && value instanceof JSLiteralExpression && ((JSLiteralExpression)value).isQuotedLiteral()) {
      String url = StringUtil.unquoteString(value.getText());
      if (!url.contains(":")) {
        outData.addImplicitElement(new JSImplicitElementImpl.Builder("jsRequireBaseUrl", value)
                                     .setTypeString(url).setUserString(this, BASE_URL_USER_STRING).toImplicitElement());
      }
    } else if ("paths".equals(name) && value instanceof JSObjectLiteralExpression) {
      // Only quoted-literal values are kept; paths: {jquery: 'lib/jquery', x: y} keeps just
      // jquery. The element is still added when the map ends up empty.
      Map<String, String> paths = new THashMap<String, String>();
      for (JSProperty path : ((JSObjectLiteralExpression)value).getProperties()) {
        JSExpression pathValue = path.getValue();
        if (pathValue instanceof JSLiteralExpression && ((JSLiteralExpression)pathValue).isQuotedLiteral()) {
          paths.put(path.getName(), StringUtil.unquoteString(pathValue.getText()));
        }
      }
      outData.addImplicitElement(new JSImplicitElementImpl.Builder("jsRequirePathAliases", value)
                                   .setTypeString(serializeMap(paths)).setUserString(this, REQUIRE_PATH_USER_STRING).toImplicitElement());
    }

    return true;
  }

  @Override
  public boolean indexImplicitElement(@NotNull JSImplicitElementStructure element, @Nullable IndexSink sink) {
    // With no sink nothing can be recorded, so false is returned.
    if (sink == null) return false;
    String string = element.getUserString();
    if (BASE_URL_USER_STRING.equals(string)) {
      // The occurrence key is the element name, which here is always "jsRequireBaseUrl" or
      // "jsRequirePathAliases", so every such element lands under one key.
      sink.occurrence(JSAmdBaseUrlIndex.KEY, element.getName());
    } else if (REQUIRE_PATH_USER_STRING.equals(string)) {
      sink.occurrence(JSAmdRequirePathIndex.KEY, element.getName());
    }
    return super.indexImplicitElement(element, sink);
  }

  /**
   * Encodes entries as key*value joined by |. For example, {jquery: lib/jquery, app: js/app}
   * becomes "jquery*lib/jquery|app*js/app", in map iteration order. Entries whose key or value
   * contains * or | are dropped, because they would break deserializeMap's parsing.
   */
  private static String serializeMap(Map<String, String> map) {
    StringBuilder builder = new StringBuilder();
    String separator = "";
    for (Map.Entry<String, String> entry : map.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (!StringUtil.containsAnyChar(key, "*|") && !StringUtil.containsAnyChar(value, "*|")) {
        builder.append(separator).append(key).append("*").append(value);
        separator = "|";
      }
    }
    return builder.toString();
  }

  /**
   * Reverses serializeMap by splitting on | and then cutting each piece at its first *. The assert
   * relies on serializeMap writing a * into every entry.
   */
  public static Map<String, String> deserializeMap(String serialized) {
    Map<String, String> map = new THashMap<String, String>();
    for (String entry : StringUtil.split(serialized, "|")) {
      int separatorIndex = entry.indexOf('*');
      assert separatorIndex >= 0;
      map.put(entry.substring(0, separatorIndex), entry.substring(separatorIndex + 1));
    }
    return map;
  }

  @Override
  public void processCallExpression(final JSCallExpression callExpression, @NotNull final JSElementIndexingData outData) {
    if (JSAmdPsiUtil.isDefineCall(callExpression)) {
      // Stays empty when the module returns nothing usable.
      String localAlias = "";
      JSExpression expression = JSAmdPsiUtil.getModuleInitializer(callExpression);
      if (expression instanceof JSFunctionExpression) {
        Collection<JSReferenceExpression> returnedExpressions =
          JSStubBasedPsiTreeUtil.findReturnedExpressions((JSFunctionExpression)expression, JSReferenceExpression.class);
        JSReferenceExpression referenceExpression = ContainerUtil.getFirstItem(returnedExpressions);
        // Only the first returned reference counts, and only if it is unqualified: "return Foo;"
        // gives "Foo", while "return a.Foo;" leaves "".
        if (referenceExpression != null && referenceExpression.getQualifier() == null) {
          String name = referenceExpression.getReferenceName();
          if (name != null) {
            localAlias = name;
          }
        }
      }
      putUserString(outData, localAlias);
    }
  }

  @Override
  public boolean shouldCreateStubForCallExpression(ASTNode node) {
    // Stubs are created only for calls that JSAmdPsiUtil treats as define calls.
    return JSAmdPsiUtil.isDefineCall(node);
  }

  @Override
  public String @NotNull [] implicitProviderMethodNames() {
    return INTERESTED_METHOD_NAMES;
  }

  @Override
  public JSLiteralImplicitElementProvider createLiteralImplicitElementProvider(@NotNull String calledMethodName) {
    if (DEFINE.equals(calledMethodName)) {
      return new JSLiteralImplicitElementProvider() {
        @Override
        public void fillIndexingData(@NotNull final JSLiteralExpression argument,
                                     @NotNull final JSCallExpression callExpression,
                                     @NotNull final JSElementIndexingData outIndexingData) {
          if (!JSAmdPsiUtil.isDefineCall(callExpression)) return;
          final JSExpression[] arguments = callExpression.getArguments();
          // Only the first argument names the module; in define('app/main', 'x', fn) the literal
          // 'x' is ignored.
          if (arguments[0] != argument) return;
          // The element name is the module name as normalised by unifyModuleName, not the raw
          // literal text.
          final String name = JSAmdPsiUtil.unifyModuleName(argument);
          final JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(name, argument)
            .setContext(JSContext.STATIC).setNamespaceExplicitlyDeclared(true).setType(JSImplicitElement.Type.Namespace)
            .setUserString(JSAmdIndexingHandler.this, "amd");
          outIndexingData.addImplicitElement(builder.toImplicitElement());
        }
      };
    }
    return super.createLiteralImplicitElementProvider(calledMethodName);
  }

  @Override
  public boolean hasSignificantValue(@NotNull JSLiteralExpression expression) {
    PsiElement parent = expression.getParent();
    if (!(parent instanceof JSArgumentList)) return false;
    PsiElement callExpressionCandidate = parent.getParent();
    // This check uses the call's own isDefineCall rather than JSAmdPsiUtil.
    if (callExpressionCandidate instanceof JSCallExpression && ((JSCallExpression)callExpressionCandidate).isDefineCall()) {
      JSExpression[] arguments = ((JSArgumentList)parent).getArguments();
      // A lone define('name') with a single argument is not significant; a name followed by at
      // least one more argument is required.
      return arguments.length >= 2 && arguments[0] == expression;
    }
    return false;
  }

  @Override
  @Nullable
  protected String getJSElementIndexingDataUserStringKey() {
    return "def";
  }

  @Override
  @NotNull
  protected Set<@NotNull String> computeJSImplicitElementUserStringKeys() {
    // Lists every user string this handler puts on implicit elements: the define-name tag plus the
    // two config tags.
    return ContainerUtil.immutableSet(
      "amd",
      BASE_URL_USER_STRING,
      REQUIRE_PATH_USER_STRING
    );
  }
}

/*
 * Turns string literals passed as call arguments into implicit elements for the JavaScript index.
 * A static map links the simple name of a called method to one or more providers, and a separate
 * list holds custom providers. `registerHandlers` fills both at class load and again whenever the
 * `FrameworkIndexingHandler` extension point changes. `shouldCreateStub` checks the AST to decide
 * whether a literal needs a stub. `calculateIndexingData` checks the PSI, runs every provider
 * registered for the call's method name and returns their combined data, and consults the custom
 * providers only when no registered call matches. Built-in providers cover property definitions,
 * getter and setter definitions, class and namespace declarations, and extend/implement calls, and
 * framework handlers add further method names.
 */
package com.intellij.lang.javascript.psi.literal;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitParameterStructure;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has only static members, so the registries are shared by every caller in the process.
 */
public class JSLiteralImplicitElementProvidersRegistry {

  /**
   * Keyed only by the last name segment of the called method, so `a.b.define(...)` and
   * `define(...)` hit the same entry; one name may map to several providers, which run in
   * registration order.
   */
  private static final Map<String,Collection<JSLiteralImplicitElementProvider>> ourCallArgumentsProvidersRegistry = new THashMap<>();
  /**
   * Consulted for literals that are not an argument of a registered call; each provider decides
   * from the literal's AST node whether it applies.
   */
  private static final Collection<JSLiteralImplicitElementCustomProvider> ourCustomProvidersRegistry = new SmartList<>();

  static {
    // Filled eagerly so the first lookup already sees every built-in and framework registration.
    registerHandlers();
    // Re-running the whole registration on any extension change picks up handlers that were added
    // or removed after class load.
    FrameworkIndexingHandler.EP_NAME.addChangeListener(()->registerHandlers(),null);
  }

  private static void registerHandlers() {
    // Both registries are cleared before refilling, so a rebuild replaces the registrations
    // instead of appending duplicates.
    ourCallArgumentsProvidersRegistry.clear();
    ourCustomProvidersRegistry.clear();

    // Handles calls like `defineProperty(obj, "x", desc)`: this adds element `x`, namespaced by
    // what `obj` evaluates to locally, with its type string taken from the call's documentation.
    addImplicitElementProvider("defineProperty", new JSLiteralImplicitElementProvider() {
      @Override
      public void fillIndexingData(@NotNull final JSLiteralExpression argument,
                                @NotNull final JSCallExpression callExpression,
                                @NotNull final JSElementIndexingData outIndexingData) {
        final JSExpression[] arguments = callExpression.getArguments();
        // Identity comparison ensures only the second argument produces an element, even when
        // other arguments are literals too.
        if (arguments.length < 3 || argument != arguments[1]) return;

        String name = argument.getValueAsPropertyName();
        if (name != null) {
          JSNamespace namespace = JSSymbolUtil.evaluateNamespaceLocally(arguments[0]);
          // When the first argument cannot be evaluated locally, the element is indexed without a
          // namespace.
          JSQualifiedName qualifiedName = namespace != null ? namespace.getQualifiedName() : null;

          JSImplicitElementImpl.Builder builder =
            new JSImplicitElementImpl.Builder(name, argument)
              .setNamespace(qualifiedName)
              .setTypeString(JSDocumentationUtils.findType(callExpression));

          outIndexingData.addImplicitElement(new JSImplicitElementImpl(builder));
        }
      }
    });
    // Shared by `__defineGetter__`, `__defineSetter__` and `method`: `a.b.method("foo", fn)`
    // yields element `foo` under the namespace referenced by `a.b`.
    JSLiteralImplicitElementProvider type = new JSLiteralImplicitElementProvider() {
      @Override
      public void fillIndexingData(@NotNull final JSLiteralExpression argument,
                                @NotNull final JSCallExpression callExpression,
                                @NotNull final JSElementIndexingData outIndexingData) {
        final JSExpression methodExpression = callExpression.getMethodExpression();
        // Holds because `calculateIndexingData` dispatches only when the method expression is a
        // reference expression.
        assert methodExpression instanceof JSReferenceExpression;
        final JSExpression qualifier1 = ((JSReferenceExpression)methodExpression).getQualifier();

        // Unqualified calls such as `method("x", f)` add nothing.
        if (qualifier1 != null) {
          JSExpression[] arguments = callExpression.getArguments();
          // Requires exactly two arguments with the literal first; any other shape is ignored.
          if (arguments.length != 2 || arguments[0] != argument) return;
          final String name = argument.getValueAsPropertyName();

          if (name != null) {
            JSQualifiedName namespace = JSSymbolUtil.evaluateReferencedNamespace(qualifier1);
            outIndexingData.addImplicitElement(new JSImplicitElementImpl(name, namespace, argument));
          }
        }
      }
    };
    addImplicitElementProvider("__defineGetter__", type);
    addImplicitElementProvider("__defineSetter__", type);

    addImplicitElementProvider("method", type);

    addImplicitElementProvider("provide", new JSLiteralImplicitElementProvider() {
      @Override
      public void fillIndexingData(@NotNull final JSLiteralExpression argument,
                                @NotNull final JSCallExpression callExpression,
                                @NotNull final JSElementIndexingData outIndexingData) {

        // Passes no handler or user string, so the element carries only the built-in data.
        addClassFromArgument(argument, callExpression, null, null, outIndexingData);
      }
    });

    // For `obj.addProperty("foo", mode)`, adds a getter and/or a setter depending on `mode`, and
    // always adds a `_foo` element, all under the namespace of `obj`.
    addImplicitElementProvider("addProperty", new JSLiteralImplicitElementProvider() {
      @Override
      public void fillIndexingData(@NotNull final JSLiteralExpression argument,
                                   @NotNull final JSCallExpression callExpression,
                                   @NotNull final JSElementIndexingData outIndexingData) {

        final JSExpression methodExpression = callExpression.getMethodExpression();
        assert methodExpression instanceof JSReferenceExpression;
        final JSExpression qualifier1 = ((JSReferenceExpression)methodExpression).getQualifier();
        if (qualifier1 != null) {
          JSExpression[] jsExpressions = callExpression.getArguments();
          if (jsExpressions.length != 2 || jsExpressions[0] != argument) return;

          JSQualifiedName namespace = JSSymbolUtil.evaluateReferencedNamespace(qualifier1);
          String propertyName = argument.getValueAsPropertyName();
          // Uses the raw source text of the second argument, quotes included, lowercased; so
          // `'ReadWrite'` and an identifier such as `READ_ONLY` are both matched by the substring
          // tests below.
          String type = StringUtil.toLowerCase(jsExpressions[1].getText());

          if (propertyName != null) {
            // The type string comes only from a JSDoc comment on the call; without one it stays
            // null.
            PsiComment comment = JSDocumentationUtils.findDocComment(callExpression);
            String typeString = null;
            if (comment instanceof JSDocComment) {
              typeString = ((JSDocComment)comment).getType();
            }

            // The two checks are independent, so a mode containing both words yields both a getter
            // and a setter.
            if (type.contains("read")) {
              JSImplicitElementImpl.Builder builder =
                new JSImplicitElementImpl.Builder(JSSymbolUtil.suggestGetterName(propertyName), argument)
                  .setType(JSImplicitElement.Type.Function)
                  .setTypeString(typeString)
                  .setNamespace(namespace);
              outIndexingData.addImplicitElement(builder.toImplicitElement());
            }
            if (type.contains("write")) {
              JSImplicitElementImpl.Builder builder =
                new JSImplicitElementImpl.Builder(JSSymbolUtil.suggestSetterName(propertyName), argument)
                  .setType(JSImplicitElement.Type.Function)
                  .setParameters(Collections.singletonList(new JSImplicitParameterStructure(propertyName, typeString, false, false, true)))
                  .setNamespace(namespace);
              outIndexingData.addImplicitElement(builder.toImplicitElement());
            }
            // Added whatever the mode is, even when neither "read" nor "write" appears.
            JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder("_" + propertyName, argument)
              .setNamespace(namespace)
              .setTypeString(typeString);
            outIndexingData.addImplicitElement(builder.toImplicitElement());
          }
        }
      }
    });

    // The same provider is reused for both names; its only difference from the next one is the
    // element type, `Namespace` here and `Class` for `defineClass`/`define`.
    type = createClassImplicitElementProvider(true);
    addImplicitElementProvider("namespace", type);
    addImplicitElementProvider("ns", type);

    type = createClassImplicitElementProvider(false);
    addImplicitElementProvider("defineClass", type);
    addImplicitElementProvider("define", type);

    // Used for `extend` and `implement`; the qualifier must itself be a reference, so a call on a
    // call result or a literal adds nothing.
    type = new JSLiteralImplicitElementProvider() {
      @Override
      public void fillIndexingData(@NotNull final JSLiteralExpression argument,
                                @NotNull final JSCallExpression callExpression,
                                @NotNull final JSElementIndexingData outIndexingData) {
        final JSExpression methodExpression = callExpression.getMethodExpression();
        assert methodExpression instanceof JSReferenceExpression;
        final JSExpression qualifier1 = ((JSReferenceExpression)methodExpression).getQualifier();
        if (qualifier1 instanceof JSReferenceExpression) {
          JSExpression jsExpressions[] = callExpression.getArguments();
          if (jsExpressions.length != 2 || jsExpressions[0] != argument) return;

          JSReferenceExpression refExpr = (JSReferenceExpression)qualifier1;
          // an unqualified Window qualifier puts the element into the global scope
          JSQualifiedName namespace = "Window".equals(refExpr.getReferencedName()) && refExpr.getQualifier() == null ? null :
                                      JSSymbolUtil.evaluateReferencedNamespace(qualifier1);

          String propertyName = argument.getValueAsPropertyName();
          if (propertyName != null) {
            outIndexingData.addImplicitElement(new JSImplicitElementImpl(propertyName, namespace, argument));
          }
        }
      }
    };
    addImplicitElementProvider("extend", type);
    addImplicitElementProvider("implement", type);

    // Framework handlers register after the built-ins, so for a shared method name the built-in
    // providers run first.
    for(FrameworkIndexingHandler handler:FrameworkIndexingHandler.getIndexingHandlers()) {
      for(String methodName:handler.implicitProviderMethodNames()) {
        addImplicitElementProvider(methodName,handler.createLiteralImplicitElementProvider(methodName));
      }
      JSLiteralImplicitElementCustomProvider customProvider = handler.createLiteralImplicitElementCustomProvider();
      // A handler that supplies no custom provider returns null and is skipped.
      if (customProvider != null) {
        ourCustomProvidersRegistry.add(customProvider);
      }
    }
  }

  /**
   * Shared by `provide` and by framework handlers. It acts only when the call has exactly one
   * argument and that argument is this literal: `provide("a.b.C")` adds class `C` in namespace
   * `a.b`, marked as minor importance.
   */
  public static void addClassFromArgument(@NotNull final JSLiteralExpression argument,
                                          @NotNull final JSCallExpression callExpression,
                                          @Nullable final FrameworkIndexingHandler indexingHandler,
                                          @Nullable final String userStringFromIndexingHandler,
                                          @NotNull final JSElementIndexingData outIndexingData) {
    final JSExpression[] jsExpressions = callExpression.getArguments();
    if (jsExpressions.length != 1 || jsExpressions[0] != argument) return;

    // Null when the literal cannot be read as a qualified name; nothing is added then.
    JSQualifiedName qualifiedName = JSSymbolUtil.getLiteralValueAsQualifiedName(argument);
    if (qualifiedName != null) {
      JSImplicitElementImpl.Builder builder =
        new JSImplicitElementImpl.Builder(qualifiedName.getName(), argument)
          .setNamespace(qualifiedName.getParent())
          .setProperties(JSImplicitElement.Property.MinorImportance)
          .setType(JSImplicitElement.Type.Class);
      // A user string is attached only when both the handler and the string are given.
      if (userStringFromIndexingHandler != null && indexingHandler != null) {
        builder.setUserString(indexingHandler, userStringFromIndexingHandler);
      }
      JSImplicitElement element = builder.toImplicitElement();

      outIndexingData.addImplicitElement(element);
      // Receives the element list that already holds the new class, built from the full qualified
      // name.
      JSStubIndexingUtils.addImplicitNamespaces(qualifiedName, outIndexingData.getImplicitElements(), argument);
    }
  }

  /**
   * Builds a provider for qualified calls only. It reads the literal as a qualified name and adds
   * it with type `Namespace` when `isNamespace` is true and `Class` otherwise.
   */
  @NotNull
  private static JSLiteralImplicitElementProvider createClassImplicitElementProvider(final boolean isNamespace) {
    return new JSLiteralImplicitElementProvider() {
      @Override
      public void fillIndexingData(@NotNull final JSLiteralExpression argument,
                                @NotNull final JSCallExpression callExpression,
                                @NotNull final JSElementIndexingData outIndexingData) {
        final JSExpression methodExpression = callExpression.getMethodExpression();
        assert methodExpression instanceof JSReferenceExpression;
        final JSExpression qualifier = ((JSReferenceExpression)methodExpression).getQualifier();
        if (qualifier != null) {
          JSQualifiedName qualifiedName = JSSymbolUtil.getLiteralValueAsQualifiedName(argument);
          if (qualifiedName != null) {
            // names declared through a YAHOO-qualified call live under the YAHOO namespace
            if ((!"YAHOO".equals(qualifiedName.getName()) || qualifiedName.getParent() == null) && "YAHOO".equals(qualifier.getText())) {
              qualifiedName = JSQualifiedNameImpl.concat(JSQualifiedNameImpl.create("YAHOO", null), qualifiedName);
            }

            JSImplicitElementImpl.Builder builder =
              new JSImplicitElementImpl.Builder(qualifiedName.getName(), argument)
                .setNamespace(qualifiedName.getParent())
                .setType(isNamespace ? JSImplicitElement.Type.Namespace : JSImplicitElement.Type.Class);
            outIndexingData.addImplicitElement(new JSImplicitElementImpl(builder));

            // Uses the possibly prefixed name, so namespaces are derived from the name actually
            // indexed.
            JSStubIndexingUtils.addImplicitNamespaces(qualifiedName, outIndexingData.getImplicitElements(), argument);
          }
        }
      }
    };
  }

  /**
   * Creates the list for a method name on first use; later registrations for the same name append
   * to it in order.
   */
  private static void addImplicitElementProvider(final String methodName, final JSLiteralImplicitElementProvider type) {
    Collection<JSLiteralImplicitElementProvider> list = ourCallArgumentsProvidersRegistry.get(methodName);
    if (list == null) {
      list = new SmartList<>();
      ourCallArgumentsProvidersRegistry.put(methodName, list);
    }
    list.add(type);
  }

  @Nullable
  public static JSElementIndexingData calculateIndexingData(@NotNull JSLiteralExpression literalExpression) {
    // Matches the shape literal → argument list → call expression whose method is a reference
    // expression; any other shape falls through to the custom providers.
    PsiElement parent = literalExpression.getParent();
    if (parent instanceof JSArgumentList) {
      PsiElement grandParent = parent.getParent();
      if (grandParent instanceof JSCallExpression) {
        final JSExpression methodExpression = ((JSCallExpression)grandParent).getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression) {
          String name = ((JSReferenceExpression)methodExpression).getReferencedName();
          // Dispatch uses only the referenced name, not the qualifier; each provider then applies
          // its own checks on the qualifier and the arguments.
          if (name != null && ourCallArgumentsProvidersRegistry.containsKey(name)) {
            Collection<JSLiteralImplicitElementProvider> elementProviderTypes = ourCallArgumentsProvidersRegistry.get(name);
            JSElementIndexingDataImpl data = new JSElementIndexingDataImpl();

            for(JSLiteralImplicitElementProvider type: elementProviderTypes) {
              type.fillIndexingData(literalExpression, (JSCallExpression)grandParent, data);
            }
            // Returns the data object even if no provider added anything, so a matched call yields
            // empty but non-null data and the custom providers are not consulted.
            return data;
          }
        }
      }
    }
    // Stays null unless some custom provider accepts the node, so callers get null for literals
    // with nothing to index.
    JSElementIndexingData result = null;
    ASTNode node = literalExpression.getNode();
    for(JSLiteralImplicitElementCustomProvider provider:ourCustomProvidersRegistry) {
      if (provider.checkIfCandidate(node)) {
        // Created lazily and shared, so several accepting custom providers all add to one result.
        if (result == null) result = new JSElementIndexingDataImpl();
        provider.fillIndexingDataForCandidate(literalExpression,result);
      }
    }

    return result;
  }

  /**
   * AST-level counterpart of `calculateIndexingData`: it tests the same parent, grandparent and
   * method-name shape by element types instead of PSI classes.
   */
  public static boolean shouldCreateStub(ASTNode node) {
    ASTNode parent = node.getTreeParent();

    if (parent.getElementType() == JSElementTypes.ARGUMENT_LIST) {
      ASTNode grandParent = parent.getTreeParent();
      if (grandParent.getElementType() == JSStubElementTypes.CALL_EXPRESSION) {
        ASTNode methodExpression = grandParent.getFirstChildNode();
        if (methodExpression.getElementType() == JSElementTypes.REFERENCE_EXPRESSION) {
          // The text of the reference node's last child serves as the method name, matching the
          // simple name used as the registry key.
          String name = methodExpression.getLastChildNode().getText();
          if (ourCallArgumentsProvidersRegistry.containsKey(name)) {
            return true;
          }
        }
      }
    }
    // Reached when the literal is not an argument of a registered call; any single accepting
    // custom provider is enough to request a stub.
    for(JSLiteralImplicitElementCustomProvider customProvider:ourCustomProvidersRegistry) {
      if (customProvider.checkIfCandidate(node)) return true;
    }

    return false;
  }
}

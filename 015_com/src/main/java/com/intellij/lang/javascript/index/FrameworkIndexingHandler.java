package com.intellij.lang.javascript.index;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.ExtensionPointName;

/**
 * A framework's say in what the JavaScript index keeps: the extension point that frameworks register their handlers under.
 */
public abstract class FrameworkIndexingHandler {
  public static final ExtensionPointName<FrameworkIndexingHandler> EP_NAME =
    ExtensionPointName.create("JavaScript.frameworkIndexingHandler", FrameworkIndexingHandler.class);

  /** The registered handlers, for a node of a JavaScript file. */
  public static FrameworkIndexingHandler[] getExtensions(ASTNode node) {
    return EP_NAME.getExtensionList().toArray(new FrameworkIndexingHandler[0]);
  }

  /** The registered handlers, for an element of a JavaScript file. */
  public static java.util.List<FrameworkIndexingHandler> getExtensions(com.intellij.psi.PsiElement element) {
    return getIndexingHandlers();
  }

  /** The registered handlers. */
  public static java.util.List<FrameworkIndexingHandler> getIndexingHandlers() {
    return EP_NAME.getExtensionList();
  }

  /** The names of the object literal properties this handler indexes. */
  /** The user strings that this handler marks its implicit elements with; none unless it says so. */
  public java.util.Collection<String> getJSImplicitElementUserStringKeys() {
    return computeJSImplicitElementUserStringKeys();
  }

  protected java.util.Set<String> computeJSImplicitElementUserStringKeys() {
    return java.util.Collections.emptySet();
  }

  /** The string the custom string index keeps the element under; null for none. */
  public String getCustomStringIndexKey(com.intellij.lang.javascript.psi.JSElement element) {
    return null;
  }

  /** The key this handler keeps its text in an element's indexing data under; null for none. */
  protected String getJSElementIndexingDataUserStringKey() {
    return null;
  }

  /** Keeps the text in the data under this handler's key. */
  protected void putUserString(com.intellij.lang.javascript.psi.stubs.JSElementIndexingData data, String value) {
    String key = getJSElementIndexingDataUserStringKey();
    if (key != null) data.putUserString(key, value);
  }

  /** Indexes a call expression the handler keeps. */
  public void processCallExpression(com.intellij.lang.javascript.psi.JSCallExpression callExpression,
                                    com.intellij.lang.javascript.psi.stubs.JSElementIndexingData outData) {
  }

  /** Whether the index keeps the call of the node; none does unless a framework asks. */
  public boolean shouldCreateStubForCallExpression(ASTNode node) {
    return false;
  }

  /** Records the implicit element in the index; whether the handler did. */
  public boolean indexImplicitElement(com.intellij.lang.javascript.psi.stubs.JSImplicitElementStructure element,
                                      com.intellij.psi.stubs.IndexSink sink) {
    return false;
  }

  public String[] interestedProperties() {
    return new String[0];
  }

  /** The names of the methods whose literal arguments this handler makes implicit elements for. */
  /** The names of the calls a framework sets up inheritance with ({@code extend(Sub, Base)}); none here. */
  public String[] inheritanceMethodNames() {
    return new String[0];
  }

  public String[] implicitProviderMethodNames() {
    return new String[0];
  }

  /** Adds the names of the contexts (such as a framework's namespaces) the element's code runs in. */
  public void addContextNames(com.intellij.psi.PsiElement context, java.util.List<String> names) {
  }

  /** Whether the index keeps the array literal of the node; none does unless a framework asks. */
  public boolean shouldCreateStubForArrayLiteral(ASTNode node) {
    return false;
  }

  /** Whether handlers may index the property; all properties but those of libraries' declaration files. */
  public static boolean allowsHandlers(com.intellij.psi.PsiElement property) {
    return true;
  }

  /** Adds to the type info what the framework knows of the context's type. */
  public void addContextType(com.intellij.lang.javascript.psi.resolve.JSTypeInfo info, com.intellij.psi.PsiElement context) {
  }

  /** Adds the framework's type of a resolve result; whether it did. */
  public boolean addTypeFromResolveResult(com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator evaluator,
                                          com.intellij.lang.javascript.psi.resolve.JSEvaluateContext context,
                                          com.intellij.psi.PsiElement resolveResult) {
    return false;
  }

  public boolean addTypeFromResolveResult(com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator evaluator,
                                          com.intellij.psi.PsiElement resolveResult, boolean hasSomeType) {
    return false;
  }

  public com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementProvider createLiteralImplicitElementProvider(String methodName) {
    return null;
  }

  public com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementCustomProvider createLiteralImplicitElementCustomProvider() {
    return null;
  }

  /** The type a name exported by the framework's modules stands for inside them; null where none. */
  public com.intellij.lang.javascript.psi.JSType getExportsInnerAliasType(com.intellij.lang.javascript.psi.JSQualifiedName name,
                                                                            com.intellij.lang.javascript.psi.types.JSTypeSource source) {
    return null;
  }

  /** Whether the literal's value matters to the framework's index. */
  public boolean hasSignificantValue(com.intellij.lang.javascript.psi.JSLiteralExpression literal) {
    return false;
  }

  /** Indexes the named property; false stops the other handlers' general processing of it. */
  public boolean processProperty(String name, com.intellij.lang.javascript.psi.JSProperty property,
                                 com.intellij.lang.javascript.psi.stubs.JSElementIndexingData data) {
    return true;
  }

  /** Indexes any property; the data to keep. */
  public com.intellij.lang.javascript.psi.stubs.JSElementIndexingData processAnyProperty(com.intellij.lang.javascript.psi.JSProperty property,
                                                                                        com.intellij.lang.javascript.psi.stubs.JSElementIndexingData data) {
    return data;
  }

  /** The context (a namespace) the framework gives the object literal's functions; null where none. */
  /** The indexing data of a documentation comment, given what the handlers before made of it; by default left as it is. */
  public com.intellij.lang.javascript.psi.stubs.JSElementIndexingData processJSDocComment(com.intellij.lang.javascript.psi.jsdoc.JSDocComment comment,
                                                                                         com.intellij.lang.javascript.psi.stubs.JSElementIndexingData data) {
    return data;
  }

  public String resolveContextFromProperty(com.intellij.lang.javascript.psi.JSObjectLiteralExpression literal, boolean returnPropertyName) {
    return null;
  }

  /** Indexes a class; the data to keep, given what the handlers before it kept. */
  public com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl processClass(
    com.intellij.lang.javascript.psi.ecmal4.JSClass jsClass, com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl data) {
    return data;
  }
}

/*
 * Visits the JavaScript and TypeScript code model through one method per kind of element, where
 * each default passes the element on to the method of a more general kind. The chains end in the
 * platform visitor's visitElement, visitComment or visitFile. Every method here except the three
 * documentation-comment ones and visitJSFile passes through visitJSElement on the way. A subclass
 * overrides the kinds it handles; an override that does not call the inherited method cuts off the
 * more general methods for that element.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElementVisitor;

/**
 * Visits JavaScript elements; each kind goes on to the more general one.
 */
public class JSElementVisitor extends PsiElementVisitor {
  /**
   * A documentation comment goes to the platform's visitComment rather than visitJSElement, so a
   * visitor of comments sees it, and one overriding only visitJSElement does not.
   */
  public void visitJSDocComment(com.intellij.lang.javascript.psi.jsdoc.JSDocComment node) {
    visitComment(node);
  }

  /**
   * Tags go straight to visitElement and skip visitJSElement, like the comment that holds them.
   */
  public void visitJSDocTag(com.intellij.lang.javascript.psi.jsdoc.JSDocTag node) {
    visitElement(node);
  }

  /**
   * A tag's value also skips visitJSElement, so element-wide handlers here miss it.
   */
  public void visitJSDocTagValue(com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue node) {
    visitElement(node);
  }

  /**
   * Nearly every chain in this class meets here, so overriding it reaches all kinds except the
   * documentation-comment ones and the file, unless a more specific override stops the chain.
   */
  public void visitJSElement(JSElement node) {
    visitElement(node);
  }

  public void visitReferenceListMember(com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember member) {
    visitJSElement(member);
  }

  /**
   * Every expression kind below arrives here, literals and string templates by way of
   * visitJSLiteralExpression, and then goes on to visitJSElement.
   */
  public void visitJSExpression(JSExpression node) {
    visitJSElement(node);
  }

  /**
   * Assignments are not sent here: visitJSAssignmentExpression goes straight to visitJSExpression,
   * so a handler of binary operators must also override that method to see assignments.
   */
  public void visitJSBinaryExpression(JSBinaryExpression node) {
    visitJSExpression(node);
  }

  public void visitJSReferenceExpression(JSReferenceExpression node) {
    visitJSExpression(node);
  }

  public void visitJSArrayLiteralExpression(JSArrayLiteralExpression node) {
    visitJSExpression(node);
  }

  public void visitJSObjectLiteralExpression(com.intellij.lang.javascript.psi.JSObjectLiteralExpression node) {
    visitJSExpression(node);
  }

  public void visitJSCallExpression(JSCallExpression node) {
    visitJSExpression(node);
  }

  /**
   * A new expression does not pass through visitJSCallExpression; it goes straight to
   * visitJSExpression, so a call handler must override both.
   */
  public void visitJSNewExpression(JSNewExpression node) {
    visitJSExpression(node);
  }

  /**
   * A function expression stays on the expression chain and never reaches
   * visitJSFunctionDeclaration.
   */
  public void visitJSFunctionExpression(JSFunctionExpression node) {
    visitJSExpression(node);
  }

  /**
   * Statement kinds below come here and then go on to visitJSElement, including import, export and
   * default-export declarations.
   */
  public void visitJSStatement(JSStatement node) {
    visitJSElement(node);
  }

  /**
   * A block, whether a function body or a block statement, is handled as a statement.
   */
  public void visitJSBlock(JSBlockStatement node) {
    visitJSStatement(node);
  }

  /**
   * A function declaration goes to visitJSElement, not visitJSStatement, so a handler on
   * statements does not see it; decorator declarations land here too.
   */
  public void visitJSFunctionDeclaration(JSFunction node) {
    visitJSElement(node);
  }

  /**
   * A file leaves the JavaScript chain at once for the platform's visitFile, so visitJSElement
   * never sees it.
   */
  public void visitJSFile(JSFile file) {
    visitFile(file);
  }

  public void visitJSEmbeddedContent(JSEmbeddedContent embeddedContent) {
    visitJSElement(embeddedContent);
  }

  public void visitJSReturnStatement(JSReturnStatement node) {
    visitJSStatement(node);
  }

  public void visitJSDefinitionExpression(JSDefinitionExpression node) {
    visitJSExpression(node);
  }

  public void visitJSLiteralExpression(JSLiteralExpression node) {
    visitJSExpression(node);
  }

  /**
   * A string template is handled as a literal first, so a handler on visitJSLiteralExpression also
   * sees templates.
   */
  public void visitJSStringTemplateExpression(com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression node) {
    visitJSLiteralExpression(node);
  }

  /**
   * The TypeScript type kinds go to visitJSElement directly, not to visitJSTypeDeclaration, so
   * overriding that method alone does not catch them.
   */
  public void visitTypeScriptTemplateLiteralType(com.intellij.lang.javascript.psi.ecma6.TypeScriptTemplateLiteralType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptConditionalType(com.intellij.lang.javascript.psi.ecma6.TypeScriptConditionalType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptInferType(com.intellij.lang.javascript.psi.ecma6.TypeScriptInferType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptMappedType(com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptAwaitedType(com.intellij.lang.javascript.psi.ecma6.TypeScriptAwaitedType node) {
    visitJSElement(node);
  }

  /**
   * A tagged template goes to visitJSExpression, not to the call or string template methods.
   */
  public void visitES6TaggedTemplateExpression(com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression node) {
    visitJSExpression(node);
  }

  public void visitJSThisExpression(JSThisExpression node) {
    visitJSExpression(node);
  }

  public void visitJSSuperExpression(com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression node) {
    visitJSExpression(node);
  }

  public void visitJSXmlLiteralExpression(JSXmlLiteralExpression node) {
    visitJSExpression(node);
  }

  public void visitJSProperty(JSProperty node) {
    visitJSElement(node);
  }

  public void visitTypeScriptPropertySignature(com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature node) {
    visitJSElement(node);
  }

  /**
   * A decorator declaration is handled as a function declaration and takes that method's route to
   * visitJSElement.
   */
  public void visitES6DecoratorDeclaration(com.intellij.lang.javascript.psi.ecma6.ES6DecoratorDeclaration node) {
    visitJSFunctionDeclaration(node);
  }

  public void visitES6ImportedBinding(com.intellij.lang.ecmascript6.psi.ES6ImportedBinding node) {
    visitJSElement(node);
  }

  /**
   * Import and export declarations are statements on this chain, while their parts, such as
   * bindings, named imports, from clauses and specifiers, go to visitJSElement.
   */
  public void visitES6ImportDeclaration(com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration node) {
    visitJSStatement(node);
  }

  public void visitES6ExportDeclaration(com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration node) {
    visitJSStatement(node);
  }

  public void visitES6NamedImports(com.intellij.lang.ecmascript6.psi.ES6NamedImports node) {
    visitJSElement(node);
  }

  public void visitES6FromClause(com.intellij.lang.ecmascript6.psi.ES6FromClause node) {
    visitJSElement(node);
  }

  public void visitES6ImportExportSpecifier(com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier node) {
    visitJSElement(node);
  }

  /**
   * An export specifier first goes through the shared import-export specifier method, so one
   * override there covers both kinds.
   */
  public void visitES6ExportSpecifier(com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier node) {
    visitES6ImportExportSpecifier(node);
  }

  public void visitES6NamespaceImportExport(com.intellij.lang.ecmascript6.psi.ES6NamespaceExport node) {
    visitJSElement(node);
  }

  public void visitJSAssignmentExpression(JSAssignmentExpression node) {
    visitJSExpression(node);
  }

  public void visitJSBreakStatement(JSBreakStatement node) {
    visitJSStatement(node);
  }

  public void visitJSClass(com.intellij.lang.javascript.psi.ecmal4.JSClass node) {
    visitJSElement(node);
  }

  public void visitJSConditionalExpression(JSConditionalExpression node) {
    visitJSExpression(node);
  }

  public void visitJSContinueStatement(JSContinueStatement node) {
    visitJSStatement(node);
  }

  public void visitJSDoWhileStatement(JSDoWhileStatement node) {
    visitJSStatement(node);
  }

  /**
   * A for-in statement has its own method and does not pass through visitJSForStatement.
   */
  public void visitJSForInStatement(JSForInStatement node) {
    visitJSStatement(node);
  }

  public void visitJSForStatement(JSForStatement node) {
    visitJSStatement(node);
  }

  /**
   * A function property is handled as a property first, then as an element.
   */
  public void visitJSFunctionProperty(JSFunctionProperty node) {
    visitJSProperty(node);
  }

  public void visitJSIfStatement(JSIfStatement node) {
    visitJSStatement(node);
  }

  public void visitJSLabeledStatement(JSLabeledStatement node) {
    visitJSStatement(node);
  }

  public void visitJSParameterList(JSParameterList node) {
    visitJSElement(node);
  }

  public void visitJSArgumentList(JSArgumentList node) {
    visitJSElement(node);
  }

  public void visitJSDestructuringObject(JSDestructuringObject node) {
    visitJSElement(node);
  }

  public void visitJSDestructuringArray(JSDestructuringArray node) {
    visitJSElement(node);
  }

  public void visitJSPostfixExpression(JSPostfixExpression node) {
    visitJSExpression(node);
  }

  public void visitJSIndexedPropertyAccessExpression(JSIndexedPropertyAccessExpression node) {
    visitJSExpression(node);
  }

  public void visitJSPrefixExpression(JSPrefixExpression node) {
    visitJSExpression(node);
  }

  public void visitJSSwitchStatement(JSSwitchStatement node) {
    visitJSStatement(node);
  }

  /**
   * Throw expressions and throw statements have separate methods on separate chains; a handler for
   * every throw needs both.
   */
  public void visitJSThrowExpression(JSThrowExpression node) {
    visitJSExpression(node);
  }

  public void visitJSThrowStatement(JSThrowStatement node) {
    visitJSStatement(node);
  }

  public void visitJSTryStatement(JSTryStatement node) {
    visitJSStatement(node);
  }

  public void visitJSTypeDeclaration(com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration node) {
    visitJSElement(node);
  }

  public void visitJSVariable(JSVariable node) {
    visitJSElement(node);
  }

  /**
   * A parameter is handled as a variable first, so a handler on variables also sees parameters.
   */
  public void visitJSParameter(JSParameter node) {
    visitJSVariable(node);
  }

  public void visitJSVarStatement(JSVarStatement node) {
    visitJSStatement(node);
  }

  public void visitTypeScriptSingleType(com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptArrayType(com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptThisType(com.intellij.lang.javascript.psi.ecma6.TypeScriptThisType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptTupleType(com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptObjectType(com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptTypeAlias(com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias node) {
    visitJSElement(node);
  }

  public void visitTypeScriptTypeOperator(com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeOperator node) {
    visitJSElement(node);
  }

  public void visitTypeScriptTypeOfType(com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptIndexedAccessType(com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexedAccessType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptNamedGenericArgumentType(com.intellij.lang.javascript.psi.ecma6.TypeScriptNamedGenericArgumentType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptConstType(com.intellij.lang.javascript.psi.ecma6.TypeScriptConstType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptFunctionType(com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType node) {
    visitJSElement(node);
  }

  public void visitTypeScriptCallSignature(com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature node) {
    visitJSElement(node);
  }

  /**
   * An interface goes through visitTypeScriptClass and then visitJSClass, so a class handler sees
   * interfaces too unless it checks the kind.
   */
  public void visitTypeScriptInterface(com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface node) {
    visitTypeScriptClass(node);
  }

  public void visitES6ExportDefaultAssignment(com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment node) {
    visitJSStatement(node);
  }

  public void visitTypeScriptTypeParameterList(com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList node) {
    visitJSElement(node);
  }

  public void visitTypeScriptTypeParameter(com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter node) {
    visitJSElement(node);
  }

  public void visitTypeScriptUnionOrIntersectionType(com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType node) {
    visitJSElement(node);
  }

  /**
   * A TypeScript class reaches visitJSClass before visitJSElement.
   */
  public void visitTypeScriptClass(com.intellij.lang.javascript.psi.ecma6.TypeScriptClass node) {
    visitJSClass(node);
  }

  public void visitJSWhileStatement(JSWhileStatement node) {
    visitJSStatement(node);
  }

  public void visitJSYieldExpression(JSYieldExpression node) {
    visitJSExpression(node);
  }

  /**
   * Function signatures go to visitJSElement, not to the function-declaration method.
   */
  public void visitFunctionSignature(com.intellij.lang.javascript.psi.ecma6.JSFunctionSignature node) {
    visitJSElement(node);
  }

  public void visitTypeScriptFunctionSignature(com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature node) {
    visitJSElement(node);
  }

  public void visitTypeScriptModule(com.intellij.lang.javascript.psi.ecma6.TypeScriptModule node) {
    visitJSElement(node);
  }

  public void visitTypeScriptIndexSignature(com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature node) {
    visitJSElement(node);
  }

  public void visitTypeScriptMappedTypeParameter(com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter node) {
    visitJSElement(node);
  }

  /**
   * A type cast keeps to the expression chain, though its type part is TypeScript.
   */
  public void visitTypeScriptCastExpression(com.intellij.lang.javascript.psi.ecma6.TypeScriptCastExpression node) {
    visitJSExpression(node);
  }

  public void visitTypeScriptImportStatement(com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement node) {
    visitJSElement(node);
  }

  public void visitJSAttributeList(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList node) {
    visitJSElement(node);
  }

  public void visitJSAttributeNameValuePair(com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair node) {
    visitJSElement(node);
  }

  public void visitTypeScriptExportAssignment(com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment node) {
    visitJSElement(node);
  }

  public void visitTypeScriptTypePredicate(com.intellij.lang.javascript.psi.ecma6.TypeScriptTypePredicate node) {
    visitJSElement(node);
  }

  public void visitTypeScriptEntityName(com.intellij.lang.typescript.psi.TypeScriptEntityName node) {
    visitJSElement(node);
  }

  /**
   * An implicit module is handled as a module first, then as an element.
   */
  public void visitTypeScriptImplicitModule(com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule node) {
    visitTypeScriptModule(node);
  }
}

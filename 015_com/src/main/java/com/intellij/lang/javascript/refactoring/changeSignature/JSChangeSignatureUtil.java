/*
 * Rewrites a JavaScript, TypeScript or ActionScript function's parameter list in place to match a
 * change-signature request, then brings its JSDoc @param tags into line with the new order.
 * setParameters does the work in a fixed order. It renames kept parameters and rebinds their
 * usages while the old elements still exist. It collects imports, parses a throwaway function to
 * get the new parameter elements, and replaces, appends or deletes parameters. It then fixes
 * arrow-function parentheses, adds body initializers where default values are unsupported,
 * reformats, and finally updates the doc comment. The helpers build fresh PSI from text and swap
 * it in, and the two public lookups map between a function and the member that owns it.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.refactoring.introduceParameter.JSIntroduceParameterHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.MultiMap;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSChangeSignatureUtil {

  /**
   * <p>
   * Assumption: specified 'parameters' are sorted; new parameters are
   * contained as separate items - in positions they should be inserted;
   * deleted elements are not present in the middle and their 'oldIndex'
   * fields are exactly the same as in initial signature.
   */
  @SuppressWarnings("DuplicatedCode")
  public static void setParameters(@NotNull JSFunction function,
                                   MultiMap<JSParameter, UsageInfo> paramsUsages,
                                   JSChangeSignatureProcessor.RequiredImportProcessor importProcessor,
                                   JSLanguageDialect lang,
                                   JSParameterInfo... parameters) {
    // All PSI edits below need a write action, so the caller must already be inside one.
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    JSParameterList oldParamList = function.getParameterList();
    // Without a parameter list there is nothing to rewrite, so the method returns silently.
    if (oldParamList == null) return;

    for (JSParameterInfo p : parameters) {
      if (!p.isNew()) {
        // oldIndex refers to the original signature, so it must fall inside the untouched old
        // list; no replacement has happened yet at this point.
        JSChangeSignatureProcessor.LOG.assertTrue(oldParamList.getParameters().length > p.getOldIndex());
        JSParameterListElement oldParam = oldParamList.getParameters()[p.getOldIndex()];
        // Renaming happens before the list is rebuilt, so usages are rebound while the old
        // parameter element is still in the tree.
        rename(oldParam, p.getDeclarationText(), paramsUsages);
      }
      String type = p.getTypeText();
      // A rest parameter in ActionScript gets no type import, even when a type text is given.
      if (StringUtil.isNotEmpty(type) && !(p.isRest() && DialectDetector.isActionScript(function))) {
        importProcessor.computeImportsForType(type, function);
      }
      if (StringUtil.isNotEmpty(p.getInitializer())) {
        importProcessor.computeImportsForExpression(p.getInitializer(), function);
      }
    }

    final DialectOptionHolder holder = lang != null ? lang.getOptionHolder() : null;

    boolean isArrowFunction = function.isArrowFunction();
    List<JSParameterListElement> newParameters;
    if (parameters.length > 0) {
      // The new parameters come from parsing a synthetic "function dummy" declaration in the
      // target dialect, so types, initializers and rest markers are parsed exactly as in real
      // code.
      final StringBuilder builder = new StringBuilder("function dummy");
      JSChangeSignatureDialog.buildParameterListText(Arrays.asList(parameters), builder, holder);
      builder.append(";");
      JSFunction dummy = (JSFunction)JSChangeUtil.createJSTreeFromText(function.getProject(), builder.toString(), lang).getPsi();
      newParameters = Arrays.asList(dummy.getParameters());
    }
    else {
      newParameters = Collections.emptyList();
    }

    // Positions that exist in the old list are replaced one for one, and extra positions are
    // appended before the list's last child. For example, going from (a, b) to three parameters
    // replaces indexes 0 and 1, then appends index 2 after a comma.
    for (int i = 0; i < newParameters.size(); i++) {
      if (i < oldParamList.getParameters().length) {
        oldParamList.getParameters()[i].replace(newParameters.get(i));
      }
      else {
        if (i > 0) {
          if (isArrowFunction) {
            // A bare arrow parameter such as x => ... has no closing parenthesis to insert before,
            // so parentheses are added before a second parameter is appended. The reassignment
            // matters because the old list element is replaced.
            oldParamList = addParenthesesIfNeeded(oldParamList);
          }
          final PsiElement prevElement = PsiTreeUtil.skipWhitespacesAndCommentsBackward(oldParamList.getLastChild());
          // A comma is added only if the last non-whitespace child before the closing token is not
          // already one.
          if (prevElement == null || prevElement.getNode().getElementType() != JSTokenTypes.COMMA) {
            oldParamList.addBefore(JSChangeUtil.createCommaPsiElement(oldParamList), oldParamList.getLastChild());
          }
        }
        oldParamList.addBefore(newParameters.get(i), oldParamList.getLastChild());
      }
    }

    // Surplus trailing parameters are removed one at a time. Each deletion walks back over
    // siblings to the preceding comma, or stops at the opening parenthesis, so the separator goes
    // too. For example, (a, b, c) cut to one parameter deletes ", b" and then ", c".
    while (oldParamList.getParameters().length > newParameters.size()) {
      JSParameterListElement parameter = oldParamList.getParameters()[newParameters.size()];
      PsiElement removeFrom = parameter;
      while (removeFrom.getNode().getElementType() != JSTokenTypes.COMMA) {
        final PsiElement prev = removeFrom.getPrevSibling();
        if (prev == null || prev.getNode().getElementType() == JSTokenTypes.LPAR) {
          break;
        }
        removeFrom = prev;
      }
      oldParamList.deleteChildRange(removeFrom, parameter);
    }

    if (isArrowFunction) {
      // A single arrow parameter loses its parentheses unless JSPsiImplUtils reports them as
      // required. With zero parameters, () is always needed.
      if (oldParamList.getParameters().length == 1) {
        final boolean parensRequired = JSPsiImplUtils.parensAroundArrowFunctionParametersRequired(oldParamList, function);
        oldParamList = parensRequired ? addParenthesesIfNeeded(oldParamList) : removeParentheses(oldParamList);
      }
      else if (oldParamList.getParameters().length == 0) {
        oldParamList = addParenthesesIfNeeded(oldParamList);
      }
    }

    // Indexes into newParameters match parameters because the dummy list was built from parameters
    // in the same order. Optional parameters only get an initializer statement when the dialect
    // has no default-value syntax.
    for (int i = parameters.length - 1; i >= 0; i--) {
      if (!parameters[i].isOptional()) continue;
      boolean supportsDefaultParameterInitializer = holder != null && supportsDefaultParameterInitializer(lang);
      if (supportsDefaultParameterInitializer) continue;

      JSIntroduceParameterHandler.addOptionalParameterInitializer(function, newParameters.get(i).getName(),
                                                                  parameters[i].getDefaultValue(), null);
    }


    // The reformat range starts at the preceding sibling, so spacing between the function head and
    // the list is fixed as well.
    PsiElement prev = oldParamList.getPrevSibling();
    final int startOffset = prev != null ? prev.getTextRange().getStartOffset() : oldParamList.getTextRange().getStartOffset();
    final int endOffset = oldParamList.getTextRange().getEndOffset();

    PsiFile file = function.getContainingFile();
    CodeStyleManager.getInstance(function.getProject()).reformatText(file, startOffset, endOffset);

    // The JSDoc is updated last because its tags are matched against the final parameters.
    PsiComment docComment = JSDocumentationUtils.findDocComment(function);
    if (docComment instanceof JSDocComment) {
      updateJSDocParameters(function, (JSDocComment)docComment);
    }
  }

  /**
   * Tag indexes that are already in the required order are kept, and the others are removed and
   * re-created at the end. For example, with tag 0 for a and tag 1 for b and new parameters (b,
   * a), current is [0, 1] and required is [1, 0]. Tag 0 mismatches and is removed, tag 1 matches,
   * and a's tag is then re-created after index 1.
   */
  private static void updateJSDocParameters(JSFunction newFunction, JSDocComment docComment) {
    final JSDocumentationUtils.JSTagToParameterMap tagToParameterMap = JSDocumentationUtils.getTagToParameterMap(docComment, newFunction, null);
    final Int2ObjectMap<JSParameterListElement> map = tagToParameterMap.getMatchedTags();

    final IntList currentTagOrder = new IntArrayList(map.size());
    final IntList requiredTagOrder = new IntArrayList(map.size());
    for (Int2ObjectMap.Entry<JSParameterListElement> entry : map.int2ObjectEntrySet()) {
      currentTagOrder.add(entry.getIntKey());
      requiredTagOrder.add(entry.getIntKey());
    }

    currentTagOrder.addAll(tagToParameterMap.getNonMatchedTags());
    if (tagToParameterMap.getRestDocTagIndex() != -1) {
      currentTagOrder.add(tagToParameterMap.getRestDocTagIndex());
    }

    // Current order is the tags' position in the comment, while required order is the position of
    // each matched parameter in the new list.
    currentTagOrder.sort(null);
    requiredTagOrder.sort((k1, k2) -> map.get(k1).getTextOffset() - map.get(k2).getTextOffset());

    final List<Pair<Integer, String>> tagsToCreate = new ArrayList<>();
    IntSet tagsToRemove = new IntOpenHashSet();

    int requiredTagOrderIndex = 0;
    final JSDocTag[] tags = docComment.getTags();
    for (int currentTagOrderIndex = 0; currentTagOrderIndex < currentTagOrder.size(); ++currentTagOrderIndex) {
      if (requiredTagOrderIndex < requiredTagOrder.size() &&
          currentTagOrder.getInt(currentTagOrderIndex) == requiredTagOrder.getInt(requiredTagOrderIndex)) {
        ++requiredTagOrderIndex;
      }
      else {
        tagsToRemove.add(currentTagOrder.getInt(currentTagOrderIndex));
        // Following param tags that match no parameter are treated as attached to the removed tag
        // and go with it.
        for (int l = currentTagOrder.getInt(currentTagOrderIndex) + 1;
             !map.containsKey(l) && l < tags.length && "param".equals(tags[l].getName());
             ++l) {
          tagsToRemove.add(l);
        }
      }
    }

    // New tags go just past the highest tag index seen among matched, unmatched and rest tags, or
    // at 0 when there are none.
    final int insertionIndex = currentTagOrder.isEmpty() ? 0 : currentTagOrder.getInt(currentTagOrder.size() - 1) + 1;
    for (; requiredTagOrderIndex < requiredTagOrder.size(); ++requiredTagOrderIndex) {
      final int requiredTagIndex = requiredTagOrder.getInt(requiredTagOrderIndex);
      final JSDocTag requiredTag = tags[requiredTagIndex];
      // Tag text is copied from the current comment before anything is removed; creation and
      // removal then happen in a single call.
      tagsToCreate.add(Pair.create(insertionIndex, getTagTextWithComment(requiredTag)));
      for (int k = requiredTagIndex + 1;
           !map.containsKey(k) && k < tags.length && "param".equals(tags[k].getName());
           ++k) {
        tagsToCreate.add(Pair.create(insertionIndex, getTagTextWithComment(tags[k])));
      }
    }

    if (!tagsToRemove.isEmpty() || !tagsToCreate.isEmpty()) {
      JSDocumentationUtils.createOrUpdateTagsWithInsertionIndexes(docComment, tagsToCreate, null, tagsToRemove);
    }
  }

  /**
   * Drops the tag's first character, the leading marker, and appends the description tokens that
   * follow it. Whitespace is copied only when more comment data follows it, so trailing blanks are
   * not carried along.
   */
  private static String getTagTextWithComment(JSDocTag requiredTag) {
    final StringBuilder tagText = new StringBuilder(requiredTag.getText().substring(1));
    ASTNode node = requiredTag.getNode().getTreeNext();
    while (node != null &&
           (node.getElementType() == JSDocTokenTypes.DOC_COMMENT_DATA ||
            node.getElementType() == JSTokenTypes.WHITE_SPACE && node.getTreeNext() != null &&
            node.getTreeNext().getElementType() == JSDocTokenTypes.DOC_COMMENT_DATA)) {
      tagText.append(node.getText());
      node = node.getTreeNext();
    }
    return tagText.toString();
  }

  /**
   * Same-name parameters are left alone. Only JSParameter elements get their usages rebound, while
   * other list elements just have their declaration replaced.
   */
  private static void rename(@NotNull JSParameterListElement parameter, @NotNull String newName, @NotNull MultiMap<JSParameter, UsageInfo> paramsUsages) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    if (newName.equals(parameter.getName())) {
      return;
    }
    updateDeclaration(parameter, newName);
    if (parameter instanceof JSParameter) {
      rebindParameterUsages((JSParameter) parameter, newName, paramsUsages);
    }
  }

  private static void rebindParameterUsages(@NotNull JSParameter parameter,
                                            @NotNull String newName,
                                            @NotNull MultiMap<JSParameter, UsageInfo> paramsUsages) {
    // Reference expressions are re-bound to the parameter element, and any other reference is told
    // to rename its text to newName.
    for (UsageInfo parameterUsage : paramsUsages.get(parameter)) {
      if (parameterUsage.getElement() instanceof JSReferenceExpression) {
        ((JSReferenceExpression) parameterUsage.getElement()).bindToElement(parameter);
      }
      else if (parameterUsage.getReference() != null) {
        parameterUsage.getReference().handleElementRename(newName);
      }
    }
  }

  /**
   * The new declaration text is parsed inside a dummy function in the parameter's context. Only
   * the declaration element is swapped, and nothing changes if either side lacks one.
   */
  private static void updateDeclaration(@NotNull JSParameterListElement parameter, @NotNull String newDeclarationText) {
    final PsiElement declarationElement = parameter.getDeclarationElement();
    if (declarationElement == null) return;


    final JSFunction function = JSPsiElementFactory.createJSSourceElement("function(" + newDeclarationText + "){}",
                                                                          parameter, JSFunction.class);

    if (function.getParameters()[0].getDeclarationElement() == null) {
      return;
    }
    parameter.getDeclarationElement().replace(function.getParameters()[0].getDeclarationElement());
  }


  /**
   * Returns the list as-is when it already ends with ')'. Otherwise it is replaced by a
   * parenthesized copy, and callers must use the returned element because the argument is no
   * longer in the tree.
   */
  @NotNull
  public static JSParameterList addParenthesesIfNeeded(@NotNull JSParameterList paramList) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    PsiElement lastChild = paramList.getLastChild();
    if (lastChild != null && lastChild.getNode().getElementType() == JSTokenTypes.RPAR) {
      return paramList;
    }

    String text = "function dummy(" + paramList.getText() + "){}";
    JSFunction root = JSPsiElementFactory.createJSSourceElement(text, paramList, JSFunction.class);
    return (JSParameterList)paramList.replace(Objects.requireNonNull(root.getParameterList()));
  }

  /**
   * Strips one leading '(' and one trailing ')', then reparses the text as the parameters of an
   * arrow function in a let statement. The returned element replaces the argument.
   */
  @NotNull
  private static JSParameterList removeParentheses(@NotNull JSParameterList paramList) {
    String text = paramList.getText();
    text = StringUtil.trimStart(text, "(");
    text = StringUtil.trimEnd(text, ")");
    text = "let dummy = " + text + " => x";

    JSVarStatement root = JSPsiElementFactory.createJSStatement(text, paramList, JSVarStatement.class);
    JSExpression initializer = root.getVariables()[0].getInitializer();
    return (JSParameterList)paramList.replace(((JSFunction)initializer).getParameterList());
  }

  /**
   * TypeScript, ECMAScript 6 and ECMAScript 4 dialects can express defaults in the parameter list
   * itself. A null dialect counts as no support.
   */
  private static boolean supportsDefaultParameterInitializer(@Nullable JSLanguageDialect lang) {
    if (lang == null) return false;
    DialectOptionHolder optionHolder = lang.getOptionHolder();
    return optionHolder.isTypeScript || optionHolder.isECMA6 || optionHolder.isECMA4;
  }

  /**
   * Tries the general function lookup first. A TypeScript property signature yields its declared
   * type only when that type is a function type, and any other case gives null.
   */
  @Nullable
  public static JSFunction getFunctionFromMember(@Nullable PsiElement element) {
    final JSFunction possibleFunction = JSPsiImplUtils.getPossibleFunction(element);
    if (possibleFunction != null) {
      return possibleFunction;
    }

    if (element instanceof TypeScriptPropertySignature) {
      return ObjectUtils.tryCast(((TypeScriptPropertySignature)element).getTypeDeclaration(), TypeScriptFunctionType.class);
    }

    return null;
  }

  /**
   * Does the inverse of getFunctionFromMember. It returns the element a function expression is
   * assigned to, or the property signature holding a function type, and otherwise the function
   * itself, so the result is never null.
   */
  @NotNull
  public static JSQualifiedNamedElement getMemberFromFunction(@NotNull JSFunction method) {
    if (method instanceof JSFunctionExpression) {
      final JSQualifiedNamedElement namedElement = ((JSFunctionExpression)method).getElementAssignedTo();
      if (namedElement != null) {
        return namedElement;
      }
    }
    else if (method instanceof TypeScriptFunctionType) {
      final PsiElement parent = method.getParent();
      if (parent instanceof TypeScriptPropertySignature) {
        return (TypeScriptPropertySignature)parent;
      }
    }

    return method;
  }
}

/*
 * Collects pending edits to a JavaScript, ActionScript or TypeScript attribute list, renders them
 * as modifier text, and rewrites the target element's attribute list from that text. Callers build
 * the wrapper from an owner or a list, call the override, remove and add methods, and then call
 * applyTo. The override fields and the modifier map take precedence; where they are unset, the
 * getters fall back to the original list. applyTo calls computeText, parses the text inside a
 * dummy declaration through createAttributeList, and swaps the resulting list into the PSI tree in
 * place of the old one.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSConditionalCompileVariableReference;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.stubs.JSAttributeListStub;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.typescript.formatter.TypeScriptCodeStyleSettings;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAttributeListWrapper {

  /**
   * The order of this array is the order in which computeText writes modifier keywords. OVERRIDE
   * is listed here but is skipped in that loop, because it is written earlier, before the access
   * keyword.
   */
  public static final JSAttributeList.ModifierType[] MODIFIERS = {
    JSAttributeList.ModifierType.EXPORT,
    JSAttributeList.ModifierType.DECLARE,
    JSAttributeList.ModifierType.CONST,
    JSAttributeList.ModifierType.OVERRIDE,
    JSAttributeList.ModifierType.VIRTUAL,
    JSAttributeList.ModifierType.STATIC,
    JSAttributeList.ModifierType.ABSTRACT,
    JSAttributeList.ModifierType.READONLY,
    JSAttributeList.ModifierType.FINAL,
    JSAttributeList.ModifierType.NATIVE,
    JSAttributeList.ModifierType.DYNAMIC,
    JSAttributeList.ModifierType.ASYNC,
  };

  private final @Nullable JSAttributeList myAttributeList;
  private @Nullable JSAttributeList.AccessType myAccessTypeOverride;
  /**
   * Holds explicit true or false overrides per modifier. A missing key means hasModifier falls
   * back to the original list, so a false entry is needed to drop a modifier that exists there.
   */
  private final Map<JSAttributeList.ModifierType, Boolean> myModifiers = new HashMap<>();
  private @Nullable String myNamespace;
  private final List<Attribute> myAdditionalAttributes = new ArrayList<>();
  private boolean myRemoveOriginalAttributes;
  private boolean myNullAccessModifier;
  private boolean myForcePrivateSharp;

  /**
   * Maps each name/value pair to (name, simple value). A null first element is what
   * Attribute.getSimpleValue treats as an unnamed value.
   */
  private static final Function<JSAttributeNameValuePair, Pair<String, String>> VALUE_MAPPER = pair ->
          Pair.create(pair.getName(), pair.getSimpleValue());

  private static final Function<JSAttribute, Attribute> ATTRIBUTE_MAPPER = jsAttribute ->
          new Attribute(jsAttribute.getName(), ContainerUtil.map(jsAttribute.getValues(), VALUE_MAPPER));

  public void setForcePrivateSharp(boolean forcePrivateSharp) {
    myForcePrivateSharp = forcePrivateSharp;
  }

  private @Nullable String getConditionalCompileVariableReference() {
    JSAttributeList list = myAttributeList;
    if (list == null) return null;
    JSConditionalCompileVariableReference ref = list.getConditionalCompileVariableReference();
    return ref != null ? ref.getText() : null;
  }

  public JSAttributeListWrapper(@NotNull JSAttributeListOwner attributeListOwner) {
    this(attributeListOwner.getAttributeList());
  }

  public JSAttributeListWrapper(@Nullable JSAttributeList attributeList) {
    myAttributeList = attributeList;
  }

  /**
   * Clears the namespace and the removal flag, so the last of overrideAccessType,
   * overrideNamespace and removeAccessModifier decides the access part.
   */
  public void overrideAccessType(@NotNull JSAttributeList.AccessType accessTypeOverride) {
    myAccessTypeOverride = accessTypeOverride;
    myNamespace = null;
    myNullAccessModifier = false;
  }

  public void overrideNamespace(@NotNull String namespace) {
    myNamespace = namespace;
    myAccessTypeOverride = null;
    myNullAccessModifier = false;
  }

  /**
   * The flag outranks both overrides in getAccessType and getNamespace until a later override call
   * clears it.
   */
  public void removeAccessModifier() {
    myNullAccessModifier = true;
  }

  /**
   * Precedence is: removal flag, then access override, then a namespace override (which hides the
   * original access type), then the original list's explicit access type.
   */
  private @Nullable JSAttributeList.AccessType getAccessType() {
    if (myNullAccessModifier) return null;

    if (myAccessTypeOverride != null) return myAccessTypeOverride;

    if (myNamespace != null) return null;

    return myAttributeList != null ? myAttributeList.getExplicitAccessType() : null;
  }

  /**
   * Mirrors getAccessType, so at most one of an access type or a namespace is non-null, and
   * computeText writes only one of them.
   */
  private @Nullable String getNamespace() {
    if (myNullAccessModifier) return null;
    if (myNamespace != null) return myNamespace;
    if (myAccessTypeOverride != null) return null;

    return myAttributeList != null ? myAttributeList.getNamespace() : null;
  }

  /**
   * Reads the stub when the list has one, and the PSI otherwise. Both answers are used only when
   * no override was recorded.
   */
  private boolean hasModifier(JSAttributeList.ModifierType modifierType) {
    Boolean flag = myModifiers.get(modifierType);
    if (flag != null) return flag;
    if (myAttributeList == null) return false;
    
    JSAttributeListStub attributeListStub = (JSAttributeListStub)myAttributeList.getStub();
    return attributeListStub != null ? attributeListStub.hasModifier(modifierType) : myAttributeList.hasExplicitModifier(modifierType);
  }

  public void overrideModifier(JSAttributeList.ModifierType modifierType, boolean exists) {
    myModifiers.put(modifierType, exists);
  }

  /**
   * A null valueName yields a single unnamed pair, which computeText renders in the short form
   * [name("value")].
   */
  public void addAttribute(String name, String valueName, String value) {
    myAdditionalAttributes.add(new Attribute(name, Collections.singletonList(Pair.create(valueName, value))));
  }

  /**
   * Original attributes come first unless removeOriginalAttributes was called, and added ones
   * follow. Modifiers and access are not affected by that flag.
   */
  private List<Attribute> getAttributes() {
    List<Attribute> result = new ArrayList<>();
    if (myAttributeList != null && !myRemoveOriginalAttributes) {
      result.addAll(ContainerUtil.map(myAttributeList.getAttributes(), ATTRIBUTE_MAPPER));
    }
    result.addAll(myAdditionalAttributes);
    return result;
  }

  /**
   * Output order is: bracketed attributes, the conditional compile reference, override, the access
   * keyword or namespace, the other modifiers in MODIFIERS order, then an optional trailing "#".
   * For example, an attribute Foo with pairs a=1 and b=2 renders as [Foo(a="1",b="2")], and a
   * single unnamed value x renders as [Foo("x")].
   */
  public String computeText(@NotNull JSAttributeListOwner targetElement,
                            @Nullable DialectOptionHolder dialectOptionHolder, boolean isForNewClassMember) {
    StringBuilder result = new StringBuilder();

    for (Attribute attribute : getAttributes()) {
      appendWithSpace(result, "[");
      result.append(attribute.name);
      if (attribute.getSimpleValue() != null) {
        result.append("(\"").append(attribute.getSimpleValue()).append("\")");
      }
      else {
        if (!attribute.nameValuePairs.isEmpty()) {
          result.append("(");
          for (int i = 0; i < attribute.nameValuePairs.size(); i++) {
            if (i > 0) result.append(",");
            Pair<String, String> value = attribute.nameValuePairs.get(i);
            result.append(value.first).append("=\"").append(value.second).append("\"");
          }
          result.append(")");
        }
      }
      result.append("]");
    }

    String compileVariableReference = getConditionalCompileVariableReference();
    if (compileVariableReference != null) {
      appendWithSpace(result, compileVariableReference);
    }

    if (hasModifier(JSAttributeList.ModifierType.OVERRIDE)) {
      appendWithSpace(result, JSAttributeList.ModifierType.OVERRIDE.keyword);
    }

    JSAttributeList.AccessType accessType = getAccessType();
    // In TypeScript a missing access type becomes PUBLIC here, and needClassAccessKeyword then
    // decides whether "public" is actually written.
    if (accessType == null && dialectOptionHolder != null && dialectOptionHolder.isTypeScript) {
      accessType = JSAttributeList.AccessType.PUBLIC;
    }

    boolean appendPrivateSharp = false;
    if (accessType != null) {
      // Because && binds tighter than ||, myForcePrivateSharp alone is enough. Otherwise the
      // original list must be explicitly private, and either the dialect is not TypeScript or the
      // original parent already uses the # form.
      if (accessType == JSAttributeList.AccessType.PRIVATE &&
          dialectOptionHolder != null &&
          dialectOptionHolder.hasFeature(JSLanguageFeature.PRIVATE_SHARP_SYNTAX) &&
          (
            myForcePrivateSharp ||
            (
              !dialectOptionHolder.isTypeScript || (myAttributeList != null && JSUtils.isPrivateSharpItem(myAttributeList.getParent()))
            ) &&
            myAttributeList != null && myAttributeList.getExplicitAccessType() == accessType
          )) {
        appendPrivateSharp = true;
      }
      else if (needClassAccessKeyword(accessType, targetElement, dialectOptionHolder, isForNewClassMember)) {
        String keyword = JSVisibilityUtil.getVisibilityKeyword(accessType);
        if (!StringUtil.isEmpty(keyword)) {
          appendWithSpace(result, keyword);
        }
      }
    }
    else {
      String namespace = getNamespace();
      if (namespace != null) {
        appendWithSpace(result, namespace);
      }
    }

    for (JSAttributeList.ModifierType modifier : MODIFIERS) {
      if (modifier != JSAttributeList.ModifierType.OVERRIDE && hasModifier(modifier)) {
        appendWithSpace(result, modifier.keyword);
      }
    }

    // The "#" goes last with no space; applyTo strips it and places it directly before the member
    // name.
    if (appendPrivateSharp) {
      result.append("#");
    }
    return result.toString();
  }

  /**
   * Without visibility-modifier support no keyword is written. ECMA4 always writes the keyword, a
   * non-public access always writes it, and public is written only when shouldAddPublicModifier
   * agrees.
   */
  private boolean needClassAccessKeyword(@NotNull JSAttributeList.AccessType accessType,
                                         @NotNull JSAttributeListOwner targetElement,
                                         @Nullable DialectOptionHolder dialectOptionHolder,
                                         boolean isForNewClassMember) {
    if (!DialectDetector.hasFeature(dialectOptionHolder, JSLanguageFeature.VISIBILITY_MODIFIERS)) {
      return false;
    }

    return dialectOptionHolder.isECMA4 ||
           accessType != JSAttributeList.AccessType.PUBLIC ||
           shouldAddPublicModifier(dialectOptionHolder, targetElement, isForNewClassMember);
  }

  /**
   * Returns false outside TypeScript or after removeAccessModifier. New members follow the
   * USE_PUBLIC_MODIFIER code-style setting, and existing members keep public only if their list
   * already holds a public keyword token.
   */
  private boolean shouldAddPublicModifier(@Nullable DialectOptionHolder dialectOptionHolder, @NotNull JSAttributeListOwner targetElement,
                                          boolean isForNewClassMember) {
    if (dialectOptionHolder == null || !dialectOptionHolder.isTypeScript || myNullAccessModifier) {
      return false;
    }
    // For TypeScript constructor parameters, "public" is kept unless the resulting list still has
    // readonly. Dropping both modifiers would turn a parameter property into a plain parameter.
    if (targetElement instanceof JSParameter) {
      return myAttributeList == null ||
             myRemoveOriginalAttributes ||
             !hasModifier(JSAttributeList.ModifierType.READONLY);
    }
    if (isForNewClassMember) {
      return TypeScriptCodeStyleSettings.getTypeScriptSettings(targetElement).USE_PUBLIC_MODIFIER;
    }
    if (myAttributeList != null) {
      PsiElement accessTypeElement = myAttributeList.findAccessTypeElement();
      if (accessTypeElement != null && accessTypeElement.getNode().getElementType() == JSTokenTypes.PUBLIC_KEYWORD) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only bracketed attributes are dropped; modifiers and the access type are still read from the
   * original list unless they are overridden.
   */
  public void removeOriginalAttributes() {
    myRemoveOriginalAttributes = true;
  }

  public void applyTo(@NotNull JSAttributeListOwner targetElement) {
    applyTo(targetElement, false);
  }

  /**
   * The text is computed against the original target, and attributeList is read before the
   * redirect below. So for a variable whose parent owns an attribute list, the variable's list is
   * replaced inside the parent.
   */
  public void applyTo(@NotNull JSAttributeListOwner targetElement, boolean isForNewClassMember) {
    JSAttributeList attributeList = targetElement.getAttributeList();

    final JSLanguageDialect languageDialect = DialectDetector.languageDialectOfElement(targetElement);
    DialectOptionHolder dialectOptionHolder = languageDialect != null ? languageDialect.getOptionHolder() : null;
    String text = computeText(targetElement, dialectOptionHolder, isForNewClassMember);

    if (targetElement instanceof JSVariable && targetElement.getParent() instanceof JSAttributeListOwner) {
      targetElement = (JSAttributeListOwner)targetElement.getParent();
    }

    if (text.length() > 0) {
      // ECMA4 needs " function " in the dummy so it parses as a member function. The get, set and
      // generator markers are copied from the old list so the dummy parses with the same shape.
      String functionStr = languageDialect != null && languageDialect.getOptionHolder().isECMA4 ? " function " : " ";
      String sharp = "";

      // Moves a trailing "#" out of the modifier text, so that createAttributeList can place it
      // right before the dummy name.
      if (text.endsWith("#")) {
        text = text.substring(0, text.length() - 1).trim();
        sharp = "#";
      }

      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.GET)) functionStr += "get ";
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.SET)) functionStr += "set ";
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.GENERATOR)) functionStr += " *";

      // Decorators are not part of the computed text, so they are copied from the old list onto
      // the new one.
      JSAttributeList newAttributeList = createAttributeList(targetElement, text, functionStr, sharp);
      JSRefactoringUtil.copyDecorators(attributeList, newAttributeList);

      // With no old list, insertion goes after a doc comment, or at the first child. An old list
      // with no children is deleted and its next sibling is used. Otherwise the list and the
      // whitespace after it are removed up to the next non-whitespace sibling.
      final PsiElement insertBefore;
      if (attributeList == null) {
        JSDocComment docComment = PsiTreeUtil.getChildOfType(targetElement, JSDocComment.class);
        insertBefore = docComment != null ? docComment.getNextSibling() : targetElement.getFirstChild();
      }
      else if (attributeList.getFirstChild() == null) {
        insertBefore = attributeList.getNextSibling();
        attributeList.delete();
      }
      else {
        PsiElement nextSibling = attributeList.getNextSibling();
        while (nextSibling instanceof PsiWhiteSpace) {
          nextSibling = nextSibling.getNextSibling();
        }
        insertBefore = nextSibling;
        targetElement.deleteChildRange(attributeList, insertBefore.getPrevSibling());
      }
      PsiElement nextSibling = newAttributeList.getNextSibling();
      // The dummy's whitespace after the list is inserted along with it, so the modifiers stay
      // separated from what follows.
      targetElement.addRangeBefore(newAttributeList, nextSibling instanceof PsiWhiteSpace ? nextSibling : newAttributeList, insertBefore);
    }
    else if (attributeList != null) {
      // A list with no AST children has nothing to remove.
      if (attributeList.getNode().getChildren(null).length == 0) return;

      PsiElement firstChild = attributeList.getFirstChild();
      final PsiElement lastChild = attributeList.getLastChild();
      boolean hasGet = attributeList.hasModifier(JSAttributeList.ModifierType.GET);
      boolean hasSet = attributeList.hasModifier(JSAttributeList.ModifierType.SET);
      boolean hasGenerator = attributeList.hasModifier(JSAttributeList.ModifierType.GENERATOR);

      JSAttributeList newAttributeList = null;

      if (hasGet || hasSet || hasGenerator) {
        StringJoiner str = new StringJoiner(" ", "", " ");
        if (hasGet) str.add("get");
        if (hasSet) str.add("set");
        if (hasGenerator) str.add("*");
        newAttributeList = createAttributeList(targetElement, str.toString(), "", "");
      }

      // Without get, set or star, an empty attribute-list element is created so that decorators
      // still have somewhere to go.
      if (newAttributeList == null) {
        newAttributeList = (JSAttributeList)JSChangeUtil
          .createCompositeElementWithDummyHolder(attributeList, JSStubElementTypes.ATTRIBUTE_LIST).getPsi();
      }

      if (newAttributeList != null) {
        JSRefactoringUtil.copyDecorators(attributeList, newAttributeList);
      }

      if (newAttributeList != null) {
        PsiElement nextSibling = newAttributeList.getNextSibling();
        targetElement.addRangeBefore(newAttributeList, nextSibling  instanceof PsiWhiteSpace ? nextSibling : newAttributeList, attributeList);
      }

      // When the old list ends in a # token, only the list is deleted and its next sibling is
      // kept. Otherwise the sibling right after the list goes too, and an empty list left on a
      // TypeScript property signature is deleted.
      if (firstChild != null) {
        if (lastChild instanceof LeafPsiElement && ((LeafPsiElement)lastChild).getElementType() == JSTokenTypes.SHARP) {
          targetElement.deleteChildRange(attributeList, attributeList);
        }
        else {
          targetElement.deleteChildRange(attributeList, attributeList.getNextSibling());
          if (targetElement.getAttributeList() != null &&
              targetElement.getAttributeList().getChildren().length == 0 &&
              targetElement instanceof TypeScriptPropertySignature) {
            targetElement.getAttributeList().delete();
          }
        }
      }
    }
  }

  /**
   * Parses the modifier text at the start of a dummy declaration and returns that declaration's
   * attribute list. For example, the text "static" with prefix " " and sharp "#" gives "static
   * #dummy(){ }". Classes use a dummy class, export or declare members use a top-level function,
   * and all others are parsed as class members in the target's context.
   */
  @NotNull
  private JSAttributeList createAttributeList(@NotNull JSAttributeListOwner targetElement,
                                              String text,
                                              String classFunctionPrefix,
                                              String sharp) {
    boolean isModuleMember = hasModifier(JSAttributeList.ModifierType.EXPORT) ||
                             hasModifier(JSAttributeList.ModifierType.DECLARE);

    final JSAttributeListOwner dummyDeclaration;
    if (targetElement instanceof JSClass) {
      dummyDeclaration = JSPsiElementFactory.createJSClass(text + " class dummy {}", targetElement);
    }
    else if (isModuleMember) {
      dummyDeclaration = JSPsiElementFactory.createJSSourceElement(text + " function dummy(){}", targetElement, JSFunction.class);
    }
    else {
      dummyDeclaration = JSChangeUtil.createClassMemberPsiFromTextWithContext(
        text + classFunctionPrefix + sharp + "dummy(){ }", targetElement, JSFunction.class);
    }

    // Throws if the dummy did not parse into a declaration with an attribute list.
    return Objects.requireNonNull(Objects.requireNonNull(dummyDeclaration).getAttributeList());
  }

  /**
   * Separates tokens with single spaces and never adds a leading space.
   */
  private static void appendWithSpace(StringBuilder s, String text) {
    if (s.length() > 0) s.append(" ");
    s.append(text);
  }

  /**
   * Snapshot of one attribute's name and name/value pairs, taken from the PSI or added through
   * addAttribute; the list is wrapped as unmodifiable.
   */
  private static class Attribute {
    public final String name;
    public final List<Pair<String, String>> nameValuePairs;

    /**
     * Only a single pair with a null name counts as a simple value; any other shape returns null
     * and is rendered as name="value" pairs.
     */
    public @Nullable String getSimpleValue() {
      return nameValuePairs.size() == 1 && nameValuePairs.get(0).first == null ? nameValuePairs.get(0).second : null;
    }

    Attribute(String name, List<Pair<String, String>> nameValuePairs) {
      this.name = name;
      this.nameValuePairs = Collections.unmodifiableList(nameValuePairs);
    }
  }
}

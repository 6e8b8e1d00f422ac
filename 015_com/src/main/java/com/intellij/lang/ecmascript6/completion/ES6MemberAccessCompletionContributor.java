/*
 * Completes a bare identifier inside a class body with a qualified member reference, such as
 * `this.x` or `ClassName.x`. It finds the enclosing function, looking through lambdas, or else the
 * field whose initializer holds the caret, then that member's class; ActionScript classes are
 * skipped. Candidates come either from walking the class hierarchy or, when the function declares
 * an explicit `this` parameter, from that parameter's type. Named members go into one map, and
 * members with only a computed name go into a second map together with an action to run on
 * insertion. Each entry becomes a prioritized lookup whose text is built by createLookupElement
 * and getNameWithAccess.
 */
package com.intellij.lang.ecmascript6.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.completion.JSInsertHandler;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSNamesValidation;
import com.intellij.lang.typescript.completion.ItemWithAction;
import com.intellij.lang.typescript.completion.TypeScriptSmartCompletionContributor;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class which adds completion for [this] prefixed constructions
 */
public class ES6MemberAccessCompletionContributor extends CompletionContributor {

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    PsiElement parent = position.getParent();
    // An already qualified reference such as `obj.x` is left to other contributors; only
    // unqualified references get `this`/class-qualified items.
    if (!JSPsiImplUtils.isRuntimeUnqualifiedRefExpression(parent)) {
      return;
    }

    JSPsiElementBase psiWithClassContext = JSPsiImplUtils.getParentFunctionThroughLambdas(parent);
    String ownerPropertyName = null;
    // Outside any function, a field initializer supplies the class; the field's name is kept so
    // that it is not suggested inside its own initializer.
    if (psiWithClassContext == null) {
      // try member initializer
      JSField field = PsiTreeUtil.getParentOfType(parent, JSField.class);
      if (field == null) return;
      psiWithClassContext = field;
      ownerPropertyName = field.getName();
    }
    JSClass jsClass = JSUtils.getMemberContainingClass(psiWithClassContext);
    if (jsClass == null || DialectDetector.isActionScript(jsClass)) {
      return;
    }
    // A shorthand property like `{ x }` cannot hold `this.x`, so nothing is offered there.
    if (parent.getParent() instanceof ES6Property && ((ES6Property)parent.getParent()).isShorthanded()) {
      return;
    }

    // Whether the enclosing member is static or instance decides later which members are visible
    // and how they are qualified.
    JSContext jsContext = psiWithClassContext.getJSContext();

    HashMap<String, JSPsiElementBase> forCompletion = new HashMap<>();
    HashMap<String, Pair<JSPsiElementBase, Runnable>> specialForCompletion = new HashMap<>();
    Map<JSClass, JSTypeSubstitutor> typeSubstitutors = new HashMap<>();
    // The cast holds because the first check accepted parent as an unqualified reference
    // expression.
    if (!JSResolveUtil.ownerHasExplicitThisParameter((JSExpression)parent)) {
      addMembersFromHierarchy(jsClass, parent.getParent(), jsContext, forCompletion, specialForCompletion, typeSubstitutors);
    }
    else {
      // use this type of deep parent scope
      JSFunction aThis = JSPsiImplUtils.getParentFunctionThroughLambdas(parent);
      if (aThis != null) {
        JSType type = TypeScriptPsiUtil.getThisParameterType(aThis);
        if (type != null) {
          JSRecordType recType = type.asRecordType();
          for (JSRecordType.PropertySignature member : recType.getProperties()) {
            PsiElement memberSource = member.getMemberSource().getSingleElement();
            if (memberSource instanceof JSPsiElementBase) {
              forCompletion.put(member.getMemberName(), (JSPsiElementBase)memberSource);
            }
          }
        }
      }
    }

    // Copied into an effectively final local so the lambdas below can capture it.
    String finalOwnerPropertyName = ownerPropertyName;
    forCompletion.values().forEach(el -> {
      LookupElement e = createLookupElement(jsClass, el, jsContext, finalOwnerPropertyName, JSUtils.isPrivateSharpItem(el), false, null, null);
      if (e != null) {
        result.consume(e);
      }
    });
    // Special entries pass noEscaping as true, their display key as altName, and their import
    // action to run after insertion.
    specialForCompletion.forEach((key, value) -> {
      LookupElement e = createLookupElement(jsClass, value.first, jsContext, finalOwnerPropertyName, JSUtils.isPrivateSharpItem(value.first), true, key,
                                            value.second);
      if (e != null) {
        result.consume(e);
      }
    });
  }

  /**
   * Fills forCompletion and specialForCompletion from jsClass and the classes that
   * processClassesInHierarchy visits. Private members are taken only from jsClass itself, and a
   * static context drops instance members and parameters. Because an entry is added only when its
   * name is absent, whichever class the walk reaches first keeps a name. Namespace members use
   * putIfAbsent so they never displace class members, though a namespace member added early can
   * block a later class's member of the same name.
   */
  private static void addMembersFromHierarchy(JSClass jsClass, PsiElement parent, JSContext jsContext,
                                              HashMap<String, JSPsiElementBase> forCompletion,
                                              HashMap<String, Pair<JSPsiElementBase, Runnable>> specialForCompletion,
                                              Map<JSClass, JSTypeSubstitutor> typeSubstitutors) {
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(parent);

    // The processor returns true for every class, so the walk always continues through the whole
    // hierarchy.
    TypeScriptUtil.JSClassHierarchyProcessor processor = (aClass, typeSubstitutor, fromImplements) -> {
      for (JSElement el : aClass.getMembers()) {
        if (!(el instanceof JSPsiElementBase)) continue;
        JSAttributeList.AccessType type = ((JSPsiElementBase)el).getAccessType();
        if ((type == JSAttributeList.AccessType.PRIVATE && !aClass.isEquivalentTo(jsClass)) ||
            (jsContext == JSContext.STATIC &&
             (((JSPsiElementBase)el).getJSContext() == JSContext.INSTANCE || el instanceof JSParameter))) continue;
        String name = el.getName();
        if (!StringUtil.isEmpty(name)) {
          if (!forCompletion.containsKey(name)) {
            forCompletion.put(name, (JSPsiElementBase)el);
          }
        }
        else if (el instanceof JSComputedPropertyNameOwner) {
          // A member with no plain name but a computed one gets a display item and an optional
          // import action from TypeScriptSmartCompletionContributor; null means it cannot be
          // offered.
          ItemWithAction specialNameForCompletion = TypeScriptSmartCompletionContributor.getSpecialItemForCompletion((JSComputedPropertyNameOwner)el, parent);
          if (specialNameForCompletion != null) {
            if (!specialForCompletion.containsKey(specialNameForCompletion.item)) {
              specialForCompletion.put(specialNameForCompletion.item, Pair.create((JSPsiElementBase)el, specialNameForCompletion.importAction));
            }
          }
        }
      }
      // In a static context, an implicit `prototype` property is offered once, for the first class
      // that can have one.
      if (jsContext == JSContext.STATIC && JSClassUtils.canHavePrototypeProperty(aClass) &&
          !forCompletion.containsKey("prototype")) {
        forCompletion.put("prototype", JSClassUtils.getImplicitPrototypeProperty(aClass));
      }

      if (jsContext == JSContext.INSTANCE && DialectDetector.isJavaScript(aClass)) {
        // variables from "namespace" can be used as members
        String qualifiedName = aClass.getQualifiedName();
        if (qualifiedName != null) {
          Collection<JSPsiElementBase> namespaceMembers = JSClassResolver.getInstance().findNamespaceMembers(qualifiedName, scope);
          for (JSPsiElementBase namespaceMember : namespaceMembers) {
            String name = namespaceMember.getName();
            // `constructor` and `prototype` are excluded so namespace members never add these
            // names.
            if (!"constructor".equals(name) && !"prototype".equals(name)) {
              // we should prefer those right from the class declaration over props from namespaces
              forCompletion.putIfAbsent(name, namespaceMember);
            }
          }
        }
      }

      typeSubstitutors.put(aClass, typeSubstitutor);

      return true;
    };
    JSClassUtils.processClassesInHierarchy(jsClass, true, processor);
  }

  /**
   * Builds one lookup item, or returns null. Null is returned when the name equals the owning
   * field's name, when a static member needs the class name but the class is unnamed, or when the
   * member is `constructor` under `this`. A static member gets the class name as qualifier when
   * referenced from an instance context or a field initializer: static `count` inside an instance
   * method of `Foo` becomes `Foo.count`. From a static method it becomes `this.count`, and an
   * instance member is always `this.count`.
   */
  @Nullable
  private static LookupElement createLookupElement(@NotNull JSClass containingClass,
                                                   @NotNull JSPsiElementBase el,
                                                   JSContext ownContext,
                                                   String ownerPropertyName,
                                                   boolean isSharpAccessItem,
                                                   boolean noEscaping,
                                                   @Nullable String altName,
                                                   @Nullable Runnable postProcess) {
    String name = el.getName();
    if (name == null) {
      name = altName;
    }
    // Named members always have a name; altName covers computed-name entries, so a null here means
    // an entry came without either.
    assert name != null;
    if (ownerPropertyName != null && ownerPropertyName.equals(name)) {
      // do not suggest usage of nested property with the same name
      return null;
    }

    String qualifier;
    boolean needThis = true;

    if (el.getJSContext() == JSContext.STATIC && (ownContext != JSContext.STATIC || ownerPropertyName != null)) {
      String containingClassName = containingClass.getName();
      if (containingClassName == null) {
        return null;
      }
      qualifier = containingClassName;
    }
    else {
      qualifier = "this";
      needThis = !name.equals("constructor");
    }
    if (!needThis) {
      return null;
    }
    String nameWithAccess = getNameWithAccess(name, isSharpAccessItem, noEscaping, containingClass);

    // The visible text is qualifier plus accessor, while withLookupString(name) lets the bare
    // prefix the user typed still match the item.
    LookupElementBuilder baseElementWithThis = JSLookupUtilImpl.createLookupElement(el, qualifier + nameWithAccess);
    return PrioritizedLookupElement.withPriority(
      baseElementWithThis
        .withInsertHandler((context, item) -> {
          // Parentheses are added when the member needs them before the deferred action runs, for
          // example an import for a computed name.
          JSInsertHandler.insertBracesIfNeeded(context, el, null);
          if (postProcess != null) {
            postProcess.run();
          }
        })
        .withLookupString(name),
      JSLookupPriority.RELEVANT_SMARTNESS_PRIORITY.getPriorityValue()
    );
  }

  /**
   * Turns a member name into the text that follows the qualifier. A name passing isUnqualifiedType
   * n gives `.n`, or `.#n` for a sharp item. A failing name, with noEscaping set, gives `[` + n +
   * `]`. Otherwise it is escaped with the code style's quote character; if the escaped text
   * already starts with `[`, it is returned as is with no accessor.
   */
  @NotNull
  public static String getNameWithAccess(@NotNull String name, boolean isSharpAccessItem, boolean noEscaping, @NotNull PsiElement context) {
    // check whether accessor contains valid symbols to access
    boolean needsBraces = false;
    boolean needsClosingBracket = false;
    if (!JSNamesValidation.isUnqualifiedType(name)) {
      needsClosingBracket = true;
      if (!noEscaping) {
        name = JSSymbolUtil.handleSpecialPropertyNames(name, JSCodeStyleSettings.getQuoteChar(context));
      }
      // An empty escaped name skips the bracket check and is wrapped as `[]`.
      if (name.length() > 0 && name.charAt(0) == '[') {
        // we have escaped some easy symbols
        needsBraces = true;
        needsClosingBracket = false;
      }
    }
    
    String accessor = needsBraces ? "" : isSharpAccessItem ? ".#" : needsClosingBracket ? "[" : ".";
    // close closing bracket if needed
    if (needsClosingBracket && !needsBraces) {
      name += "]";
    }
    return accessor + name;
  }
}

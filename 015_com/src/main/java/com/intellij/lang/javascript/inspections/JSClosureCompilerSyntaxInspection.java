/*
 * Checks JavaScript code for type and inheritance mistakes written in JSDoc comments and class
 * declarations. The visitor handles four kinds of element. For doc comments, it checks the type
 * syntax of tags and verifies that each @implements tag names an interface; when the comment
 * declares implements or extends, it walks the type hierarchy, reports cycles and reports
 * interface or abstract methods that have no implementation. For new-expressions, it reports
 * instantiation of interfaces and abstract-tagged classes. For parameter lists, it reports
 * parameters that follow a doc-declared rest parameter. For classes, it reports abstract
 * superclass methods left unimplemented. Both inheritance checks share getNotImplementedMethods,
 * which is generic over how a type is represented: a qualified-name string for doc comments and a
 * JSClass for classes.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.highlighting.JSMethodToImplement;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSHierarchyProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.OrderedSet;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class JSClosureCompilerSyntaxInspection extends JSInspection {
  /**
   * Group 1 is the text inside the braces, after any leading whitespace. For a value "{ a<}",
   * group 1 is "a<" at offsets 2 to 4. That range narrows the invalid-type highlight to the type
   * text itself.
   */
  private static final Pattern TYPE_VALUE_PATTERN = Pattern.compile("\\{\\s*(.*)\\s*}");
  /**
   * Only a capacity hint for the set and list in getNotImplementedMethods; results do not depend
   * on it.
   */
  private static final int MAGIC_INITIAL_CAPACITY = 3;

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // Each visit method returns at once unless the element is in the plain JavaScript dialect.
    return new JSElementVisitor() {
      @Override
      public void visitJSDocComment(JSDocComment docComment) {
        if (!DialectDetector.isJavaScript(docComment)) {
          return;
        }

        // May be null; in that case problems from the inheritance check are registered on the
        // comment itself instead.
        PsiElement errorElement = JSDocumentationUtils.findAttachedElementFromComment(docComment);
        // Gets names from @implements tags that are known to be interfaces. It seeds the
        // implemented-interface set and is also passed to the hierarchy walk, so these names are
        // classified as interfaces there.
        Set<String> commentInterfaces = new THashSet<>();
        boolean hasImplements = false;
        boolean hasExtends = false;
        // @implements and @extends tags only set flags or collect interfaces. Only tags of other
        // kinds reach checkTypeInDocTag.
        for (JSDocTag tag : docComment.getTags()) {
          final JSDocumentationUtils.DocTag docTag = JSDocumentationUtils.getDocTag(tag.getText());
          if (docTag != null) {
            if (docTag.type == JSDocumentationProcessor.MetaDocType.IMPLEMENTS) {
              hasImplements = true;
              JSDocTagValue tagValue = tag.getValue();

              if (tagValue != null) {
                // The type is built from the tag's name part. A generic type is unwrapped to its
                // base type, so a type written with type arguments resolves through its base name.
                JSType type =
                  JSTypeUtils.createType(docTag.matchName, JSTypeSourceFactory.createTypeSource(docComment, true));

                if (type instanceof JSGenericTypeImpl) {
                  type = ((JSGenericTypeImpl)type).getType();
                }

                if (type instanceof JSTypeImpl) {
                  // Every resolved declaration that is an interface with a qualified name is
                  // recorded under that qualified name.
                  JSResolvedTypeInfo info = ((JSTypeImpl)type).resolveType();
                  final Collection<? extends PsiElement> declarations = info.getDeclarations();
                  boolean hasResolvedInterfaces = false;
                  for (PsiElement declaration : declarations) {
                    if (declaration instanceof JSElementBase &&
                        ((JSElementBase)declaration).isClassOrInterface() == JSElementBase.ClassOrInterface.INTERFACE) {
                      final String name = ((JSElementBase)declaration).getQualifiedName();
                      if (name != null) {
                        commentInterfaces.add(name);
                        hasResolvedInterfaces = true;
                      }
                    }
                  }

                  // The name is also recorded as written when resolution found an interface or the
                  // symbol lookup calls it one; otherwise the tag value is reported. A type that
                  // is not a JSTypeImpl after unwrapping is neither recorded nor reported.
                  if (hasResolvedInterfaces || 
                      JSSymbolUtil.isInterface(type.getTypeText(JSType.TypeTextFormat.SIMPLE), docComment)) {
                    commentInterfaces.add(docTag.matchName);
                  }
                  else {
                    holder.registerProblem(tagValue, JavaScriptBundle.message("js.closure.compiler.syntax.implements.not.interface",
                                                                              docTag.matchName));
                  }
                }
              }
            }
            else if (docTag.type == JSDocumentationProcessor.MetaDocType.EXTENDS) {
              hasExtends = true;
            }
            else {
              checkTypeInDocTag(tag, docTag);
            }
          }
        }
        // A simple name with no dot gets the comment's namespace as a prefix. For example,
        // namespace "a.b" and name "C" give "a.b.C", while "x.C" is kept as it is.
        String className = docComment.findNameOfClassAppliedTo();
        String qualifiedClassName = className;
        JSQualifiedName namespace = docComment.getNamespace();

        if (namespace != null && className != null && className.indexOf('.') == -1) {
          qualifiedClassName = namespace.getQualifiedName() + "." + className;
        }

        // Only a named class whose comment declares implements or extends is checked for cycles
        // and missing methods.
        if (className != null && (hasImplements || hasExtends)) {
          final PsiElement elementToHighlight = errorElement != null ? errorElement : docComment;
          OrderedSet<String> implementedInterfaces = new OrderedSet<>();
          OrderedSet<String> classesInHierarchy = new OrderedSet<>();

          // Both sets keep insertion order. In getNotImplementedMethods the first type visited
          // wins putIfAbsent, so this order decides which base name a duplicated method is
          // reported with.
          implementedInterfaces.addAll(commentInterfaces);
          collectHierarchyMembers(
            qualifiedClassName, docComment, implementedInterfaces, classesInHierarchy,
            s -> reportCyclicReference(holder, elementToHighlight, s),
            commentInterfaces
          );

          // An interface needs no implementations. This return comes after the hierarchy walk, so
          // a cyclic reference in an interface is still reported.
          if (JSSymbolUtil.isInterface(qualifiedClassName, docComment)) {
            return;
          }

          GlobalSearchScope scope = JSResolveUtil.getResolveScope(elementToHighlight);
          // Members of a type are looked up by its name as a namespace, in the resolve scope of
          // the highlighted element. The identity function below makes each name its own display
          // name.
          Function<String, Collection<JSPsiElementBase>> classMembersCollector =
            name -> JSClassResolver.getInstance().findNamespaceMembers(name, scope);

          processUnimplementedMethods(
            qualifiedClassName, elementToHighlight,
            implementedInterfaces,
            classesInHierarchy,
            classMembersCollector,
            name -> name,
            holder
          );
        }
      }

      // The type text comes from the tag's value or name part, depending on the tag kind. Tags in
      // neither set get null, and only the empty-return check below applies to them.
      private void checkTypeInDocTag(@NotNull JSDocTag psiTag, JSDocumentationUtils.DocTag tag) {
        String type =
          JSDocumentationProcessor.TYPE_AS_VALUE_TAGS.contains(tag.type) ? tag.matchValue :
            JSDocumentationProcessor.NAMEPATH_AS_NAME_TAGS.contains(tag.type) ? tag.matchName :
              null;

        JSDocTagValue value = psiTag.getValue();

        // A return tag with nothing after it has an empty type too.
        if (value == null && tag.type == JSDocumentationProcessor.MetaDocType.RETURN && psiTag.getFirstChild() != null &&
            psiTag.getText().substring(psiTag.getFirstChild().getTextLength()).replace("*", "").isBlank()) {
          // For a tag text "@return *", the part after the tag name is " *", which is blank once
          // the asterisks are removed. There is no value element, so the tag itself is
          // highlighted.
          holder.registerProblem(psiTag, JavaScriptBundle.message("js.closure.compiler.syntax.empty.type"));
          return;
        }

        if (value != null && type != null) {
          // A whitespace-only type is reported as empty and is not parsed.
          if (type.trim().isEmpty()) {
            holder.registerProblem(value, JavaScriptBundle.message("js.closure.compiler.syntax.empty.type"));
            return;
          }

          // Parameter tags use the parser's parameter-type entry point and other tags use the
          // general one. A null result counts as a parse failure.
          boolean parsedCorrectly = (tag.type == JSDocumentationProcessor.MetaDocType.PARAMETER
                                     ? new JSTypeParser(type, JSTypeSource.EMPTY).parseParameterType()
                                     : new JSTypeParser(type, JSTypeSource.EMPTY).parse()) != null;

          if (!parsedCorrectly) {
            // When the value text has the form {…}, only the inside of the braces is highlighted;
            // otherwise the whole value is highlighted.
            Matcher matcher = TYPE_VALUE_PATTERN.matcher(value.getText());
            if (matcher.matches()) {
              TextRange range = new TextRange(matcher.start(1), matcher.end(1));
              holder.registerProblem(value, range, JavaScriptBundle.message("js.closure.compiler.syntax.invalid.type"));
            } else {
              holder.registerProblem(value, JavaScriptBundle.message("js.closure.compiler.syntax.invalid.type"));
            }
          }
        }
      }

      @Override
      public void visitJSNewExpression(final JSNewExpression node) {
        // The superclass visit runs first, so default visiting happens before the early return for
        // other dialects.
        super.visitJSNewExpression(node);
        if (!DialectDetector.isJavaScript(node)) {
          return;
        }

        JSExpression expression = node.getMethodExpression();
        if (expression instanceof JSReferenceExpression) {
          // Unresolved references are skipped. The resolved element is mapped to its meaningful
          // element and must be a JSElementBase to be checked.
          PsiElement resolveResult = ((JSReferenceExpression)expression).resolve();

          if (resolveResult == null) return;
          JSElementBase classOrInterface =
            ObjectUtils.tryCast(JSStubBasedPsiTreeUtil.calculateMeaningfulElement(resolveResult), JSElementBase.class);

          if (classOrInterface == null) return;

          // Any interface is reported. A class is reported only when its own doc comment carries
          // the abstract tag.
          if (classOrInterface.isClassOrInterface() == JSElementBase.ClassOrInterface.INTERFACE) {
            holder.registerProblem(expression, JavaScriptBundle.message("javascript.interface.can.not.be.instantiated.message"));
          }
          else if (classOrInterface.isClassOrInterface() == JSElementBase.ClassOrInterface.CLASS) {
            JSDocComment docComment = findDocComment(classOrInterface);
            if (docComment != null && docComment.hasAbstractTag()) {
              holder
                .registerProblem(expression, JavaScriptBundle.message("javascript.abstract.class.can.not.be.instantiated.message"));
            }
          }
        }
      }

      @Override
      public void visitJSParameterList(JSParameterList node) {
        if (!DialectDetector.isJavaScript(node)) {
          return;
        }

        // The flag is set by a parameter whose type decorator marks it as rest while the parameter
        // is not rest in its own syntax. Every later parameter is then reported. For example, with
        // a, b and c, where b is typed as rest, only c is reported. A second decorator-rest
        // parameter takes the first branch and is not reported.
        boolean foundRest = false;
        for (JSParameterListElement parameter : node.getParameters()) {
          if (parameter.getTypeDecorator().isRest() && !parameter.isRest()) {
            foundRest = true;
          }
          else if (foundRest) {
            holder.registerProblem(parameter,
                                   JavaScriptBundle.message("javascript.validation.message.parameter.is.not.allowed.after.rest.parameter"));
          }
        }
      }

      @Override
      public void visitJSClass(JSClass aClass) {
        if (!DialectDetector.isJavaScript(aClass)) {
          return;
        }

        // An abstract-tagged class may leave inherited abstract methods unimplemented, so it is
        // skipped.
        JSDocComment docComment = findDocComment(aClass);
        if (docComment != null && docComment.hasAbstractTag()) {
          return;
        }
        // The implemented-interface set passed below is empty, so only abstract-tagged methods of
        // classes in this set can be reported for a class.
        Set<JSClass> superClasses = collectSuperClasses(aClass);
        // The class and its superclasses are checked here: the hierarchy walk starts with the class itself. A
        // class's members are its functions, and the class name labels the messages.
        processUnimplementedMethods(
          aClass, aClass,
          Collections.emptySet(),
          superClasses,
          superClass -> Arrays.asList(superClass.getFunctions()),
          jsClass -> jsClass.getName(),
          holder
        );
      }
    };
  }

  /**
   * Collects hierarchy members of {@code typeName} type.
   *
   * @param typeName                 full type name
   * @param docComment               a place from which hierarchy collection starts
   * @param implementedInterfaces    receives interfaces found in the hierarchy
   * @param classesInHierarchy       receives classes found in the hierarchy
   * @param highlightCyclicReference called when {@code typeName} occurs in its own hierarchy
   * @param commentInterfaces        names that are treated as interfaces
   */
  public static void collectHierarchyMembers(
    @Nullable String typeName,
    JSDocComment docComment,
    OrderedSet<? super String> implementedInterfaces,
    OrderedSet<? super String> classesInHierarchy,
    Consumer<? super String> highlightCyclicReference,
    Set<String> commentInterfaces
  ) {
    // A null name leaves both sets unchanged and skips the walk.
    if (typeName == null) {
      return;
    }
    // The starting type goes in first, so its own members are counted as implemented in
    // getNotImplementedMethods.
    classesInHierarchy.add(typeName);

    // Types and classes are both reduced to a qualified name and classified the same way.
    // Returning true keeps the walk going to the end.
    JSHierarchyProcessor processor = new JSHierarchyProcessor() {
      @Override
      public boolean process(@NotNull JSType type) {
        final String qName = JSTypeUtils.getQualifiedNameMatchingType(type, false);
        if (qName != null) {
          processQName(qName);
        }
        return true;
      }

      @Override
      public boolean processClass(@NotNull JSClass clazz) {
        String name = clazz.getQualifiedName();
        if (name != null) {
          processQName(name);
        }
        return true;
      }

      private void processQName(@NotNull String qName) {
        // The checks run in order: cycle, then interface, then class. A name equal to the starting
        // type means the hierarchy leads back to it; it is reported through the callback and added
        // to neither set.
        if (typeName.equals(qName)) {
          highlightCyclicReference.consume(typeName);
        }
        else if (commentInterfaces.contains(qName) || JSSymbolUtil.isInterface(qName, docComment)) {
          implementedInterfaces.add(qName);
        }
        else {
          classesInHierarchy.add(qName);
        }
      }
    };

    // The walk starts from a namespace built from the type name in instance context, anchored at
    // the doc comment.
    JSNamespace ns = JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.fromQualifiedName(typeName), JSContext.INSTANCE, docComment);
    JSTypeEvaluateManager.iterateTypeHierarchy(ns, processor, docComment, true, false, false);
  }

  /**
   * The message is parameterized with the name of the class whose hierarchy contains itself.
   */
  private static void reportCyclicReference(ProblemsHolder holder, PsiElement elementToHighlight, String className) {
    holder.registerProblem(elementToHighlight, JavaScriptBundle.message("js.closure.compiler.syntax.cyclic.inheritance", className));
  }

  @NotNull
  public static Set<JSClass> collectSuperClasses(JSClass aClass) {
    // Ordered, so superclasses keep the walk order, and a class reached twice is stored once.
    Set<JSClass> superClasses = new OrderedSet<>();
    JSClassUtils.processClassesInHierarchy(aClass, false, (superClass, substitutor, ignored) -> {
      superClasses.add(superClass);
      return true;
    });
    return superClasses;
  }

  @NotNull
  public static @PropertyKey(resourceBundle = "messages.JavaScriptBundle") String getNotImplementedTextId(boolean isAbstract, boolean isGetter, boolean isSetter) {
    // The getter flag is checked before the setter flag, so a member flagged as both gets the
    // getter message. For example, (true, false, false) yields the abstract get-accessor key.
    if (isGetter) {
      return isAbstract
             ? "javascript.validation.message.abstract.get.accessor.not.implemented"
             : "javascript.validation.message.interface.get.accessor.not.implemented";
    }

    if (isSetter) {
      return isAbstract
             ? "javascript.validation.message.abstract.set.accessor.not.implemented"
             : "javascript.validation.message.interface.set.accessor.not.implemented";
    }

    return isAbstract
           ? "javascript.validation.message.abstract.method.not.implemented"
           : "javascript.validation.message.interface.method.not.implemented";
  }

  /**
   * T is a qualified-name string on the doc-comment path and a JSClass on the class path. The two
   * functions supply the members and the display name for a T.
   */
  private static <T> void processUnimplementedMethods(@NotNull T sourceClass,
                                                      @NotNull PsiElement errorElement,
                                                      @NotNull Set<? extends T> implementedInterfaces,
                                                      @NotNull Set<? extends T> classesInHierarchy,
                                                      @NotNull Function<? super T, ? extends Collection<JSPsiElementBase>> getClassMethods,
                                                      @NotNull Function<? super T, String> getName,
                                                      @NotNull ProblemsHolder holder
  ) {
    List<JSMethodToImplement> notImplemented =
      getNotImplementedMethods(sourceClass, implementedInterfaces, classesInHierarchy, getClassMethods, getName);
    if (!notImplemented.isEmpty()) {
      // The strict flag is false, so the error element itself counts when it is a JSSourceElement.
      // Without such an element, nothing is registered.
      JSSourceElement parent = PsiTreeUtil.getParentOfType(errorElement, JSSourceElement.class, false);
      if (parent != null) {
        // This map grows by one entry per iteration. Only the last problem gets the quick fix, and
        // by then the map holds every missing method. For example, with three missing methods,
        // problems 0 and 1 have no fix and problem 2 carries a fix for all three.
        Map<JSMethodToImplement.MethodKey, JSMethodToImplement> notImplementedNames = new THashMap<>(notImplemented.size());
        for (int i = 0; i < notImplemented.size(); i++) {
          JSMethodToImplement toImplement = notImplemented.get(i);
          final JSMethodToImplement.MethodKey notImplementedName = toImplement.getKey();
          notImplementedNames.put(notImplementedName, toImplement);
          String key = getNotImplementedTextId(toImplement.isAbstractMethod(), toImplement.isGetAccessor(), toImplement.isSetAccessor());
          String message = JavaScriptBundle.message(key, toImplement.getName(), toImplement.getBaseClassName());
          String className = getName.fun(sourceClass);
          // A null display name becomes "<doc>" before it is passed to the fix.
          if (className == null) {
            className = "<doc>";
          }
          LocalQuickFix[] fix = i == notImplemented.size() - 1 ? new LocalQuickFix[]{JSFixFactory.getInstance()
                                                                                            .implementJSDocMethodsFix(className, notImplementedNames)}
                                                               : LocalQuickFix.EMPTY_ARRAY;
          // When the element has a name identifier, the highlight is narrowed to that identifier.
          // The reassignment carries over to the later iterations.
          if (errorElement instanceof PsiNameIdentifierOwner) {
            PsiElement nameIdentifier = ((PsiNameIdentifierOwner)errorElement).getNameIdentifier();
            if (nameIdentifier != null) {
              errorElement = nameIdentifier;
            }
          }

          holder.registerProblem(errorElement, message, fix);
        }
      }
    }
  }

  @NotNull
  public static <T> List<JSMethodToImplement> getNotImplementedMethods(@NotNull T sourceClass,
                                                                       @NotNull Set<? extends T> implementedInterfaces,
                                                                       @NotNull Set<? extends T> classesInHierarchy,
                                                                       @NotNull Function<? super T, ? extends Collection<JSPsiElementBase>> getClassMethods,
                                                                       @NotNull Function<? super T, String> getName
  ) {
    // Candidates are keyed by method key. Abstract members of any class other than the source
    // class become candidates, and every other non-static class member counts as implemented.
    // Instance members of interfaces also become candidates. The result is every candidate whose
    // key is not implemented.
    Map<JSMethodToImplement.MethodKey, JSMethodToImplement> methodsToImplement = new THashMap<>();
    Set<JSMethodToImplement.MethodKey> implementedMethods = new HashSet<>(MAGIC_INITIAL_CAPACITY);

    for (T superClass : classesInHierarchy) {
      for (JSPsiElementBase member : getClassMethods.fun(superClass)) {
        // Static members are ignored for classes; for interfaces, only members in instance context
        // are considered.
        if (member.getJSContext() == JSContext.STATIC) {
          continue;
        }
        JSDocComment docComment = findDocComment(member);

        // Members of the source class itself always count as implemented, even when
        // abstract-tagged. For example, if B declares abstract foo and C extends B, foo is
        // reported with base name B unless some class in C's hierarchy, C included, has a foo that
        // is not abstract.
        if (docComment != null && docComment.hasAbstractTag() && !sourceClass.equals(superClass)) {
          // putIfAbsent keeps the first class in iteration order as the reported base class for a
          // key. The same applies to interfaces, which are processed after all classes, so a
          // class's abstract member wins over an interface member with the same key.
          methodsToImplement.putIfAbsent(
            JSMethodToImplement.MethodKey.create(member),
            new JSMethodToImplement(member, true, getName.fun(superClass))
          );
        }
        else {
          implementedMethods.add(JSMethodToImplement.MethodKey.create(member));
        }
      }
    }

    for (T implementedInterface : implementedInterfaces) {
      for (JSPsiElementBase member : getClassMethods.fun(implementedInterface)) {
        if (member.getJSContext() == JSContext.INSTANCE) {
          methodsToImplement.putIfAbsent(
            JSMethodToImplement.MethodKey.create(member),
            new JSMethodToImplement(member, false, getName.fun(implementedInterface))
          );
        }
      }
    }

    List<JSMethodToImplement> notImplemented = new ArrayList<>(MAGIC_INITIAL_CAPACITY);

    // Map iteration order sets the order of the result. The map is a hash map, so that order is
    // not hierarchy order.
    for (Map.Entry<JSMethodToImplement.MethodKey, JSMethodToImplement> entry : methodsToImplement.entrySet()) {
      JSMethodToImplement.MethodKey methodToImplement = entry.getKey();

      if (!implementedMethods.contains(methodToImplement)) {
        notImplemented.add(entry.getValue());
      }
    }
    return notImplemented;
  }

  @Nullable
  private static JSDocComment findDocComment(@NotNull JSElement member) {
    // Shared by every check that looks for the abstract tag.
    return JSStubBasedPsiTreeUtil.findDocComment(member);
  }
}

/*
 * ELReference is a reference from one JSP Expression Language node to what it names, and the
 * constructor fixes its kind from the node's parent. The kinds are a function name in a namespaced
 * call, that call's namespace prefix, or any other variable, property or bracket key. resolve and
 * isReferenceTo go through multiResolve, which runs resolveInner through the ResolveCache and
 * branches on the kind: a tag-library function lookup, XML prefix resolution, or delegation to
 * ELResolveUtil. getVariants builds completion items for each kind, while isSoft,
 * getUnresolvedMessagePattern and getQuickFixes decide how an unresolved reference is reported and
 * repaired. A function reference finds its tag library through the ELReference of the sibling
 * namespace expression.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.ELFunctionInsertHandler;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.JavaLookupElementBuilder;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateMethodQuickFix;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.icons.AllIcons;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.MethodSignatureAwareAttributeDescriptor;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.jsp.impl.TypeAwareAttributeDescriptor;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.references.CreatePropertyFix;
import com.intellij.lang.properties.references.PropertiesCompletionContributor;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.beanProperties.CreateBeanPropertyFixes;
import com.intellij.psi.impl.source.DummyHolderFactory;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.xml.PossiblePrefixReference;
import com.intellij.psi.impl.source.xml.SchemaPrefixReference;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.el.ELCallExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLambdaExpression;
import com.intellij.psi.jsp.el.ELLambdaParameters;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.psi.util.PsiFormatUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CharTable;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELReference implements PsiPolyVariantReference, EmptyResolveMessageProvider, LocalQuickFixProvider,
                                    PossiblePrefixReference {
  /**
   * Inserts parentheses for a completed method that takes parameters, then asks for the
   * parameter-info popup so the arguments can be typed with hints.
   */
  private static final ParenthesesInsertHandler<LookupElement> METHOD_WITH_PARAMETERS_INSERT_HANDLER = new ParenthesesInsertHandler<LookupElement>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      // The parentheses are inserted first, so the popup is requested with the caret already
      // between them.
      super.handleInsert(context, item);
      AutoPopupController.getInstance(context.getProject()).autoPopupParameterInfo(context.getEditor(), null);
    }

    @Override
    protected boolean placeCaretInsideParentheses(InsertionContext context, LookupElement item) {
      // Always true, so the caret stays between the parentheses instead of moving past them.
      return true;
    }
  };

  private final ELExpression myElement;
  /**
   * Kind codes stored in myKind; any expression whose parent is not a function call gets
   * VARIABLE_OR_NAMESPACE_REF.
   */
  private static final int FUNC_REF = 1;
  private static final int NAMESPACE_REF = 2;
  private static final int VARIABLE_OR_NAMESPACE_REF = 3;
  /**
   * Set once in the constructor; every method branches on it rather than re-examining the tree.
   */
  private final int myKind;

  public ELReference(final ELExpression element) {
    myElement = element;
    final PsiElement parent = myElement.getParent();
    if (parent instanceof ELFunctionCallExpression) {
      // Compared by identity: in fn:length(x) the node "fn" is the call's namespace and becomes
      // NAMESPACE_REF, while "length" becomes FUNC_REF.
      if (((ELFunctionCallExpression)parent).getNamespace() != myElement) {
        myKind = FUNC_REF;
      } else {
        myKind = NAMESPACE_REF;
      }
    } else {
      myKind = VARIABLE_OR_NAMESPACE_REF;
    }
  }

  /**
   * Only the declaring class is checked, so an override such as toString declared in a user class
   * still passes; only methods whose containing class is java.lang.Object itself are filtered out.
   */
  private static boolean acceptMethodCompletion(PsiMethod psiMethod) {
    final PsiClass containingClass = psiMethod.getContainingClass();
    if (containingClass!=null && "java.lang.Object".equals(containingClass.getQualifiedName())) {
      // suppress java.lang.Object methods
      return false;
    }
    return true;
  }

  @NotNull
  public ELExpression getElement() {
    return myElement;
  }

  @NotNull
  public TextRange getRangeInElement() {
    // A literal key keeps its quotes out of the range: for 'abc' (length 5) the range is 1..4,
    // covering abc.
    if (myElement instanceof ELLiteralExpression) {
      return new TextRange(1,myElement.getTextLength()-1);
    }
    return new TextRange(0,myElement.getTextLength());
  }

  /**
   * With exactly one result that result is returned. With none or several, the first simple getter
   * wins, so a field "name" and a getter getName resolved together yield getName; otherwise null.
   */
  public PsiElement resolve() {
    final ResolveResult[] resolveResults = multiResolve(false);
    if (resolveResults.length != 1) {
      // let's support properly resolution of getter with the same name as some field
      for (ResolveResult resolveResult : resolveResults) {
        final PsiElement element = resolveResult.getElement();
        if (element instanceof PsiMethod) {
          if (PropertyUtilBase.isSimplePropertyGetter((PsiMethod)element)) {
            return element;
          }
        }
      }
      return null;
    }
    else {
      return resolveResults[0].getElement();
    }
  }

  @NotNull
  public String getCanonicalText() {
    final String canonicalText = myElement.getText();
    if (myElement instanceof ELLiteralExpression) {
      // A bracket key such as 'x' becomes x, so literal keys compare and rename like dotted names.
      return StringUtil.unquoteString(canonicalText);
    }
    return canonicalText;
  }

  @Nullable
  public PsiElement handleElementRename(@NotNull final String _newElementName) throws IncorrectOperationException {
    String newElementName = _newElementName;
    // Every kind ends with doRename set, so the first token is always rewritten.
    boolean doRename = myKind == FUNC_REF || myKind == NAMESPACE_REF;

    if (myKind == VARIABLE_OR_NAMESPACE_REF) {
      if (getContext()!=null) {
        // a qualified reference names a bean property, so a renamed accessor maps to its property name
        newElementName = PropertyUtilBase.getPropertyName(_newElementName);
        // When getPropertyName gives null for the new name, the name is used as given; an accessor
        // name such as getFoo becomes foo.
        if (newElementName==null) newElementName=_newElementName;
      }
      doRename = true;
    }

    if (doRename) {
      final PsiElement firstChild = myElement.getFirstChild();
      // The new leaf shares the character table of the existing tree so it can be placed into it.
      final CharTable charTableByTree = SharedImplUtil.findCharTableByTree(SourceTreeToPsiMap.psiElementToTree(firstChild));
      IElementType type = myElement.getNode().getFirstChildNode().getElementType();

      // A string literal keeps its own quote characters: renaming 'old' to new produces 'new' with
      // the same quotes.
      if (type == ELTokenType.JSP_EL_STRING_LITERAL) {
        String text = myElement.getText();
        newElementName = text.substring(0, 1) + newElementName + text.substring(text.length() - 1);
      }

      final TreeElement el = ASTFactory.leaf(type, newElementName);
      final FileElement holderElement =
        DummyHolderFactory.createHolder(myElement.getManager(), myElement, charTableByTree).getTreeElement();
      holderElement.rawAddChildren(el);
      firstChild.replace(el.getPsi());
    }
    // The rename edits the tree in place and returns null instead of the changed element.
    return null;
  }

  @Nullable
  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    // Binding to another element is not supported; the tree is left unchanged and null is
    // returned.
    return null;
  }

  /**
   * Bracket access by a non-literal such as a[x] is never soft, nor is a top-level variable (it has no context); a
   * string-literal key such as a['x'] is judged by its qualifier, like dotted access. A namespace prefix is soft when
   * another file includes this one.
   */
  public boolean isSoft() {
    if (myKind == VARIABLE_OR_NAMESPACE_REF) {
      final PsiElement parent = myElement.getParent();
      if (parent instanceof ELSliceExpression && !(myElement instanceof ELLiteralExpression)) return false;
      final ELExpression context = getContext();
      return context != null && isSoftContext(context, myElement.getContainingFile());
    } else if (myKind == NAMESPACE_REF) {
      final PsiFile containingFile = myElement.getContainingFile();
      // A prefix is soft only when the index reports some file that includes this page; otherwise
      // an unknown prefix is reported.
      return JspFileIndex.getInstance(containingFile.getProject()).getFirstIncludingFile(containingFile) != null;
    }
    return false;
  }

  /**
   * Decides from the qualifier's type whether an unresolved member is an error. Null context, an
   * unresolvable type, arrays, Map or List types and java.lang.Object give true (soft); any other
   * resolved class, or an implicit variable with custom resolution, gives false. For example, a
   * missing member on a String qualifier is an error, while one on a Map is not.
   */
  public static boolean isSoftContext(final ELExpression context, PsiFile containingFile) {
    if (context!=null) {
      final PsiReference[] references = context.getReferences();
      // Only the qualifier's first reference is consulted; a qualifier without references skips
      // the custom-resolution check.
      final PsiElement resolve = references.length > 0? references[0].resolve():null;

      if (resolve instanceof JspImplicitVariableWithCustomResolve) {
        // variables with custom resolution are never soft
        return false;
      }

      PsiType resolvedAs = ELResolveUtil.resolveContextAsType(context);
      if (resolvedAs instanceof PsiArrayType) return true;

      if (resolvedAs instanceof PsiClassType) {
        // An invalid type is treated as the EMPTY result, whose element is null, so the method
        // falls through to soft.
        PsiClassType.ClassResolveResult resolveResult = (resolvedAs.isValid()) ?
                                                            ((PsiClassType)resolvedAs).resolveGenerics() :
                                                            PsiClassType.ClassResolveResult.EMPTY;

        final PsiClass resolvedClass = resolveResult.getElement();
        if (resolvedClass != null) {
          final String qualifiedName = resolvedClass.getQualifiedName();
          if (ELResolveUtil.isMapOrListSpecialType(resolvedClass, containingFile)) {
            return true;
          } else if (!"java.lang.Object".equals(qualifiedName)) {
            // any not Map typification is not soft
            return false;
          }
        }
      }
    }
    return true;
  }

  @Nullable
  public ELExpression getContext() {
    // Null for an unqualified reference; this null test is what separates variables from
    // properties throughout the class.
    return ELResolveUtil.getContext(myElement);
  }

  @NotNull
  public String getUnresolvedMessagePattern() {
    if (myKind == FUNC_REF || myKind == NAMESPACE_REF) {
      return PsiBundle.message(myKind == FUNC_REF ? "el.cannot.resolve.function" : "el.cannot.resolve.namespace");
    }
    else {
      // With no qualifier the key is for a variable; when the parent is followed by a parameter
      // list, as in a.b(...), it is for a method; otherwise it is for a property.
      final String key = getContext()==null ? "el.cannot.resolve.variable" : myElement.getParent().getNextSibling() instanceof ELParameterList ? "el.cannot.resolve.method" : "el.cannot.resolve.property";
      return PsiBundle.message(key);
    }
  }

  public boolean isReferenceTo(@NotNull final PsiElement element) {
    // True as soon as any one of the possibly several resolve results matches.
    for (final ResolveResult resolveResult : multiResolve(false)) {
      if (areEquivalent(element, resolveResult.getElement())) return true;
    }
    return false;
  }

  private boolean areEquivalent(final PsiElement element, final PsiElement resolveResult) {
    // An implicit variable declared by an attribute value matches another attribute value with
    // equal text. When the texts differ, the check falls through to the general equivalence test
    // below.
    if (element instanceof XmlAttributeValue) {
      if (resolveResult instanceof JspImplicitVariable &&
          ((JspImplicitVariable)resolveResult).getDeclaration() instanceof XmlAttributeValue) {
        return ((XmlAttributeValue)((JspImplicitVariable)resolveResult).getDeclaration()).getValue().equals(
          ((XmlAttributeValue)element).getValue()
        );
      }
    }

    if (resolveResult != null) {
      return element.getManager().areElementsEquivalent(element, resolveResult);
    } else if (element instanceof IProperty) {
      if (Comparing.strEqual(((IProperty)element).getUnescapedKey(),getCanonicalText())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Shared stateless resolver passed to the ResolveCache; it ignores incompleteCode and resolves
   * with no class filter.
   */
  static class MyResolver implements ResolveCache.PolyVariantResolver<ELReference> {
    static final MyResolver INSTANCE = new MyResolver();

    @NotNull
    public ResolveResult[] resolve(@NotNull ELReference ref, boolean incompleteCode) {
      return ref.resolveInner(null);
    }
  }

  @NotNull
  protected ResolveResult[] resolveInner(final Class<? extends PsiElement> classToResolve) {
    // Only the variable kind can name a class, so a class-only request on a function or prefix
    // returns nothing.
    if (classToResolve == PsiClass.class && myKind != VARIABLE_OR_NAMESPACE_REF) {
      return ResolveResult.EMPTY_ARRAY;
    }
    if (myKind == FUNC_REF) {
      final XmlNSDescriptor nsDescriptor = getFunctionNsDescriptor();

      if (nsDescriptor instanceof TldDescriptor) {
        final TldDescriptor tldDescriptor = (TldDescriptor)nsDescriptor;

        // Looks up the function by its unquoted name in the tag library bound to the call's
        // prefix.
        final FunctionDescriptor functionDescriptor = tldDescriptor.getFunctionDescriptor(getCanonicalText());
        if (functionDescriptor != null) {
          final XmlTag xmlTag = functionDescriptor.getTag();
          // Stores the result type and descriptor on the function's tag as user data;
          // getFunctionDescriptor reads them back later, so they exist only after some reference
          // has resolved to that tag.
          xmlTag.putUserData(ELResolveUtil.EL_VARS_TYPE, functionDescriptor.getResultType());
          xmlTag.putUserData(ELResolveUtil.EL_FUNCTION_DESCRIPTOR, functionDescriptor);
          return toResolveResults(xmlTag);
        }
        // A FUNC_REF whose prefix is not bound to a tag library leaves this branch and returns the
        // empty array at the end.
        return ResolveResult.EMPTY_ARRAY;
      }
    }
    else if (myKind == NAMESPACE_REF) {
      return toResolveResults(SchemaPrefixReference.resolvePrefix(myElement, myElement.getText()));
    }
    else if (myKind == VARIABLE_OR_NAMESPACE_REF) {
      PsiElement parent = myElement.getParent();

      // Lambda parameter names and the first expression of a lambda resolve to themselves;
      // everything else is resolved by ELResolveUtil.
      if (!(parent instanceof ELLambdaParameters) &&
          !(parent instanceof ELLambdaExpression && ((ELLambdaExpression)parent).getELExpressionList().indexOf(myElement) == 0)) {
        return ELResolveUtil.resolveElement(myElement, classToResolve);
      }
      return new ResolveResult[] { new PsiElementResolveResult(myElement) };
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  @NotNull
  private static ResolveResult[] toResolveResults(final PsiElement xmlTag) {
    // A null target maps to an empty result rather than a result holding null.
    return xmlTag != null ? new ResolveResult[] {new PsiElementResolveResult(xmlTag)}
                          : ResolveResult.EMPTY_ARRAY;
  }

  @Nullable
  private XmlNSDescriptor getFunctionNsDescriptor() {
    if (myKind != FUNC_REF) return null;
    // Safe cast only because the constructor gives FUNC_REF solely to children of a function call;
    // the namespace's first reference is taken to be an ELReference.
    final ELVariable namespaceExpression = ((ELFunctionCallExpression)myElement.getParent()).getNamespace();
    ELReference namespaceReference = (ELReference)namespaceExpression.getReferences()[0];
    // The namespace's own reference is NAMESPACE_REF; getNsDescriptor called on this FUNC_REF
    // reference would return null.
    return namespaceReference.getNsDescriptor();
  }

  @Nullable
  private XmlNSDescriptor getNsDescriptor() {
    return getNsDescriptorByPrefix(getCanonicalText());
  }

  @Nullable
  private XmlNSDescriptor getNsDescriptorByPrefix(final String nsPrefix) {
    if (myKind == NAMESPACE_REF) {
      // Passing false lets the search start at the element itself, finding the nearest enclosing
      // tag.
      final XmlTag xmlTag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class, false);
      if (xmlTag == null) return null;
      final String namespace = xmlTag.getNamespaceByPrefix(nsPrefix);

      // A prefix bound to no namespace yields no descriptor.
      if (!namespace.equals("")) {
        return xmlTag.getNSDescriptor(namespace,true);
      }
    }
    return null;
  }

  @NotNull
  public Object[] getVariants() {
    if (myKind == VARIABLE_OR_NAMESPACE_REF || myKind == NAMESPACE_REF) {
      // Implicit variables are deduplicated by name and type, so the same variable offered by
      // several sources appears once. Hashing by name alone stays consistent with that equality;
      // other objects use their own equals and hashCode.
      Collection<Object> result = new THashSet<Object>(new TObjectHashingStrategy<Object>() {
        @Override
        public int computeHashCode(Object object) {
          if (object instanceof JspImplicitVariable) {
            String name = ((JspImplicitVariable)object).getName();
            if (name != null) return name.hashCode();
          }
          return object.hashCode();
        }

        @Override
        public boolean equals(Object o1, Object o2) {
          if (o1 instanceof JspImplicitVariable && o2 instanceof JspImplicitVariable) {
            return Comparing.equal(((JspImplicitVariable)o1).getName(), ((JspImplicitVariable)o2).getName())
                   &&
                   Comparing.equal(((JspImplicitVariable)o1).getType(), ((JspImplicitVariable)o2).getType());
          }
          return o1.equals(o2);
        }
      });
      // Completion runs on a copy of the file, so the original element is used when one exists.
      final ELExpression element = CompletionUtil.getOriginalOrSelf(myElement);
      ELResolveUtil.process(element, new ELElementProcessor() {
        final XmlTag t = PsiTreeUtil.getParentOfType(element, XmlTag.class);
        // Prefixes are offered only for an unqualified name or for bracket access by a non-literal
        // such as a[x], where a new expression can begin.
        final boolean acceptNsPrefixes =
          ELResolveUtil.getContext(element) == null || (element.getParent() instanceof ELSliceExpression && !(element instanceof ELLiteralExpression));
        // Both flags are computed once per completion call, when the processor is built, and then
        // read for every candidate.
        final boolean allowMethodNameCompletion = ELResolveUtil.allowPropertyMethodName(element);

        public boolean processMethod(PsiMethod psiMethod) {
          if (acceptMethodCompletion(psiMethod)) {
            // A non-accessor becomes a method item, as does an accessor when method names are
            // allowed. Otherwise an accessor becomes a property item, so getFirstName is offered
            // as firstName with its type.
            final String s = PropertyUtilBase.getPropertyName(psiMethod);
            if (s == null || allowMethodNameCompletion) {
              if (ELResolveUtil.allowMethodNameCompletion(element)) {
                LookupElementBuilder builder = JavaLookupElementBuilder.forMethod(psiMethod, PsiSubstitutor.EMPTY);
                if (ELResolveUtil.allowMethodParameters(element, psiMethod)) {
                  builder = builder.withInsertHandler(getMethodInsertHandler(psiMethod));
                }
                result.add(builder);
              }
            } else {
              final PsiType propertyType = PropertyUtilBase.getPropertyType(psiMethod);
              assert propertyType != null;

              result.add(LookupElementBuilder.create(s).withIcon(AllIcons.Nodes.Property).withTypeText(propertyType.getPresentableText()));
            }
          }
          // Every callback returns true, so processing never stops early and every candidate is
          // gathered.
          return true;
        }

        private InsertHandler<LookupElement> getMethodInsertHandler(final PsiMethod psiMethod) {
          // A method with no parameters gets plain () with no popup; any other method gets the
          // handler that places the caret inside and shows parameter info.
          return psiMethod.getParameterList().getParametersCount() == 0 ? ParenthesesInsertHandler.NO_PARAMETERS : METHOD_WITH_PARAMETERS_INSERT_HANDLER;
        }

        public boolean processField(PsiField psiField) {
          result.add(JavaLookupElementBuilder.forField(psiField).withTypeText(psiField.getType().getPresentableText()));
          return true;
        }

        public boolean processProperty(IProperty property) {
          // Properties are kept raw here and turned into lookup items by the mapping at the end.
          result.add(property);
          return true;
        }

        // The substitutor is not used; method items are built with the empty substitutor.
        public void setSubstitutor(PsiSubstitutor substitutor) {
        }

        @Nullable
        public String getNameHint() {
          // No name hint, so every candidate is passed to the processor.
          return null;
        }

        public boolean processNSPrefix(final String text) {
          if(t != null && acceptNsPrefixes) {
            // A prefix bound to a tag library expands into its functions, for example fn becomes
            // fn:length; the bare prefix is not added in that case.
            final XmlNSDescriptor descriptor = t.getNSDescriptor(t.getNamespaceByPrefix(text),true);
            if (descriptor instanceof TldDescriptor) {
              final TldDescriptor tldDescriptor = (TldDescriptor)descriptor;

              addFunctionVariants(tldDescriptor, text + ':', result);
              return true;
            }
          }

          // A prefix with no tag library is offered as plain text.
          if (acceptNsPrefixes) result.add(text);
          return true;
        }

        public boolean processVariable(PsiVariable psiVariable) {
          result.add(psiVariable);
          return true;
        }

        public boolean processVariable(ELVariable elVariable) {
          result.add(elVariable);
          return true;
        }
      });

      // Properties become property items, and objects that are not PsiVariable, such as builders
      // and prefix strings, pass through unchanged. A PsiVariable becomes an item named after it,
      // with its type text.
      return ArrayUtil.toObjectArray(
        ContainerUtil.mapNotNull(result, o -> {
          if (o instanceof IProperty) {
            return PropertiesCompletionContributor.createVariant((IProperty)o);
          }
          if (!(o instanceof PsiVariable)) return o;
          PsiVariable psiVariable = (PsiVariable)o;
          PsiElement target = null;

          if (psiVariable instanceof JspImplicitVariable) {
            // For an implicit variable the lookup object is its declaration when one exists,
            // otherwise the variable itself.
            target = ((JspImplicitVariable)psiVariable).getDeclaration();
          }
          LookupElementBuilder builder = LookupElementBuilder.create(target != null ? target : psiVariable, psiVariable.getName());
          builder = builder.withTypeText(psiVariable.getType().getPresentableText());
          if (psiVariable instanceof ItemPresentation) {
            builder = builder.withIcon(((ItemPresentation)psiVariable).getIcon(false));
            String locationString = ((ItemPresentation)psiVariable).getLocationString();
            if (StringUtil.isNotEmpty(locationString)) {
              // A location, when present, is shown greyed after the name, as in " (location)".
              builder = builder.withTailText(" (" + locationString + ")", true);
            }
          }
          return builder;
        })
      );
    }
    else if (myKind == FUNC_REF) {
      // Here the prefix is already written, so function names are added without it.
      final XmlNSDescriptor functionNsDescriptor = getFunctionNsDescriptor();
      if (functionNsDescriptor instanceof TldDescriptor) {
        final List<Object> result = new ArrayList<Object>(10);

        addFunctionVariants((TldDescriptor)functionNsDescriptor, "", result);
        return ArrayUtil.toObjectArray(result);
      }
    }
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  /**
   * Adds one bold lookup item per function, with the function's tag as its object and prefix plus
   * name as its text. With prefix "fn:" and function length the item is fn:length, showing the
   * return type and the ELFunctionInsertHandler.
   */
  private static void addFunctionVariants(final TldDescriptor descriptor, final String prefix, Collection<Object> result) {
    for (String s:descriptor.getFunctionNames()) {

      final FunctionDescriptor fd = descriptor.getFunctionDescriptor(s);
      final String fqn = prefix + s;
      LookupElementBuilder element = LookupElementBuilder.create(fd.getTag(), fqn).bold().withIcon(PlatformIcons.FUNCTION_ICON).withTypeText(fd.getFunctionReturnType()).withInsertHandler(new ELFunctionInsertHandler());
      final PsiMethod psiMethod = fd.getReferencedMethod();

      // When the function maps to a Java method, the tail shows that method's parameter names and
      // types.
      if (psiMethod != null) {
        String methodParams = PsiFormatUtil.formatMethod(psiMethod, PsiSubstitutor.EMPTY, PsiFormatUtilBase.SHOW_PARAMETERS,
                                                         PsiFormatUtilBase.SHOW_NAME | PsiFormatUtilBase.SHOW_TYPE);
        element = element.withTailText(methodParams);
      }
      result.add(element);
    }
  }

  @Nullable
  public static FunctionDescriptor getFunctionDescriptor (@NotNull XmlTag tag) {
    // Null until resolveInner has stored a descriptor on this tag.
    return tag.getUserData(ELResolveUtil.EL_FUNCTION_DESCRIPTOR);
  }

  @NotNull
  public ResolveResult[] multiResolve(final boolean incompleteCode) {
    // Results are cached per reference by the ResolveCache through MyResolver; incompleteCode is
    // not passed on.
    return ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MyResolver.INSTANCE, false, false);
  }

  public LocalQuickFix[] getQuickFixes() {
    // Fixes are offered only for a non-empty qualified name whose qualifier type resolves to a
    // class.
    if (myKind == VARIABLE_OR_NAMESPACE_REF) {
      final String canonicalText = getCanonicalText();
      if (!StringUtil.isNotEmpty(canonicalText)) return LocalQuickFix.EMPTY_ARRAY;
      final ELExpression context = getContext();
      if (context == null) return LocalQuickFix.EMPTY_ARRAY;
      final PsiType contextClass = ELResolveUtil.resolveContextAsType(context);
      if (contextClass instanceof PsiClassType) {
        final PsiClass resolvedClass = ((PsiClassType)contextClass).resolve();
        if (resolvedClass != null) {
          if ("java.util.PropertyResourceBundle".equals(resolvedClass.getQualifiedName())) {
            // A missing key on a resource bundle becomes a property to create in the bundle.
            return new LocalQuickFix[] {new CreatePropertyFix(myElement, canonicalText, null)};
          }

          PsiType type = null;
          final XmlAttribute attribute = PsiTreeUtil.getParentOfType(context, XmlAttribute.class);

          if (attribute != null) {
            final XmlAttributeDescriptor attributeDescriptor = attribute.getDescriptor();

            if (attributeDescriptor instanceof MethodSignatureAwareAttributeDescriptor) {
              final MethodSignatureAwareAttributeDescriptor methodSignatureAwareAttributeDescriptor = 
                (MethodSignatureAwareAttributeDescriptor)attributeDescriptor;
              final String methodSignature = methodSignatureAwareAttributeDescriptor.getMethodSignature();

              if (methodSignature != null) {
                // An attribute that expects a method signature leads to creating a method named
                // after this reference with that signature; no other fix is offered then.
                final ELMethodSignature parsedMethodSignature = new ELMethodSignature(methodSignature);
                final CreateMethodQuickFix fix = CreateMethodQuickFix.createFix(resolvedClass, 
                                                                                parsedMethodSignature.getSignatureForMethodName(canonicalText), 
                                                                                "");
                return fix == null ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[] { fix };
              }
            }

            if (attributeDescriptor instanceof TypeAwareAttributeDescriptor) {
              final TypeAwareAttributeDescriptor taad = (TypeAwareAttributeDescriptor)attributeDescriptor;
              final String attrType = taad.getType();
              // The attribute's declared type, when it parses, becomes the type of the bean
              // property to create.
              type = getPsiType(attribute, attrType);
            }
          }
          else {
            final ELCallExpression elCallExpression = PsiTreeUtil.getParentOfType(context, ELCallExpression.class);

            if (elCallExpression != null) {
              final FunctionDescriptor functionDescriptor = ELResolveUtil.getFunctionDescriptor(elCallExpression);
              // The nearest expression enclosing the qualifier is looked up among the call's
              // parameters; for the second argument paramIndex is 1, and its declared type is
              // taken from functionParameters.get(1).
              final ELExpression parameter = PsiTreeUtil.getParentOfType(context, ELExpression.class);
              final ELParameterList elParameterList = elCallExpression.getParameterList();

              if (functionDescriptor != null && parameter != null && elParameterList != null) {
                List<String> functionParameters = functionDescriptor.getFunctionParameters();
                final int paramIndex = ArrayUtil.indexOf(elParameterList.getParameters(), parameter);

                // A missing parameter gives -1, and calls with more arguments than declared
                // parameters are skipped, so type stays null.
                if (paramIndex >= 0 && paramIndex < functionParameters.size()) {
                  type = getPsiType(context, functionParameters.get(paramIndex));
                }
              }
            }
          }
          // The bean property fixes are created with type possibly null when no expected type was
          // found.
          return CreateBeanPropertyFixes.createFixes(canonicalText, resolvedClass, type, false);
        }
      }
    }
    return LocalQuickFix.EMPTY_ARRAY;
  }

  @Nullable
  private static PsiType getPsiType(final PsiElement context, final String attrType) {
    try {
      return attrType != null
             ? JavaPsiFacade.getInstance(context.getProject()).getElementFactory()
                 .createTypeFromText(attrType, context)
             : null;
    }
    catch (Exception ignored) {
    }
    return null;
  }

  public String toString() {
    return myElement.getText();
  }

  public boolean isPrefixReference() {
    // Only namespace prefixes count as prefix references.
    return myKind == NAMESPACE_REF;
  }
}

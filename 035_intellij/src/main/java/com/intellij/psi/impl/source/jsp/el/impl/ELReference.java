/*
 * Resolves, completes and renames names inside JSP expression-language expressions, with one
 * reference per expression element. The constructor sets a kind from the parent element: a
 * function name in a prefixed call, the prefix of that call, or any other name. Every other method
 * branches on that kind. Resolution goes through the platform resolve cache to resolveInner. That
 * method looks up functions in the prefix's tag library descriptor, looks up prefixes in the
 * enclosing XML tag, and passes all other names to ELResolveUtil. Completion variants, softness,
 * the unresolved message and quick fixes reuse these lookups, and a function name reaches its
 * prefix by way of the namespace element's first reference.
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
import com.intellij.jsp.JavaeeJspBundle;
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
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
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
import com.intellij.util.ArrayUtilRt;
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
import org.jetbrains.uast.UElementKt;
import org.jetbrains.uast.UastContextKt;

public class ELReference implements PsiPolyVariantReference, EmptyResolveMessageProvider, LocalQuickFixProvider, PossiblePrefixReference {
  /**
   * Insert handler for methods that take arguments. It adds the parentheses, leaves the caret
   * between them and then asks for the parameter-info popup, so the signature is visible while the
   * arguments are typed. getMethodInsertHandler picks it for any method with at least one
   * parameter.
   */
  private static final ParenthesesInsertHandler<LookupElement> METHOD_WITH_PARAMETERS_INSERT_HANDLER = new ParenthesesInsertHandler<LookupElement>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      super.handleInsert(context, item);
      AutoPopupController.getInstance(context.getProject()).autoPopupParameterInfo(context.getEditor(), null);
    }

    @Override
    protected boolean placeCaretInsideParentheses(InsertionContext context, LookupElement item) {
      return true;
    }
  };
  final private ELExpression myElement;

  /**
   * Reference kinds, fixed once in the constructor. FUNC_REF is the function name after the prefix
   * in a call such as fn:length(x), and NAMESPACE_REF is the prefix fn itself.
   * VARIABLE_OR_NAMESPACE_REF is any other name, including a bare identifier that may turn out to
   * be a prefix.
   */
  private final static int FUNC_REF = 1;
  private final static int NAMESPACE_REF = 2;
  private final static int VARIABLE_OR_NAMESPACE_REF = 3;
  final private int myKind;

  public ELReference(ELExpression _element) {
    myElement = _element;
    PsiElement parent = myElement.getParent();

    if (parent instanceof ELFunctionCallExpression) {
      // The call's namespace child is compared by identity. For fn:length the element fn is the
      // namespace and gets NAMESPACE_REF, while length is not and gets FUNC_REF.
      if (((ELFunctionCallExpression)parent).getNamespace() != this.myElement) {
        myKind = ELReference.FUNC_REF;
      }
      else {
        myKind = ELReference.NAMESPACE_REF;
      }
    }
    else {
      myKind = ELReference.VARIABLE_OR_NAMESPACE_REF;
    }
  }

  @Override
  @NotNull
  public ELExpression getElement() {
    return myElement;
  }

  @NotNull
  public TextRange getRangeInElement() {
    // For a string literal the quotes are left out of the range. With the text 'name', of length
    // 6, the range is 1 to 5 and covers only name. This assumes a single quote character at each
    // end.
    if (myElement instanceof ELLiteralExpression) return new TextRange(1, myElement.getTextLength() - 1);
    return new TextRange(0, myElement.getTextLength());
  }

  @Override
  public PsiElement resolve() {
    // With exactly one result, that result is returned. With zero or several results, the first
    // simple property getter among them wins; if there is none, or there are no results at all,
    // the answer is null.
    ResolveResult[] resolveResults = multiResolve(false);
    if (resolveResults.length != 1) {
      for (ResolveResult resolveResult : resolveResults) {
        PsiElement target = resolveResult.getElement();
        if (target instanceof PsiMethod && PropertyUtilBase.isSimplePropertyGetter((PsiMethod)target)) {
          return target;
        }
      }
      return null;
    }
    return resolveResults[0].getElement();
  }

  @Override
  @NotNull
  public String getCanonicalText() {
    String text = myElement.getText();
    // A literal key such as 'name' in x['name'] is compared by its unquoted text, which matches
    // the range returned by getRangeInElement.
    return myElement instanceof ELLiteralExpression ? StringUtil.unquoteString(text) : text;
  }

  @Override
  @Nullable
  public PsiElement handleElementRename(@NotNull String _newElementName) throws IncorrectOperationException {
    String newElementName = _newElementName;

    // The constructor assigns only the three known kinds, and the third one also sets doRename
    // below, so every reference goes through the rename path.
    boolean doRename = (myKind == ELReference.FUNC_REF) || (myKind == ELReference.NAMESPACE_REF);

    if (myKind == ELReference.VARIABLE_OR_NAMESPACE_REF) {
      if (getContext() != null) {
        newElementName = PropertyUtilBase.getPropertyName(_newElementName);
        if (newElementName == null) newElementName = _newElementName;
      }
      doRename = true;
    }

    if (doRename) {
      final PsiElement firstChildPsi = myElement.getFirstChild();
      // The char table of the existing tree is reused for the holder in which the new leaf is
      // created.
      final CharTable charTable = SharedImplUtil.findCharTableByTree(SourceTreeToPsiMap.psiElementToTree(firstChildPsi));

      final IElementType tokenType = myElement.getNode().getFirstChildNode().getElementType();
      if (tokenType == ELTokenType.JSP_EL_STRING_LITERAL) {
        final String prevText = myElement.getText();
        // Quotes are kept by copying the first and last characters of the old text, so renaming
        // 'foo' to bar yields 'bar'.
        newElementName = prevText.substring(0, 1) + newElementName + prevText.substring(prevText.length() - 1);
      }
      final TreeElement newFirstChild = ASTFactory.leaf(tokenType, newElementName);
      // The new leaf is first attached to a dummy holder, so it has a parent and a char table
      // before replace puts it in place of the old first child.
      FileElement holder = DummyHolderFactory.createHolder(this.myElement.getManager(), this.myElement, charTable).getTreeElement();

      holder.rawAddChildren(newFirstChild);
      firstChildPsi.replace(newFirstChild.getPsi());
    }
    return null;
  }

  @Override
  @Nullable
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Binding is not supported. The call returns null and leaves the element unchanged.
    return null;
  }

  @Override
  public boolean isSoft() {
    // A name is soft, meaning it is not flagged when unresolved, when isSoftContext accepts its
    // qualifier; an unqualified name is never soft. A prefix is soft only when JspFileIndex
    // reports some file that includes this one. Function names are never soft.
    if (myKind == ELReference.VARIABLE_OR_NAMESPACE_REF) {
      PsiElement parent = myElement.getParent();
      // Inside a bracket slice a non-literal reference is never soft, so it is always reported.
      // A string-literal key is judged by its qualifier, like dotted access.
      if (parent instanceof ELSliceExpression && !(myElement instanceof ELLiteralExpression)) return false;
      ELExpression context = getContext();
      return isSoftContext(context, myElement.getContainingFile());
    }
    else if (myKind == ELReference.NAMESPACE_REF) {
      PsiFile file = myElement.getContainingFile();
      PsiFile includingFile = JspFileIndex.getInstance(file.getProject()).getFirstIncludingFile(file);
      return includingFile != null;
    }

    return false;
  }

  /**
   * Decides whether an unresolved member of context is tolerated. A missing context gives false,
   * and so does a context whose first reference resolves to a
   * JspImplicitVariableWithCustomResolve. Array types, map or list special types, Object, types
   * that are not class types and class types that do not resolve give true; any other resolved
   * class gives false. For example, ${user.nme} on a bean class gives false and is reported, while
   * ${map.key} on a Map gives true.
   */
  public static boolean isSoftContext(ELExpression context, PsiFile contextFile) {
    if (context == null) return false;
    final PsiReference[] references = context.getReferences();
    final PsiElement resolve = references.length > 0? references[0].resolve():null;
    if (resolve instanceof JspImplicitVariableWithCustomResolve) return false;

    final PsiType contextType = ELResolveUtil.resolveContextAsType(context);

    if (contextType instanceof PsiArrayType) return true;

    if (contextType instanceof PsiClassType) {
      // An invalid type is replaced by the empty resolve result instead of having its generics
      // resolved.
      PsiClassType.ClassResolveResult data = contextType.isValid()? ((PsiClassType)contextType).resolveGenerics():PsiClassType.ClassResolveResult.EMPTY;
      final PsiClass element = data.getElement();

      if (element != null) {
        final String qname = element.getQualifiedName();
        if (ELResolveUtil.isMapOrListSpecialType(element, contextFile)) return true;
        if (!(CommonClassNames.JAVA_LANG_OBJECT.equals(qname))) return false;
      }
    }
    return true;
  }

  @Nullable
  public ELExpression getContext() {
    // A null result is treated in this class as an unqualified name, for example when picking the
    // variable message or when offering prefixes.
    return ELResolveUtil.getContext(myElement);
  }

  @NotNull
  public String getUnresolvedMessagePattern() {
    // The two call kinds each have a fixed message. For the other kind the key depends on whether
    // there is a qualifier and on what follows the expression.
    if ((myKind == ELReference.FUNC_REF) || (myKind == ELReference.NAMESPACE_REF)) {
      String key = myKind == ELReference.FUNC_REF ? "el.cannot.resolve.function":"el.cannot.resolve.namespace";
      return JavaeeJspBundle.message(key);
    }

    final String unresolvedMessagePattern;

    String key;
    if (getContext() == null) {
      key = "el.cannot.resolve.variable";
    } else   {
      // For a.m(1) the parent expression a.m is followed by a parameter list, so the method
      // message is used. For a.p it is not, so the property message is used.
      key = myElement.getParent().getNextSibling() instanceof ELParameterList ? "el.cannot.resolve.method" : "el.cannot.resolve.property";
    }

    unresolvedMessagePattern = JavaeeJspBundle.message(key);
    return unresolvedMessagePattern;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Every resolve result is checked, not just the first. A reference with several candidates
    // therefore counts as pointing to each of them.
    ResolveResult[] results = multiResolve(false);

    for(ResolveResult result: results) {
      if (areEquivalent(element, result.getElement())) return true;
    }
    return false;
  }

  /**
   * Applies three rules in order. First, an implicit variable declared by an XML attribute value
   * matches any attribute value with the same text. Second, a non-null resolved element is
   * compared with the target after both are mapped to their UAST source PSI. Third, when
   * resolution gave null, a properties entry matches if its unescaped key equals the canonical
   * text.
   */
  private boolean areEquivalent(PsiElement element, PsiElement resolved) {
    if (element instanceof XmlAttributeValue && resolved instanceof JspImplicitVariable &&
        ((JspImplicitVariable)resolved).getDeclaration() instanceof XmlAttributeValue) {
      return ((XmlAttributeValue)((JspImplicitVariable)resolved).getDeclaration()).getValue().equals(((XmlAttributeValue)element).getValue());
    }

    if (resolved != null) {
      // Each side falls back to itself when it has no UAST source element, so two elements that
      // share a source element compare as equivalent.
      PsiElement resolvedSrc = UElementKt.getSourcePsiElement(UastContextKt.toUElement(resolved));
      PsiElement elementSrc = UElementKt.getSourcePsiElement(UastContextKt.toUElement(element));
      return element.getManager().areElementsEquivalent(
        elementSrc != null? elementSrc:element,
        resolvedSrc != null? resolvedSrc:resolved
      );
    }

    // This rule is reached only when the resolved element is null. An unresolved key such as
    // msg['greeting'] still counts as a reference to the property greeting.
    if (element instanceof IProperty && Comparing.strEqual(((IProperty)element).getUnescapedKey(), getCanonicalText())) return true;
    return false;
  }

  /**
   * Does the uncached resolution and is reached through MyResolver with a null classToResolve. A
   * PsiClass filter gives no results for the two call kinds. Names that are not lambda parameters
   * go to ELResolveUtil.resolveElement.
   */
  protected ResolveResult @NotNull [] resolveInner(Class<? extends PsiElement> classToResolve) {

    if (classToResolve == PsiClass.class && myKind != VARIABLE_OR_NAMESPACE_REF) {
      return ResolveResult.EMPTY_ARRAY;
    }

    if (myKind == ELReference.FUNC_REF) {
      XmlNSDescriptor nsDescriptor = getFunctionNsDescriptor();
      // If the prefix's descriptor is not a tag library descriptor, or is null, the method falls
      // through to the final empty array.
      if (nsDescriptor instanceof TldDescriptor) {
        FunctionDescriptor functionDescriptor = ((TldDescriptor)nsDescriptor).getFunctionDescriptor(getCanonicalText());
        if (functionDescriptor != null) {
          XmlTag xmlTag = functionDescriptor.getTag();
          // The function's result type and descriptor are stored as user data on the descriptor's
          // tag. getFunctionDescriptor below reads them back, and so do readers of EL_VARS_TYPE.
          xmlTag.putUserData(ELResolveUtil.EL_VARS_TYPE, functionDescriptor.getResultType());
          xmlTag.putUserData(ELResolveUtil.EL_FUNCTION_DESCRIPTOR, functionDescriptor);
          return toResolveResults(xmlTag);
        }
        return ResolveResult.EMPTY_ARRAY;
      }
    } else if (myKind == ELReference.NAMESPACE_REF) {
      return toResolveResults(SchemaPrefixReference.resolvePrefix(myElement,myElement.getText()));
    } else if (myKind == ELReference.VARIABLE_OR_NAMESPACE_REF) {
      PsiElement parent = myElement.getParent();

      // a lambda parameter declares itself
      if (parent instanceof ELLambdaParameters ||
          (parent instanceof ELLambdaExpression &&
           ((ELLambdaExpression)parent).getELExpressionList().indexOf(myElement) == 0)
      ) {
        // The parameter may sit in a parameter list, or it may be the first expression of the
        // lambda, like x in x -> x + 1. In both cases it resolves to itself, so it counts as
        // declared.
        return new ResolveResult[]{new PsiElementResolveResult(myElement)};
      }

      return ELResolveUtil.resolveElement(myElement, classToResolve);
    }

    return ResolveResult.EMPTY_ARRAY;
  }

  /**
   * A null element becomes an empty array, so an undeclared prefix or a missing tag gives no
   * result rather than a null entry.
   */
  private static ResolveResult @NotNull [] toResolveResults(PsiElement psiElement) {
    if (psiElement == null) {
      return ResolveResult.EMPTY_ARRAY;
    }
    return new ResolveResult[]{new PsiElementResolveResult(psiElement)};
  }

  @Nullable
  private XmlNSDescriptor getFunctionNsDescriptor() {
    if (myKind != ELReference.FUNC_REF) return null;

    // The namespace's first reference is cast to ELReference. By the constructor rule that
    // reference has the NAMESPACE_REF kind, so getNsDescriptorByPrefix goes ahead with the lookup.
    ELVariable variable = ((ELFunctionCallExpression)myElement.getParent()).getNamespace();
    return ((ELReference)variable.getReferences()[0]).getNsDescriptor();
  }

  @Nullable
  private XmlNSDescriptor getNsDescriptor() {
    String prefix = getCanonicalText();
    return getNsDescriptorByPrefix(prefix);
  }

  @Nullable
  private XmlNSDescriptor getNsDescriptorByPrefix(final String prefix) {
    // Only a prefix reference looks up a descriptor. The nearest enclosing XML tag, or the element
    // itself when it is a tag, maps the prefix to a namespace. An empty namespace string gives
    // null.
    if (myKind == NAMESPACE_REF) {
      XmlTag t = PsiTreeUtil.getParentOfType(myElement, XmlTag.class, false);
      if (t == null) return null;

      final String s = t.getNamespaceByPrefix(prefix);
      if (!s.equals("")) {
        return t.getNSDescriptor(s, true);
      }
    }
    return null;
  }

  @Override
  public Object @NotNull [] getVariants() {
    // For names and prefixes, a processor collects methods, fields, properties, prefixes and
    // variables into a set, and each variable is then turned into a lookup element. For a function
    // name, only the functions of the prefix's tag library are offered.
    if (myKind == VARIABLE_OR_NAMESPACE_REF || myKind == NAMESPACE_REF) {
      final Collection<Object> result;

      // implicit variables are considered equal when both name and type match
      Collection<Object> base = new THashSet<>(new TObjectHashingStrategy<Object>() {
        @Override
        public int computeHashCode(Object object) {
          if (object instanceof JspImplicitVariable) {
            String name = ((JspImplicitVariable)object).getName();
            return name.hashCode();
          }
          // The hash of an implicit variable uses only its name, which agrees with equals. Two
          // implicit variables with the same name but different types are both kept.
          return object.hashCode();
        }

        @Override
        public boolean equals(Object o1, Object o2) {
          if (o1 instanceof JspImplicitVariable && o2 instanceof JspImplicitVariable) {
            return
                Comparing.equal(((JspImplicitVariable)o1).getName(), ((JspImplicitVariable)o2).getName()) &&
                Comparing.equal(((JspImplicitVariable)o1).getType(), ((JspImplicitVariable)o2).getType());
          }
          return o1.equals(o2);
        }
      });
      result = base;

      // Completion may run on a copy of the element, so the original element is used for the
      // lookups when one exists.
      ELExpression element = (ELExpression)CompletionUtil.getOriginalOrSelf(myElement);
      ELElementProcessor processor = new ELElementProcessor() {
        final XmlTag t;
        final boolean acceptNsPrefixes;
        final boolean allowMethodNameCompletion;
        {
          this.t = PsiTreeUtil.getParentOfType(element, XmlTag.class);
          // Prefixes are offered only for an unqualified name or for a non-literal key inside
          // brackets, as in a[x]. This is the same slice rule that isSoft applies.
          this.acceptNsPrefixes = (ELResolveUtil.getContext(element) == null) || (element.getParent() instanceof ELSliceExpression && !(element instanceof ELLiteralExpression));
          this.allowMethodNameCompletion = ELResolveUtil.allowPropertyMethodName(element);
        }

        @Override
        public boolean processMethod(PsiMethod method) {
          if (acceptMethodCompletion(method)) {
            String propertyName = PropertyUtilBase.getPropertyName(method);

            // An accessor is offered as its property name, so getName becomes name, with the
            // property's type, unless method-name completion is allowed. Otherwise the method
            // itself is offered only when ELResolveUtil allows it. Methods of Object are skipped
            // before either branch.
            if (propertyName != null && !allowMethodNameCompletion) {
              final PsiType propertyType = PropertyUtilBase.getPropertyType(method);
              assert propertyType != null;
              result.add(LookupElementBuilder.create(propertyName).withIcon(AllIcons.Nodes.Property).withTypeText(propertyType.getPresentableText()));
            } else if (ELResolveUtil.allowMethodNameCompletion(element)) {
              LookupElementBuilder builder = JavaLookupElementBuilder.forMethod(method, PsiSubstitutor.EMPTY);
              // Parentheses are added only when allowed. A method with no parameters gets
              // NO_PARAMETERS, and any other method gets the handler that keeps the caret inside.
              if (ELResolveUtil.allowMethodParameters(element, method)) {
                builder = builder.withInsertHandler(getMethodInsertHandler(method));
              }
              result.add(builder);
            }
          }
          return true;
        }

        private InsertHandler<LookupElement> getMethodInsertHandler(PsiMethod method) {
          if (method.getParameterList().getParametersCount() == 0) {
            return ParenthesesInsertHandler.NO_PARAMETERS;
          } else {
            return METHOD_WITH_PARAMETERS_INSERT_HANDLER;
          }
        }

        @Override
        public boolean processField(PsiField field) {
          result.add( JavaLookupElementBuilder.forField(field).withTypeText(field.getType().getPresentableText()) );
          return true;
        }

        @Override
        public boolean processProperty(IProperty property) {
          result.add(property);
          return true;
        }

        @Override
        public void setSubstitutor(PsiSubstitutor substitutor) {
        }

        @Override
        @Nullable
        public String getNameHint() {
          return null;
        }

        @Override
        public boolean processNSPrefix(String name) {
          // A prefix bound to a tag library is expanded into one entry per function, such as
          // fn:length, and the bare prefix is then not added. Other accepted prefixes are added as
          // plain names, even when no enclosing tag exists.
          if (t != null && acceptNsPrefixes) {
            XmlNSDescriptor nsDescriptor = t.getNSDescriptor(t.getNamespaceByPrefix(name), true);

            if (nsDescriptor instanceof TldDescriptor) {
              TldDescriptor tldDescriptor = ((TldDescriptor)nsDescriptor);
              addFunctionVariants(tldDescriptor, name + ":", result);
              return true;
            }
          }

          if (acceptNsPrefixes) result.add(name);
          return true;
        }

        @Override
        public boolean processVariable(PsiVariable variable) {
          result.add(variable);
          return true;
        }

        @Override
        public boolean processVariable(ELVariable variable) {
          result.add(variable);
          return true;
        }
      };
      ELResolveUtil.process(element, processor);
      return ArrayUtil.toObjectArray(
          ContainerUtil.mapNotNull(result, o -> {
            if (o instanceof IProperty) return PropertiesCompletionContributor.createVariant((IProperty)o);
            if (!(o instanceof PsiVariable)) return o;
            PsiVariable variable = (PsiVariable)o;
            PsiElement psiElement = null;
            if (variable instanceof JspImplicitVariable) {
              psiElement = ((JspImplicitVariable)variable).getDeclaration();
            }
            LookupElementBuilder builder = 
                LookupElementBuilder.create(psiElement != null ? psiElement : variable, variable.getName());
            builder = builder.withTypeText(variable.getType().getPresentableText());
            if (variable instanceof ItemPresentation) {
              builder = builder.withIcon(((ItemPresentation)variable).getIcon(false));
              final String locationString = ((ItemPresentation)variable).getLocationString();
              if (StringUtil.isNotEmpty(locationString)) {
                builder = builder.withTailText(" (" + locationString + ')', true);
              }
            }
            return builder;
          })
      );
    } else if (myKind == FUNC_REF) {
      // Function names are offered with an empty prefix, because the prefix has already been typed
      // before the colon.
      XmlNSDescriptor nsDescriptor = getFunctionNsDescriptor();

      if (nsDescriptor instanceof TldDescriptor) {
        List<Object> result = new ArrayList<>(10);
        addFunctionVariants((TldDescriptor)nsDescriptor, "", result);
        return ArrayUtil.toObjectArray(result);
      }
    }

    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

  /**
   * Methods declared in java.lang.Object, such as getClass and hashCode, are never offered. A
   * method with no containing class is accepted.
   */
  private static boolean acceptMethodCompletion(PsiMethod psiMethod) {
    final PsiClass containingClass = psiMethod.getContainingClass();
    if (containingClass != null && CommonClassNames.JAVA_LANG_OBJECT.equals(containingClass.getQualifiedName())) {
      return false;
    }
    return true;
  }

  /**
   * Adds one bold lookup element per function of the library, named prefix plus function name,
   * with the return type text and an ELFunctionInsertHandler. When the function refers to a Java
   * method, that method's parameters, with names and types, are shown as tail text. This relies on
   * the descriptor returning a function descriptor for every listed name.
   */
  private static void addFunctionVariants(TldDescriptor tldDescriptor, String prefix, Collection<Object> result) {
    for(String fname: tldDescriptor.getFunctionNames()) {
      final FunctionDescriptor fd = tldDescriptor.getFunctionDescriptor(fname);
      final String name = prefix + fname;
      LookupElementBuilder variant = LookupElementBuilder.create(fd.getTag(), name)
        .bold()
        .withIcon(PlatformIcons.FUNCTION_ICON)
        .withTypeText(fd.getFunctionReturnType())
        .withInsertHandler(new ELFunctionInsertHandler());
      final PsiMethod method = fd.getReferencedMethod();

      if (method != null) {
        final String s = PsiFormatUtil.formatMethod(method, PsiSubstitutor.EMPTY, PsiFormatUtilBase.SHOW_PARAMETERS, PsiFormatUtilBase.SHOW_NAME | PsiFormatUtilBase.SHOW_TYPE);
        variant = variant.withTailText(s);
      }

      result.add(variant);
    }
  }

  @Nullable
  public static FunctionDescriptor getFunctionDescriptor(@NotNull XmlTag tag) {
    return (FunctionDescriptor)tag.getUserData(ELResolveUtil.EL_FUNCTION_DESCRIPTOR);
  }

  /**
   * Stateless singleton that the resolve cache calls when it has no stored result. It passes a
   * null filter, so no class restriction applies.
   */
  static class MyResolver implements ResolveCache.PolyVariantResolver<ELReference> {
    static final MyResolver INSTANCE = new MyResolver();

    @Override
    public ResolveResult @NotNull [] resolve(@NotNull ELReference ref, boolean incompleteCode) {
      return ref.resolveInner(null);
    }
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    ResolveCache resolveCache = ResolveCache.getInstance(getElement().getProject());
    // The incompleteCode flag is ignored, so the same cached results serve both cases.
    return resolveCache.resolveWithCaching(this, MyResolver.INSTANCE, false, false);
  }

  @Override
  public LocalQuickFix[] getQuickFixes() {
    // Fixes are offered only for a name with non-empty text whose qualifier's type resolves to a
    // class. A PropertyResourceBundle qualifier gets a create-property fix. Otherwise, inside an
    // XML attribute with a method signature, a create-method fix is offered. In every remaining
    // case bean-property fixes are offered, typed from the attribute's declared type or from the
    // matching function parameter.
    if (myKind != VARIABLE_OR_NAMESPACE_REF) return LocalQuickFix.EMPTY_ARRAY;
    final String canonicalText = getCanonicalText();
    if (StringUtil.isNotEmpty(canonicalText)) {
      ELExpression context = getContext();
      if (context != null) {
        PsiType contextType = ELResolveUtil.resolveContextAsType(context);
        if (contextType instanceof  PsiClassType) {
          final PsiClass beanClass = ((PsiClassType)contextType).resolve();
          if(beanClass != null) {
            if ("java.util.PropertyResourceBundle".equals(beanClass.getQualifiedName())) {
              return new LocalQuickFix[] {new CreatePropertyFix(myElement, canonicalText, null)};
            } else {
              PsiType propertyType = null;

              final XmlAttribute xmlAttribute = PsiTreeUtil.getParentOfType(context, XmlAttribute.class);
              if (xmlAttribute != null) {
                final XmlAttributeDescriptor descriptor = xmlAttribute.getDescriptor();
                if (descriptor instanceof MethodSignatureAwareAttributeDescriptor) {
                  final MethodSignatureAwareAttributeDescriptor methodSignatureAwareAttributeDescriptor = (MethodSignatureAwareAttributeDescriptor)descriptor;
                  final String signature = methodSignatureAwareAttributeDescriptor.getMethodSignature();
                  if (signature != null) {
                    final ELMethodSignature elMethodSignature = new ELMethodSignature(signature);
                    final CreateMethodQuickFix createMethodQuickFix =
                      CreateMethodQuickFix.createFix(beanClass, elMethodSignature.getSignatureForMethodName(canonicalText), "");
                    // createFix may return null, which leaves no fixes. Returning here means the
                    // method-signature case never gets bean-property fixes.
                    return createMethodQuickFix == null ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[]{createMethodQuickFix};
                  }
                }
                if (descriptor instanceof TypeAwareAttributeDescriptor) {
                  String typeName = ((TypeAwareAttributeDescriptor)descriptor).getType();
                  propertyType = getPsiType(xmlAttribute, typeName);
                }
              } else {
                // Outside any attribute, the declared type of the call argument is used. For
                // f(a.b), the qualifier a has the parent expression a.b, which is argument 0, so
                // the first declared parameter type is used. The bounds check ignores arguments
                // beyond the declared parameters.
                final ELCallExpression elCallExpression = (ELCallExpression)PsiTreeUtil.getParentOfType(context, ELCallExpression.class);
                if (elCallExpression != null) {
                  final FunctionDescriptor descriptor = ELResolveUtil.getFunctionDescriptor(elCallExpression);
                  final ELExpression parameterExpression = (ELExpression)PsiTreeUtil.getParentOfType(context, ELExpression.class);
                  final ELParameterList parameterList = elCallExpression.getParameterList();
                  if (descriptor != null && parameterExpression != null && parameterList != null) {
                    List<String> parameterTypes = descriptor.getFunctionParameters();
                    final int parameterIndex = ArrayUtil.indexOf(parameterList.getParameters(), parameterExpression);
                    if (parameterIndex >= 0 && parameterIndex < parameterTypes.size()) {
                      final String typeName = parameterTypes.get(parameterIndex);
                      propertyType = getPsiType(context, typeName);
                    }
                  }
                }
              }
              // propertyType stays null when neither the attribute nor a function parameter
              // supplied a type.
              return CreateBeanPropertyFixes.createFixes(canonicalText, beanClass, propertyType, false);
            }
          }
        }
      }
    }
    return LocalQuickFix.EMPTY_ARRAY;
  }

  @Nullable
  private static PsiType getPsiType(PsiElement context, String typeName) {
    if (typeName != null) {
      try {
        PsiElementFactory factory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
        return factory.createTypeFromText(typeName, context);
      } catch (Exception ex) {
        // type text that cannot be parsed yields no type
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return myElement.getText();
  }

  @Override
  public boolean isPrefixReference() {
    // Only the prefix part of a call counts as a prefix reference. A bare name that might also be
    // a prefix does not.
    return myKind == NAMESPACE_REF;
  }
}

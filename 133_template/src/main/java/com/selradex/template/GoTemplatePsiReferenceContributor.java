/*
 * Gives identifiers in Go template files their references: an identifier in a field chain resolves
 * against Go types, and an identifier in a literal resolves to a built-in template function. To
 * resolve a field chain, the code infers the qualifier's type by walking the template tree through
 * parenthesised pipelines, nested chains, variables, the dot and `$`. The dot's type comes from
 * the nearest ancestor carrying a dot type hint, unless an enclosing with, block or range
 * statement redefines the dot first. Each field chain reference is wrapped in a delegating
 * poly-variant reference, so the Go resolver's results, variants and renames go through the
 * template identifier.
 */
package com.selradex.template;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReference;
import com.selradex.psi.impl.GoScopeProcessor;
import com.selradex.psi.impl.fake.GoFakeResolvable;
import com.selradex.template.psi.GoTemplateBlockStatement;
import com.selradex.template.psi.GoTemplateElementFactory;
import com.selradex.template.psi.GoTemplateExpression;
import com.selradex.template.psi.GoTemplateFieldChainExpr;
import com.selradex.template.psi.GoTemplateFile;
import com.selradex.template.psi.GoTemplateLiteral;
import com.selradex.template.psi.GoTemplateLiteralExpr;
import com.selradex.template.psi.GoTemplateParenthesesExpr;
import com.selradex.template.psi.GoTemplatePipeline;
import com.selradex.template.psi.GoTemplateRangeStatement;
import com.selradex.template.psi.GoTemplateRangeVarDeclaration;
import com.selradex.template.psi.GoTemplateVarDeclaration;
import com.selradex.template.psi.GoTemplateVarDefinition;
import com.selradex.template.psi.GoTemplateVariableExpr;
import com.selradex.template.psi.GoTemplateWithStatement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTemplatePsiReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // Only identifiers whose direct parent is a field chain expression get the Go type based
    // reference.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(GoTemplateTypes.IDENTIFIER).withParent(GoTemplateFieldChainExpr.class),
                                        new GoTemplateFieldChainReferenceProvider());
    // Identifiers directly inside a literal are treated as calls to built-in template functions.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(GoTemplateTypes.IDENTIFIER).withParent(GoTemplateLiteral.class),
                                        new GoTemplateFunctionReferenceProvider());
  }

  @NotNull
  private static GoResolvable createResolvable(@NotNull final PsiElement element) {
    return new GoFakeResolvable(element) {
      @Nullable
      @Override
      public TextRange getTextRange() {
        return element.getTextRange();
      }

      @Nullable
      @Override
      public String getText() {
        return element.getText();
      }

      @NotNull
      @Override
      public PsiElement getIdentifier() {
        return element;
      }

      @Override
      public int getStartOffsetInParent() {
        return element.getStartOffsetInParent();
      }
    };
  }

  private static class GoTemplateFunctionReferenceProvider extends PsiReferenceProvider {
    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      // The range spans the whole identifier, from offset 0 to its text length.
      return new PsiReference[]{new GoTemplateBuiltinIdentifierReference(element, TextRange.from(0, element.getTextLength()))};
    }
  }

  private static final class GoTemplateBuiltinIdentifierReference extends PsiReferenceBase<PsiElement> {
    private GoTemplateBuiltinIdentifierReference(@NotNull PsiElement element, TextRange rangeInElement) {
      super(element, rangeInElement);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      // The whole identifier text is compared with each built-in name, and the first match ends
      // the scan.
      String functionName = myElement.getText();
      Ref<PsiElement> resolved = Ref.create();
      GoTemplateUtil.processBuiltinFunctions(myElement.getProject(), (name, proto) -> {
        if (functionName.equals(name)) {
          // Stores the prototype's value when it is non-null and the prototype itself otherwise.
          // Returning false stops further processing.
          resolved.set(ObjectUtils.notNull(proto.getValue(), proto));
          return false;
        }
        return true;
      });
      return resolved.get();
    }

    @Override
    public Object @NotNull [] getVariants() {
      // Outside places where template completion is allowed, no variants are offered at all.
      if (!GoTemplateCompletionContributor.isCompletionAllowed(myElement)) {
        return ArrayUtil.EMPTY_OBJECT_ARRAY;
      }

      List<LookupElement> result = new ArrayList<>();
      GoTemplateUtil.processBuiltinFunctions(myElement.getProject(),
                                             (name, proto) -> {
                                               // Every built-in function becomes a lookup item with
                                               // the function icon, and returning true keeps the
                                               // scan going.
                                               result.add(LookupElementBuilder.create(name).withIcon(AllIcons.Nodes.Function));
                                               return true;
                                             });
      return result.toArray(LookupElement.EMPTY_ARRAY);
    }
  }

  private static class GoTemplateFieldChainReferenceProvider extends PsiReferenceProvider {
    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      // The Go reference is built over a fake resolvable, so the platform instead receives a
      // DelegatingReference anchored on the real identifier element.
      GoTemplateFieldChainReference goReference = new GoTemplateFieldChainReference(element, TextRange.create(0, element.getTextLength()));
      return new PsiReference[]{new DelegatingReference(element, goReference)};
    }
  }

  /**
   * Exposes a GoReference as a poly-variant reference on the template element, forwarding resolve,
   * completion variants and rename to the delegate.
   */
  private final static class DelegatingReference extends PsiPolyVariantReferenceBase<PsiElement> {
    private final GoReference myDelegate;

    private DelegatingReference(@NotNull PsiElement element,
                                @NotNull GoReference delegate) {
      super(element, TextRange.from(0, element.getTextLength()));
      myDelegate = delegate;
    }

    @Override
    public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
      return myDelegate.multiResolve(incompleteCode);
    }

    @Override
    public Object @NotNull [] getVariants() {
      return myDelegate.getVariants();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      // Rename goes through the delegate, whose createIdentifier builds the replacement with the
      // template element factory.
      return myDelegate.handleElementRename(newElementName);
    }
  }

  private static final class GoTemplateFieldChainReference extends GoReference {
    private GoTemplateFieldChainReference(@NotNull PsiElement element, TextRange rangeInElement) {
      // Passing the element through createResolvable is what lets the Go reference base class
      // accept a template identifier.
      super(createResolvable(element), rangeInElement);
    }

    @NotNull
    @Override
    protected PsiElement createIdentifier(String newElementName) {
      // New names become template identifiers, not Go identifiers, so the replacement fits the
      // template tree.
      return GoTemplateElementFactory.createIdentifierFromText(myElement.getProject(), newElementName);
    }

    @Override
    public boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
      // When no qualifier type can be inferred, the method returns true without feeding the
      // processor, so nothing resolves and nothing is offered.
      GoType type = getQualifierType(myElement.getParent());
      if (type == null) return true;
      return processGoType(type, processor, state);
    }

    @Nullable
    private GoType getQualifierType(@Nullable PsiElement element) {
      if (element instanceof GoTemplateFieldChainExpr) {
        PsiElement qualifier = ((GoTemplateFieldChainExpr)element).getQualifier();
        // With a qualifier, as in `$x.Name`, the type of `$x` is used. Without one, as in `.Name`,
        // the type of the current dot is used.
        return qualifier != null ? getType(qualifier) : getDotType(element);
      }
      return null;
    }

    @Nullable
    private GoType getType(@Nullable PsiElement element) {
      if (element == null) return null;
      if (element instanceof GoTemplateParenthesesExpr) {
        // Parentheses are transparent: the type is that of the inner pipeline.
        return getType(((GoTemplateParenthesesExpr)element).getPipeline());
      }
      if (element instanceof GoTemplateFieldChainExpr) {
        return getFieldChainExprType(element);
      }
      if (element instanceof GoTemplateVariableExpr) {
        return getVariableExprType(element);
      }
      if (element instanceof GoTemplateLiteralExpr) {
        // Among literals, only a bare `.` has a type. Any other literal yields null.
        return ".".equals(element.getText()) ? getDotType(element) : null;
      }
      if (element instanceof GoTemplatePipeline) {
        return getPipelineType((GoTemplatePipeline)element);
      }
      return null;
    }

    @Nullable
    private GoType getFieldChainExprType(@NotNull PsiElement element) {
      PsiElement qualifier = ((GoTemplateFieldChainExpr)element).getQualifier();
      GoType qualifierType = qualifier != null ? getType(qualifier) : getDotType(element);
      if (qualifierType == null) return null;
      // Keys of a map are not resolved as members, so `.M.anyKey` on a map gives the map's value
      // type directly.
      if (qualifierType instanceof GoMapType) return ((GoMapType)qualifierType).getValueType();
      PsiElement identifier = ((GoTemplateFieldChainExpr)element).getIdentifier();
      List<ResolveResult> resolveResults = new ArrayList<>();
      // Only the first result matters, so the results list is filled by a plain resolve processor
      // and its first entry is taken.
      GoScopeProcessor processor = createResolveProcessor(resolveResults, createResolvable(identifier), false);
      processGoType(qualifierType, processor, GoPsiImplUtil.createContextOnElement(element));
      ResolveResult result = ContainerUtil.getFirstItem(resolveResults);
      PsiElement resolve = result != null ? result.getElement() : null;
      if (resolve instanceof GoMethodDeclaration) {
        GoType type = ((GoMethodDeclaration)resolve).getResultType();
        // For a method returning several values only the first counts, so a result list of `(T,
        // error)` yields T.
        if (type instanceof GoTypeList) {
          List<GoType> list = ((GoTypeList)type).getTypeList();
          return ContainerUtil.getFirstItem(list);
        }
        return type;
      }
      else if (resolve instanceof GoTypeOwner) {
        // Fields and other typed declarations give their declared type.
        return ((GoTypeOwner)resolve).getGoType(null);
      }
      return null;
    }

    @Nullable
    private GoType getVariableExprType(@NotNull PsiElement element) {
      PsiReference reference = element.getReference();
      PsiElement resolve = reference != null ? reference.resolve() : null;
      // A template variable takes the type of the pipeline in its declaration.
      if (resolve instanceof GoTemplateVarDefinition) {
        GoTemplateVarDeclaration declaration = PsiTreeUtil.getParentOfType(resolve, GoTemplateVarDeclaration.class);
        GoTemplatePipeline pipeline = declaration != null ? declaration.getPipeline() : null;
        GoType pipelineType = getType(pipeline);
        if (pipelineType != null && declaration instanceof GoTemplateRangeVarDeclaration) {
          List<GoTemplateVarDefinition> definitions = ((GoTemplateRangeVarDeclaration)declaration).getVarDefinitionList();
          int definitionsCount = definitions.size();
          int position = definitions.indexOf(resolve);
          // In a one-variable range such as `$v := range` the variable is the value. With two,
          // `$k, $v := range`, the first is the key and the second the value. For example, ranging
          // over map[string]int gives `$k` string and `$v` int, and any other shape gives null.
          if ((definitionsCount == 1 && position == 0) || (definitionsCount == 2 && position == 1)) {
            return getRangeValueType(pipelineType);
          }
          else if (definitionsCount == 2 && position == 0) {
            return getRangeKeyType(pipelineType);
          }
          return null;
        }
        return pipelineType;
      }
      // `$` has no definition of its own; it is typed as the root dot, ignoring with, block and
      // range redefinitions by passing false.
      return "$".equals(element.getText())  // root is pseudo variable
             ? getDotType(element, false) : null;
    }

    @Nullable
    private GoType getPipelineType(@NotNull GoTemplatePipeline element) {
      // A pipeline is typed by its first expression only; later expressions are ignored.
      List<GoTemplateExpression> expressions = element.getExpressionList();
      GoTemplateExpression expression = ContainerUtil.getFirstItem(expressions);
      return getType(expression);
    }

    @Nullable
    private GoType getDotType(@NotNull PsiElement element) {
      return getDotType(element, true);
    }

    @Nullable
    private GoType getDotType(@NotNull PsiElement element, boolean respectDotUpdates) {
      PsiElement parent = element.getParent();
      GoTemplateDotTypeHint hint = null;
      // Walks up from the parent and stops at the first ancestor with a dot type hint or at the
      // file. Each ancestor is checked for a hint before checking whether it redefines the dot.
      while (parent != null) {
        hint = GoTemplateUtil.getDotTypeHint(parent);
        if (hint != null || parent instanceof GoTemplateFile) {
          break;
        }
        // An enclosing with, block or range statement redefines the dot for its body, so the dot
        // type comes from that statement's pipeline instead of the hint.
        if (respectDotUpdates && changesDotValue(parent, element)) {
          return getChangedDotType(parent);
        }
        parent = parent.getParent();
      }
      // Null when the walk reached the file or ran out of parents without finding a hint.
      return hint != null
             ? GoTemplateUtil.getTypeFromHint(element.getProject(), hint)
             : null;
    }

    @Nullable
    private GoType getChangedDotType(@NotNull PsiElement element) {
      GoTemplatePipeline pipeline = getRedefinedDot(element);
      GoType type = getType(pipeline);
      // Inside a range the dot is each element, so ranging over a slice of Item makes the dot an
      // Item.
      if (element instanceof GoTemplateRangeStatement) {
        return getRangeValueType(type);
      }
      return type;
    }

    @Nullable
    private static GoType getRangeKeyType(@Nullable GoType type) {
      // Only maps have a key type here; ranging over slices, arrays or channels gives no key type.
      return ObjectUtils.doIfCast(type, GoMapType.class, GoMapType::getKeyType);
    }

    @Nullable
    private static GoType getRangeValueType(@Nullable GoType type) {
      // Arrays, slices and channels give their element type, maps give their value type, and
      // anything else gives null.
      if (type instanceof GoArrayOrSliceType) {
        return ((GoArrayOrSliceType)type).getType();
      }
      else if (type instanceof GoChannelType) {
        return ((GoChannelType)type).getType();
      }
      else if (type instanceof GoMapType) {
        return ((GoMapType)type).getValueType();
      }
      return null;
    }

    private static boolean changesDotValue(@NotNull PsiElement parent, @NotNull PsiElement element) {
      GoTemplatePipeline pipeline = getRedefinedDot(parent);
      // An element inside the statement's own pipeline still sees the outer dot: in `{{with
      // .User}}` the `.User` is evaluated against the enclosing dot, and only the body sees the
      // new one.
      return pipeline != null && !PsiTreeUtil.isAncestor(pipeline, element, false);
    }

    @Nullable
    private static GoTemplatePipeline getRedefinedDot(@NotNull PsiElement element) {
      // Only with, block and range statements redefine the dot; any other element yields null.
      if (element instanceof GoTemplateWithStatement) {
        return ((GoTemplateWithStatement)element).getPipeline();
      }
      else if (element instanceof GoTemplateBlockStatement) {
        return ((GoTemplateBlockStatement)element).getPipeline();
      }
      else if (element instanceof GoTemplateRangeStatement) {
        return ((GoTemplateRangeStatement)element).getPipeline();
      }
      return null;
    }

    @Override
    public Object @NotNull [] getVariants() {
      // Completion variants are every element the Go type processing reports, collected without
      // filtering.
      List<PsiElement> result = new ArrayList<>();
      processResolveVariants(new GoScopeProcessor() {
        @Override
        public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
          result.add(element);
          return true;
        }
      });
      return result.toArray(PsiElement.EMPTY_ARRAY);
    }
  }
}

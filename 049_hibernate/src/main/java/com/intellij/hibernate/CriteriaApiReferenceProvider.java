/*
 * Attaches attribute references to the property-name arguments of Hibernate Criteria API calls, so
 * those strings resolve to and complete with persistent attributes. getReferencesByElement wraps
 * each matched argument in a CriteriaAttributeReferenceSet, whose references ask that set for a
 * class list and an alias map. The set fills both lazily through ResolveHelper. The helper walks
 * outward from the argument through enclosing calls, takes the root class from a class literal or
 * from a createCriteria path, and records createAlias pairs as alias-to-attribute entries. The
 * first class found scopes the model browser and the attributes offered where no context precedes
 * a segment, while aliases match their attribute names and are offered as completion variants.
 */
package com.intellij.hibernate;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.model.annotations.mapping.AttributeReferenceSet;
import com.intellij.jpa.model.annotations.mapping.JamAttributeConverter;
import com.intellij.jpa.model.annotations.mapping.JpaAttributeReference;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.util.QueryParameterResolveHelper;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiExpressionPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.psiExpression;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

public class CriteriaApiReferenceProvider extends PsiReferenceProvider {
  /**
   * One helper instance is handed to every reference set this provider creates.
   */
  private final ResolveHelper myHelper = new ResolveHelper();
  /**
   * Matches the first argument of the listed Restrictions factory methods, such as the property
   * name in Restrictions.eq("name", value).
   */
  private static final PsiExpressionPattern.Capture<PsiExpression> RESTRICTION_PATTERN = psiExpression().methodCallParameter(0, psiMethod().withName(StandardPatterns.string().oneOf("eq", "ne", "like", "ilike",
                                                                                                                                                                                                  "gt", "lt", "le", "ge", "between", "in",
                                                                                                                                                                                                  "isNull", "eqProperty", "neProperty",
                                                                                                                                                                                                  "ltProperty", "leProperty", "gtProperty",
                                                                                                                                                                                                  "geProperty", "isNotNull", "isEmpty",
                                                                                                                                                                                                  "isNotEmpty", "sizeEq", "sizeNe", "sizeGt",
                                                                                                                                                                                                  "sizeLt", "sizeGe", "sizeLe")).definedInClass("org.hibernate.criterion.Restrictions"));
  /**
   * The property-comparison methods take a second property name, so their argument at index 1 is
   * matched as well; in eqProperty("a", "b") both strings get references.
   */
  private static final PsiExpressionPattern.Capture<PsiExpression> RESTRICTION_PATTERN_2 = psiExpression().methodCallParameter(1, psiMethod().withName(StandardPatterns.string().oneOf("eqProperty", "neProperty",
                                                                                                                                                                                   "ltProperty", "leProperty", "gtProperty", "geProperty")).definedInClass("org.hibernate.criterion.Restrictions"));
  /**
   * First argument of the Projections methods that name a property, for example sum("price").
   */
  private static final PsiExpressionPattern.Capture<PsiExpression> PROJECTION_PATTERN = psiExpression().methodCallParameter(0, psiMethod().withName(StandardPatterns.string().oneOf("count",
                                                                                                                                                                                      "countDistinct",
                                                                                                                                                                                      "max",
                                                                                                                                                                                      "min",
                                                                                                                                                                                      "avg",
                                                                                                                                                                                      "sum",
                                                                                                                                                                                      "groupProperty",
                                                                                                                                                                                      "property")).definedInClass("org.hibernate.criterion.Projections"));
  /**
   * Property name passed to Order.asc or Order.desc.
   */
  private static final PsiExpressionPattern.Capture<PsiExpression> ORDER_PATTERN = psiExpression().methodCallParameter(0, psiMethod().withName(StandardPatterns.string().oneOf("asc", "desc")).definedInClass("org.hibernate.criterion.Order"));
  /**
   * First argument of the listed Property methods, for example Property.forName("name").
   */
  private static final PsiExpressionPattern.Capture<PsiExpression> PROPERTY_PATTERN = psiExpression().methodCallParameter(0, psiMethod().withName(StandardPatterns.string().oneOf("gtProperty",
                                                                                                                                                                               "neProperty",
                                                                                                                                                                               "eqProperty",
                                                                                                                                                                               "geProperty",
                                                                                                                                                                               "leProperty",
                                                                                                                                                                               "ltProperty",
                                                                                                                                                                               "forName")).definedInClass("org.hibernate.criterion.Property"));
  /**
   * Path argument of Criteria.createAlias or createCriteria; a createCriteria path is also what
   * ResolveHelper reads to find the class of a nested criteria.
   */
  private static final PsiExpressionPattern.Capture<PsiExpression> CRITERIA_PATTERN = psiExpression().methodCallParameter(0, psiMethod().withName(
    StandardPatterns.string().oneOf("createAlias", "createCriteria")).definedInClass("org.hibernate.Criteria"));
  /**
   * Union of every argument position above.
   */
  public static final ElementPattern ALL_PATTERNS = StandardPatterns.or(RESTRICTION_PATTERN, RESTRICTION_PATTERN_2,
                                                                        PROJECTION_PATTERN, ORDER_PATTERN, PROPERTY_PATTERN, CRITERIA_PATTERN);

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // A fresh reference set is built on each call; its class list and aliases are computed only
    // when one of its references first asks for them.
    return new CriteriaAttributeReferenceSet(element, myHelper).getPsiReferences();
  }

  public boolean acceptsTarget(@NotNull PsiElement target) {
    // Accepts a target only when its model object is a PersistentAttribute.
    return JamCommonUtil.getModelObject(target) instanceof PersistentAttribute;
  }

  /**
   * Finds the classes a criteria argument refers to, collecting them into the class list and
   * filling the String map with alias-to-attribute entries.
   */
  public static class ResolveHelper extends QueryParameterResolveHelper<PsiClass, Map<String, String>> {
    @Override
    protected boolean addParamMapsByQueryElement(@NotNull PsiElement expression, List<PsiClass> params, Map<String, String> paramNameMaps) {
      // A class literal such as Order.class yields the class of its operand; true is returned even
      // when the operand does not resolve, so the element counts as handled with nothing added.
      if (expression instanceof PsiClassObjectAccessExpression) {
        PsiClassObjectAccessExpression classExpression = (PsiClassObjectAccessExpression)expression;
        PsiType type = classExpression.getOperand().getType();
        PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
        ContainerUtil.addIfNotNull(params, psiClass);
        return true;
      }
      if (expression instanceof PsiLiteralExpression) {
        PsiMethodCallExpression methodCall = PsiTreeUtil.getParentOfType(expression, PsiMethodCallExpression.class);
        // A string literal counts only when its nearest enclosing call is named createCriteria;
        // its own criteria reference is resolved, and the value type from the attribute's type
        // info becomes the class, e.g. createCriteria("address") adds the class of the address
        // attribute's value type.
        if (methodCall != null && "createCriteria".equals(methodCall.getMethodExpression().getReferenceName())) {
          CriteriaAttributeReference reference = JpaUtil
            .findReferenceOfType(expression.getReferences(), CriteriaAttributeReference.class);
          PersistentAttribute attribute = reference == null ? null : reference.resolveAttribute();
          PsiType attrType = attribute == null ? null : attribute.getPsiType();
          JavaTypeInfo typeInfo = attribute == null ? null : PersistenceCommonUtil.getTypeInfo(attrType);
          PsiType type = typeInfo == null ? null : typeInfo.getValueType();
          PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
          ContainerUtil.addIfNotNull(params, psiClass);
          return true;
        }
      }
      // Any other element is not a query element for this helper.
      return false;
    }

    /**
     * Starts at the nearest call around the parameter and moves outward, returning true at the
     * first call that processPossibleQueryElement reports as handled. Climbing continues only
     * while the current call is itself an argument of another call; any other parent, such as a
     * statement or a chain qualifier, ends the walk with false.
     */
    public boolean processPossibleQueryElementsByParameter(PsiElement parameter, List<PsiClass> params, Map<String, String> paramNameMaps) {
      PsiMethodCallExpression expression = PsiTreeUtil.getParentOfType(parameter, PsiMethodCallExpression.class);
      PsiElement prev = parameter;
      while (expression != null) {
        if (processPossibleQueryElement(expression, params, initialVisitedElements(prev), paramNameMaps)) return true;
        prev = expression;
        if (expression.getParent() instanceof PsiExpressionList) {
          prev = expression;
          expression = PsiTreeUtil.getParentOfType(expression, PsiMethodCallExpression.class);
        } else {
          expression = null;
        }
      }
      return false;
    }

    /**
     * Decides for each call in a chain whether to look past it: createCriteria returns false and
     * every other call returns true. A createAlias with exactly two constant string arguments
     * records alias to attribute, e.g. createAlias("address", "a") stores "a" -> "address"; a
     * repeated alias overwrites the earlier entry, and other argument shapes add nothing.
     */
    protected boolean skipChainedMethodCall(PsiMethodCallExpression methodCallExpression, Map<String, String> nameMap) {
      final String refName = methodCallExpression.getMethodExpression().getReferenceName();
      if ("createCriteria".equals(refName)) return false;
      if ("createAlias".equals(refName)) {
        final PsiExpression[] args = methodCallExpression.getArgumentList().getExpressions();
        if (args.length == 2) {
          final Object attrValue = JamCommonUtil.computeMemberValue(args[0]);
          final Object aliasValue = JamCommonUtil.computeMemberValue(args[1]);
          if (attrValue instanceof String && aliasValue instanceof String) {
            nameMap.put((String)aliasValue, (String)attrValue);
          }
        }
      }
      return true;
    }

    /**
     * For a variable holding a criteria, each use in its own file that qualifies a call, like
     * crit.createAlias(...), has the rest of its chain walked, and every call on the way is passed
     * to skipChainedMethodCall so its aliases land in the map. The class list is left untouched
     * here.
     */
    protected void visitOurVariable(PsiVariable variable, List<PsiClass> params, Map<String, String> paramNameMaps) {
      ReferencesSearch.search(variable, new LocalSearchScope(new PsiElement[]{variable.getContainingFile()}, null, true)).forEach(
        reference -> {
          PsiElement element = reference.getElement();
          PsiElement parent = element.getParent();
          // Only uses that are the qualifier of a call's method expression count, such as crit in
          // crit.add(...); a use as an argument is ignored.
          if (parent != null && parent.getParent() instanceof PsiMethodCallExpression) {
            PsiMethodCallExpression expr = (PsiMethodCallExpression)parent.getParent();
            if (expr.getMethodExpression() == parent) {
              PsiElement cur = parent.getParent();
              // The walk climbs through alternating call and reference-expression nodes of a
              // fluent chain, whatever skipChainedMethodCall returns, and stops at the first other
              // parent, such as an expression statement.
              while (cur instanceof PsiMethodCallExpression || cur instanceof PsiReferenceExpression) {
                if (cur instanceof PsiMethodCallExpression) {
                  skipChainedMethodCall((PsiMethodCallExpression)cur, paramNameMaps);
                }
                cur = cur.getParent();
              }
              // Returning true lets the search go on to the next reference.
              return true;
            }
          }
          return true;
        });
    }

  }

  /**
   * Reference set for one criteria argument; its lazily computed class list and alias map are
   * shared by the references of all its path segments.
   */
  private class CriteriaAttributeReferenceSet extends AttributeReferenceSet {
    private ArrayList<PsiClass> myClassList;
    private final ResolveHelper myHelper;
    private Map<String, String> myAliasMap;

    CriteriaAttributeReferenceSet(PsiElement element, ResolveHelper helper) {
      // The converter overrides traverseCollection to return true.
      super(new JamAttributeConverter() {
        protected boolean traverseCollection() {
          return true;
        }
      }, element);
      myHelper = helper;
    }

    /**
     * Computes the class list and the alias map together on the first call and caches them; the
     * lock makes concurrent callers compute once. getOriginalOrSelf maps a completion copy back to
     * the real element, so the upward walk and reference searches run on the actual file.
     */
    synchronized ArrayList<PsiClass> getClassList() {
      if (myClassList == null) {
        myClassList = new ArrayList<>(0);
        myAliasMap = new THashMap<>(0);
        myHelper.processPossibleQueryElementsByParameter(CompletionUtil.getOriginalOrSelf(getElement()), myClassList, myAliasMap);
      }
      return myClassList;
    }

    @NotNull
    protected JpaAttributeReference createReference(final TextRange subRange,
                                                    final int index) {
      return new CriteriaAttributeReference(this, index, subRange);
    }

    @NotNull
    synchronized Map<String, String> getAliasMap() {
      // The alias map is filled only by getClassList, so before that first call this returns an
      // empty map rather than null.
      if (myAliasMap == null) return Collections.emptyMap();
      return myAliasMap;
    }
  }

  /**
   * Reference for one segment of a criteria property path, scoped by the class list and aliases of
   * its set.
   */
  public class CriteriaAttributeReference extends JpaAttributeReference {
    public CriteriaAttributeReference(final CriteriaAttributeReferenceSet attributeReferenceSet, final int index, TextRange range) {
      super(attributeReferenceSet, index, range);
    }

    /**
     * With no class found the reference resolves to its own string, so it is not reported as
     * unresolved; otherwise it resolves to the attribute's identifying element, or null when no
     * attribute matches.
     */
    public PsiElement resolve() {
      PersistentAttribute attribute = resolveAttribute();
      if (getReferenceSet().getClassList().isEmpty()) {
        return getElement();
      }
      return attribute == null ? null : attribute.getIdentifyingPsiElement();
    }

    public CriteriaAttributeReferenceSet getReferenceSet() {
      return (CriteriaAttributeReferenceSet)super.getReferenceSet();
    }

    /**
     * The first class found decides which persistence units are browsed; with no class the default
     * browser is used.
     */
    protected PersistenceModelBrowser createBrowser() {
      ArrayList<PsiClass> classList = getReferenceSet().getClassList();
      if (classList.isEmpty()) return super.createBrowser();
      return PersistenceCommonUtil.createSameUnitsModelBrowser(classList.get(0));
    }

    /**
     * When a segment has no preceding context, only the attributes of the first class are
     * processed, and nothing at all when the list is empty.
     */
    protected void processEmptyContext(PersistenceModelBrowser browser, AttrProcessor processor, boolean forResolve) {
      ArrayList<PsiClass> classList = getReferenceSet().getClassList();
      if (classList.isEmpty()) return;
      processClassAttributes(classList.get(0), browser, processor);
    }

    /**
     * A name also matches through the alias map: if attributeName is the alias "a" mapped to
     * "address", it equals a contextAttrName of "address". A name that is no alias makes get
     * return null for the second check.
     */
    protected boolean areAttributeNamesEqual(String contextAttrName, String attributeName) {
      return super.areAttributeNamesEqual(contextAttrName, attributeName) ||
             super.areAttributeNamesEqual(contextAttrName, getReferenceSet().getAliasMap().get(attributeName));
    }

    /**
     * Aliases are offered, in bold, only for the first segment of the path.
     */
    protected void addCustomVariants(List<LookupElement> myVariants) {
      final int index = getIndex();
      if (index == 0) {
        for (String alias : getReferenceSet().getAliasMap().keySet()) {
          myVariants.add(LookupElementBuilder.create(alias).bold());
        }
      }
    }
  }
}

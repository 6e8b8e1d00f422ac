/*
 * Helpers that find Thymeleaf attributes and the expressions injected into their values in
 * XML/HTML templates, plus project-level checks for the Thymeleaf library and its namespaces. From
 * an element inside an injected expression, getContextAttribute finds the host XML attribute.
 * processParentTagExpressions then walks up through the enclosing tags, looks up each requested
 * attribute by namespace or by its data-<prefix>-<name> form, and passes the parsed
 * ThymesElExpression to a processor. The public find* wrappers either stop at the first hit or
 * collect every hit. getInitVariables scans Java calls of a method to build named, typed variables
 * and caches the result per method.
 */
package com.intellij.thymeleaf.lang.support.utils;

import com.intellij.codeInspection.dataFlow.StringExpressionHelper;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlProlog;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.lang.ThymeleafExpressionsFileType;
import com.intellij.thymeleaf.lang.injectors.ThymeleafExpressionsInjector;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafRenameableImplicitVariable;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.references.ThymeleafFakeRenameableReferenceProvider;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless static helpers; the only cached data is held by CachedValuesManager, keyed on the
 * project or on the searched method.
 */
public class ThymeleafCommonUtil {

  /**
   * Cached per project. In dumb mode indexes can't be queried, so it answers false and recomputes
   * once the dumb-mode tracker changes. Otherwise it searches only library scope for the IDialect
   * interface and keeps that answer until project roots change.
   */
  public static boolean hasThymeleafLibrary(Project project) {
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      final DumbService dumbService = DumbService.getInstance(project);
      if (dumbService.isDumb()) return CachedValueProvider.Result.create(false, dumbService.getModificationTracker());
      final boolean foundMarkerClass = JavaPsiFacade.getInstance(project).findClass("org.thymeleaf.dialect.IDialect", ProjectScope.getLibrariesScope(project)) != null;
      return CachedValueProvider.Result.createSingleDependency(foundMarkerClass, ProjectRootManager.getInstance(project));
    });
  }

  /**
   * Collecting into a set means a URI shared by several dialects appears once. The array order
   * comes from the HashSet, so callers can't rely on it.
   */
  @NotNull
  public static String[] getThymeleafNamespaces(@NotNull Project project) {
    final Set<String> uris = new HashSet<>();
    for (ThymeleafDialect dialect : ThymeleafDialects.getDialects(project)) {
      ContainerUtil.addAll(uris, dialect.getNamespaces());     
    }
    return ArrayUtilRt.toStringArray(uris);
  }
  
  @Nullable
  public static ThymesElExpression findObjectExpression(@NotNull PsiElement expression) {
    return findParentTagExpression(expression, "object");
  }

  /**
   * Yields every enclosing "each" expression, nearest tag first. The collection is empty when the
   * element is not inside an injected attribute.
   */
  @NotNull
  public static Collection<ThymesElExpression> findEachExpressions(@NotNull PsiElement expression) {
    return findAllParentTagExpressions(expression, "each");
  }

  @Nullable
  public static ThymesElExpression findFragmentExpression(@NotNull PsiElement expression) {
    return findParentTagExpression(expression, "fragment");
  }

  /**
   * Inside one tag, the names are tried in the order given. The nearest tag carrying any of them
   * wins.
   */
  @Nullable
  public static ThymesElExpression findFirstParentTagsExpression(@NotNull PsiElement expression, @NotNull String... attrNames) {
    final CommonProcessors.FindFirstProcessor<ThymesElExpression> findFirst = new CommonProcessors.FindFirstProcessor<>();
    processParentTagExpressions(expression, Arrays.asList(attrNames), findFirst);
    return findFirst.getFoundValue();
  }

  @NotNull
  public static Collection<ThymesElExpression> findWithExpressions(@NotNull PsiElement expression) {
    return findAllParentTagExpressions(expression, "with");
  }

  @Nullable
  public static ThymesElExpression findParentTagExpression(@NotNull PsiElement expression, @NotNull String attrName) {
    final CommonProcessors.FindFirstProcessor<ThymesElExpression> findFirst = new CommonProcessors.FindFirstProcessor<>();
    processParentTagExpressions(expression, Collections.singleton(attrName), findFirst);
    return findFirst.getFoundValue();
  }

  /**
   * Despite the variable name, CollectProcessor never stops the walk, so every matching ancestor
   * expression is returned.
   */
  @NotNull
  private static Collection<ThymesElExpression> findAllParentTagExpressions(@NotNull PsiElement expression, @NotNull String attrName) {
    final CommonProcessors.CollectProcessor<ThymesElExpression> findFirst = new CommonProcessors.CollectProcessor<>();
    processParentTagExpressions(expression, Collections.singleton(attrName), findFirst);
    return findFirst.getResults();
  }
  
  /**
   * Returns false only when the processor asked to stop. An element outside any injected attribute
   * yields nothing and returns true.
   */
  private static boolean processParentTagExpressions(@NotNull PsiElement expression, @NotNull Collection<String> attrNames, @NotNull Processor<? super ThymesElExpression> processor) {
    final XmlAttribute contextAttribute = getContextAttribute(expression);
    if (contextAttribute != null) {
      final XmlTag xmlTag = PsiTreeUtil.getParentOfType(contextAttribute, XmlTag.class);
      if (xmlTag != null) {
        // If the expression itself sits in one of the requested attributes, the search starts at
        // the parent tag so the expression can't find itself. For example, an expression in
        // th:each on a tr looks for outer th:each from the tr's parent, while one in th:text on
        // that tr also sees the tr's own th:each.
        XmlTag parentTag = attrNames.contains(getLocalName(contextAttribute))
                           ? xmlTag.getParentTag()
                           : xmlTag;

        while (parentTag != null) {
          for (String attrName : attrNames) {
            final XmlAttribute attribute = getAttribute(attrName, parentTag);
            if (attribute != null) {
              final ThymesElExpression thymesElExpression = getAttributeExpression(attribute, ThymesElExpression.class);
              if (thymesElExpression != null) {
                // A processor returning false ends the whole upward walk at once, so a find-first
                // processor stops at the nearest match.
                if (!processor.process(thymesElExpression)) return false;
              }
            }
          }

          parentTag = parentTag.getParentTag();
        }
      }
    }
    
    return true;
  }

  /**
   * An injected expression file's context is the host element inside the attribute value, and the
   * nearest enclosing XmlAttribute is returned. A file with no context gives null.
   */
  @Nullable
  public static XmlAttribute getContextAttribute(@NotNull PsiElement expression) {
    final PsiFile containingFile = expression.getContainingFile();
    if (containingFile != null) {
      final PsiElement context = containingFile.getContext();
      if (context != null) {
        return PsiTreeUtil.getParentOfType(context, XmlAttribute.class);
      }
    }
    
    return null;
  }

  /**
   * Uses the name the injector derives for an HTML5-style attribute when it returns one, otherwise
   * the attribute's local name. The result is compared with the requested attribute names.
   */
  private static String getLocalName(@NotNull XmlAttribute contextAttribute) {
    final String attrNameHtml5 = ThymeleafExpressionsInjector.getThymeleafAttrNameHtml5(contextAttribute);     
    return attrNameHtml5 != null ? attrNameHtml5 : contextAttribute.getLocalName();
  }

  /**
   * The namespaced attribute is tried first. Otherwise, with a resolved prefix "th" and name
   * "object", the tag is searched for a plain attribute named data-th-object. With no resolvable
   * prefix the result is null.
   */
  @Nullable
  public static XmlAttribute getAttribute(@NotNull String attrName, @NotNull XmlTag xmlTag) {
    XmlAttribute attribute = findThymeleafAttribute(xmlTag, attrName);
    if (attribute != null) return attribute;
    
    // HTML5 form of the attribute: data-<prefix>-<name>
    final String prefixByNamespace = getPrefixByThymeleafNamespace(xmlTag);
    if (prefixByNamespace != null) {
      return xmlTag.getAttribute("data-" + prefixByNamespace + "-" + attrName);
    }
    
    return null;
  }

  /**
   * Visits every file injected into the attribute value and considers only expression-language
   * files. For each, only the direct children of the injected file are checked. The callback can't
   * stop the enumeration, so if several injected files contain a match, the last one visited is
   * kept. Returns null when the attribute has no value element or nothing matches.
   */
  @Nullable
  public static <T> T getAttributeExpression(@NotNull XmlAttribute attribute, Class<T> expressionOfType) {
    final Ref<T> ref = Ref.create();
    final InjectedLanguageManager manager = InjectedLanguageManager.getInstance(attribute.getProject());

    final XmlAttributeValue valueElement = attribute.getValueElement();
    if (valueElement != null) {
      manager.enumerate(valueElement, (injectedPsi, places) -> {
        if (injectedPsi.getFileType() instanceof ThymeleafExpressionsFileType) {
          for (PsiElement child : injectedPsi.getChildren()) {
            if (expressionOfType.isInstance(child)) {
              //noinspection unchecked
              ref.set((T)child);
              return;
            }
          }
        }
      });
    }
    
    return ref.get();
  }
  
  /**
   * Finds references to the method anywhere in the project and its libraries. For each, the
   * nearest enclosing call with exactly two arguments is used: the first argument is evaluated to
   * a string as the variable name, and the second argument's type becomes the variable type. For
   * example, a call m("user", account) maps "user" to the type of account.
   */
  public static Map<String, ThymeleafVariable> getInitVariables(@NotNull PsiMethod psiMethod) {
    return CachedValuesManager.getCachedValue(psiMethod, () -> {
      final Map<String, ThymeleafVariable> set = ContainerUtil.newConcurrentMap();

      MethodReferencesSearch.search(psiMethod, GlobalSearchScope.allScope(psiMethod.getProject()), true).forEach(psiReference -> {
        final PsiMethodCallExpression methodCallExpression = PsiTreeUtil.getParentOfType(psiReference.getElement(), PsiMethodCallExpression.class);
        if (methodCallExpression != null) {
          final PsiExpression[] expressions = methodCallExpression.getArgumentList().getExpressions();
          if (expressions.length == 2) {
            final Pair<PsiElement, String> evaluatedExpression = StringExpressionHelper.evaluateExpression(expressions[0]);
            if (evaluatedExpression != null) {

              final PsiElement psiExpression = evaluatedExpression.getFirst();
              final String name = evaluatedExpression.getSecond();
              final PsiType type = expressions[1].getType();
              if (name != null && type != null) {
                // When the name comes straight from a literal, a renameable fake element is
                // attached so renaming the variable can reach that literal. Any other evaluated
                // source element is kept as is.
                if (psiExpression instanceof PsiLiteral) {
                  final RenameableFakePsiElement renamebaleElement = ThymeleafFakeRenameableReferenceProvider.getOrCreateRenamebaleFakeElement((PsiLiteral)psiExpression);
                  // Keyed by name, so a later call with the same name replaces an earlier entry. A
                  // concurrent map is used because the search may run its callback from several
                  // threads.
                  set.put(name, new ThymeleafRenameableImplicitVariable(name, type, renamebaleElement));
                }
                else {
                  set.put(name, new ThymeleafVariable(name, type, psiExpression));
                }
              }
            }
          }
        }

        // Returning true keeps the search going over every reference.
        return true;
      });
      
      // Dropped whenever code outside method bodies changes anywhere in the project.
      return CachedValueProvider.Result.create(set, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
  }

  /**
   * Returns the prefix of the first dialect namespace the tag can resolve. Because the namespace
   * array order is not fixed, which of several declared prefixes wins is not fixed either. Falls
   * back to the document prolog.
   */
  @Nullable
  public static String getPrefixByThymeleafNamespace(@NotNull XmlTag tag) {
    for (String uri : getThymeleafNamespaces(tag.getProject())) {
      final String prefixByNamespace = tag.getPrefixByNamespace(uri);
      if (prefixByNamespace != null) {
        return prefixByNamespace;
      }
    }

    return getDefaultPrefixIfThymeleafPrologDefined(tag);
  }

  @Nullable
  private static String getDefaultPrefixIfThymeleafPrologDefined(XmlTag tag) {
    final PsiFile file = tag.getContainingFile();
    if (file instanceof XmlFile) {
      final XmlDocument document = ((XmlFile) file).getDocument();
      if (document != null) {
        final XmlProlog prolog = document.getProlog();
        // A prolog, such as a DOCTYPE, whose text names the Thymeleaf site counts as declaring the
        // default "th" prefix even without an xmlns declaration.
        if (prolog != null && prolog.getText().contains("www.thymeleaf.org")) {
          return "th";
        }
      }
    }
    
    return null;
  }

  /**
   * Unlike the one-argument form, this checks only the given URIs, in order, and has no prolog
   * fallback.
   */
  @Nullable
  public static String getPrefixByThymeleafNamespace(@NotNull XmlTag tag, @NotNull String... uris) {
    for (String uri : uris) {
      final String prefixByNamespace = tag.getPrefixByNamespace(uri);
      if (prefixByNamespace != null) {
        return prefixByNamespace;
      }
    }

    return null;
  }

  /**
   * Resolves the prefix to a namespace in the scope of the context tag, then checks that
   * namespace.
   */
  public static boolean isThymeleafPrefix(XmlTag context, String prefixByQualifiedName) {
    return isThymeleafNamespace(context.getNamespaceByPrefix(prefixByQualifiedName), context.getProject());
  }

  public static boolean isThymeleafNamespace(@NotNull String ns, @Nullable Project project) {
    // With no project, or during dumb mode, dialect lookup is skipped, so only the implicit
    // namespaces can match.
    if (project != null && !DumbService.isDumb(project)) {
      for (String uri : getThymeleafNamespaces(project)) {
        if (uri.equals(ns)) {
          return true;
        }
      }
    }

    return ThymeleafDialects.getImplicitNamespaces().contains(ns);
  }

  @Nullable
  public static XmlAttribute findThymeleafAttribute(@NotNull XmlTag tag, @NotNull String attrName) {
    return findThymeleafAttribute(tag, attrName, ThymeleafNamespaceConstants.THYMELEAF_URIS);
  }
  
  /**
   * Returns the attribute found under the first URI that has it. With no URIs the result is null.
   */
  @Nullable
  public static XmlAttribute findThymeleafAttribute(@NotNull XmlTag tag, @NotNull String attrName, String ... uris) {
    for (String uri : uris) {
      final XmlAttribute attribute = tag.getAttribute(attrName, uri);
      if (attribute != null) {
        return attribute;
      }
    }

    return null;
  }
}

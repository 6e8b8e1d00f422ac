/*
 * Static helpers for FreeMarker PSI: they parse text snippets into in-memory template files, map
 * resolved Java elements to FtlType values, flatten and merge composite types, and split dotted
 * references into arrays of variable names. Several helpers wrap text in "${...}" and reach the
 * expression by going from the root tag to the interpolation, then to the sibling after the
 * interpolation's first child. Whether a file uses camelCase names is cached on the original file.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.GenericsUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlPsiUtil {

  @NotNull
  public static PsiElement parseFtlExpression(@NonNls String str, Project project) {
    FtlXmlRootTag root = parseFtlFile("${" + str + '}', project);
    PsiElement interpolation = root.getFirstChild();
    PsiElement elStart = interpolation.getFirstChild();
    return ObjectUtils.assertNotNull(elStart.getNextSibling());
  }

  public static FtlXmlRootTag parseFtlFile(@NonNls String str, Project project) {
    // The file name is fixed because only the text and file type matter for parsing.
    FtlFile file = (FtlFile)PsiFileFactory.getInstance(project).createFileFromText("a.ftl", FtlFileType.INSTANCE, str);
    return file.getRootTag();
  }

  /**
   * Checked in order: FtlVariable keeps its own type, methods become FtlMethodType, and Java
   * variables and bean properties get their types substituted and wildcard-free before wrapping;
   * any other element gives null.
   */
  public static FtlType getFtlTypeByPsiElement(PsiElement resolved, PsiSubstitutor substitutor) {
    if (resolved instanceof FtlVariable) {
      return ((FtlVariable)resolved).getType();
    }
    if (resolved instanceof PsiMethod) {
      return new FtlMethodType((PsiMethod) resolved, substitutor);
    }
    if (resolved instanceof PsiVariable) {
      return FtlPsiType.wrap(GenericsUtil.eliminateWildcards(substitutor.substitute(((PsiVariable)resolved).getType())));
    }
    if (resolved instanceof BeanProperty) {
      return FtlPsiType.wrap(GenericsUtil.eliminateWildcards(substitutor.substitute(((BeanProperty)resolved).getPropertyType())));
    }
    return null;
  }

  @Nullable
  public static PsiClass resolveClassInType(@Nullable FtlType type) {
    PsiType psiType = extractPsiType(type);
    // Null when the type is not a Java class type or the class does not resolve.
    return psiType instanceof PsiClassType ? ((PsiClassType)psiType).resolve() : null;
  }

  @Nullable
  public static PsiType extractPsiType(@Nullable FtlType t) {
    final FtlPsiType psiType = asInstanceOf(t, FtlPsiType.class);
    return psiType == null ? null : psiType.getPsiType();
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public static <T extends FtlType> T asInstanceOf(@Nullable FtlType type, Class<T> clazz) {
    // Delegates to the type itself, so the type decides what counts as an instance of the class.
    return type == null ? null : type.asInstanceOf(clazz);
  }

  @Nullable
  public static FtlType mergeTypes(@Nullable FtlType type1, @Nullable FtlType type2) {
    Set<FtlType> types = new THashSet<FtlType>();
    addAllTypeComponents(type1, types);
    addAllTypeComponents(type2, types);
    return types.isEmpty() ? null :
           types.size() == 1 ? types.iterator().next() :
           new FtlCompositeType(types.toArray(new FtlType[0]));
  }

  /**
   * Composite components are added one level deep only; null is skipped only for a non-composite
   * type.
   */
  public static void addAllTypeComponents(FtlType type, Collection<? super FtlType> to) {
    if (type instanceof FtlCompositeType) {
      ContainerUtil.addAll(to, ((FtlCompositeType)type).getComponents());
    }
    else ContainerUtil.addIfNotNull(to, type);
  }

  public static <T extends FtlType> List<T> getAllTypeComponents(@Nullable FtlType type, Class<T> clazz) {
    List<FtlType> result = new SmartList<FtlType>();
    addAllTypeComponents(type, result);
    // Keeps only the components that are instances of clazz; a null type gives an empty list.
    return ContainerUtil.findAll(result, clazz);
  }

  public static boolean isNumeric(@Nullable FtlType qualifierType, @NotNull PsiElement context) {
    if (qualifierType == null) return false;
    FtlPsiType psiType = qualifierType.asInstanceOf(FtlPsiType.class);
    if (psiType == null) return false;
    PsiType t = psiType.getPsiType();
    // Covers primitive numeric types and their boxed forms; other types, such as BigDecimal, pass
    // only if they are assignable to java.lang.Number.
    if (PsiType.DOUBLE.isConvertibleFrom(t)) return true;
    PsiElementFactory elFactory = JavaPsiFacade.getElementFactory(context.getProject());
    PsiType numberType = elFactory.createTypeFromText(CommonClassNames.JAVA_LANG_NUMBER, context);
    return numberType.isAssignableFrom(t);
  }

  public static boolean isAssignableToClass(@Nullable FtlType type, @NonNls final String qName) {
    // True if any Java-typed component inherits from qName; other components are ignored, and a
    // null type gives false.
    return getAllTypeComponents(type, FtlPsiType.class).stream().anyMatch(it -> InheritanceUtil.isInheritor(it.getPsiType(), qName));
  }

  @Nullable
  public static String[] splitVarNames(String qualifiedRef, Project project) {
    // Null or empty input gives a one-element array holding the empty string without parsing;
    // otherwise the result may be null.
    return StringUtil.isEmpty(qualifiedRef) ? new String[]{""} : splitVarNames(parseQualifiedReference(qualifiedRef, project));
  }

  @Nullable
  public static FtlQualifiedReference parseQualifiedReference(String qualifiedReference, Project project) {
    PsiElement root = parseFtlFile("${" + qualifiedReference + '}', project);
    PsiElement interpolation = root.getFirstChild();
    if (interpolation == null) return null;
    PsiElement elStart = interpolation.getFirstChild();
    // Null when the snippet yields no interpolation or no first child within it.
    return elStart == null ? null : getReference(elStart.getNextSibling());
  }

  @Nullable
  public static FtlQualifiedReference getReference(PsiElement expression) {
    // Only reference and index expressions provide a reference; anything else gives null.
    return expression instanceof FtlReferenceExpression ? ((FtlReferenceExpression)expression).getReference() :
           expression instanceof FtlIndexExpression ? ((FtlIndexExpression)expression).getQualifiedReference() :
           null;
  }

  @Nullable
  public static String[] splitVarNames(@Nullable FtlQualifiedReference expression) {
    if (expression == null) return null;
    LinkedList<String> result = new LinkedList<String>();
    // Walks from the rightmost name leftward, prepending each name, so "a.b.c" yields
    // ["a","b","c"]; a missing name gives null.
    for (; expression != null; expression = getReference(expression.getReferenceQualifier())) {
      String name = expression.getReferenceName();
      if (name == null) return null;
      result.addFirst(name);
      FtlReferenceQualifier qualifier = expression.getReferenceQualifier();
      // A special hash such as ".vars" ends the chain and is left out, so ".vars.x" yields ["x"].
      if (qualifier == null || isSpecialVarHash(qualifier)) {
        return ArrayUtilRt.toStringArray(result);
      }
    }
    // the qualifier chain ended in something that is not a plain reference
    return null;
  }

  private static boolean isSpecialVarHash(FtlReferenceQualifier qualifier) {
    String text = qualifier.getText();
    return ".vars".equals(text) || ".data_model".equals(text) || ".main".equals(text);
  }

  public static boolean isValidVariableName(String name) {
    // The bare forms "*", "**" and "@@" are accepted as they stand.
    if ("*".equals(name) || "**".equals(name) || "@@".equals(name)) return true;
    // The "@@" prefix is tested before "@"; otherwise "@@x" would reach the "@" branch and test
    // "@x", which fails.
    if (name.startsWith("@@")) {
      return StringUtil.isJavaIdentifier(name.substring(2));
    }
    if (name.startsWith("@")) {
      return StringUtil.isJavaIdentifier(name.substring(1));
    }
    // Also accepts a dot followed by an identifier, such as ".now"; a lone "." fails the length
    // check.
    return StringUtil.isJavaIdentifier(name) || (name.length() > 1 && name.charAt(0) == '.' && StringUtil.isJavaIdentifier(name.substring(1)));
  }

  public static boolean isUsingCamelCase(@NotNull FtlFile _file) {
    // Caches on the original file, so copies of it share the result, and the file is the
    // dependency that triggers recomputation when it changes.
    PsiFile file = _file.getOriginalFile();
    return CachedValuesManager.getCachedValue(file, new CachedValueProvider<Boolean>() {
      // Gives the author-written name that FreeMarker accepts in either camel or snake case:
      // built-in names, dot-prefixed special variables, names of directives with a non-null
      // directive name, and setting names inside ftl or setting directives. Anything else gives
      // null.
      private String getFtlName(PsiElement e) {
        if (e instanceof FtlBuiltIn) {
          return ((FtlBuiltIn)e).getBuiltInName();
        }
        if (e instanceof FtlReferenceExpression) {
          String ref = ((FtlReferenceExpression)e).getReference().getReferenceName();
          return ref != null && ref.startsWith(".") ? ref : null;
        }
        if (e instanceof FtlDirective) {
          PsiElement nameElement = ((FtlDirective)e).getStartTagNameElement();
          return nameElement != null && ((FtlDirective)e).getDirectiveName() != null ? nameElement.getText() : null;
        }
        if (e instanceof FtlNameValuePair && e.getParent() instanceof FtlDirective && Arrays.asList("ftl", "setting")
            .contains(((FtlDirective)e.getParent()).getDirectiveName())) {
          return ((FtlNameValuePair)e).getName();
        }
        return null;
      }

      @Nullable
      @Override
      public Result<Boolean> compute() {
        for (PsiElement element : SyntaxTraverser.psiTraverser(file)) {
          String name = getFtlName(element);
          // Stops at the first such name that contains an uppercase character.
          if (name != null && StringUtil.hasUpperCaseChar(name)) return Result.create(true, file);
        }
        return Result.create(false, file);
      }
    });
  }

  @Nullable
  public static String camelToSnakeCase(@Nullable String name) {
    // Null means there is nothing to convert, either because the input is null or because it has
    // no uppercase character.
    if (name == null || !StringUtil.hasUpperCaseChar(name)) return null;
    int prefix = name.startsWith(".") ? 1 : 0;
    // A leading dot is kept as it is, so ".dataModel" becomes ".data_model" and "outputFormat"
    // becomes "output_format".
    return name.substring(0, prefix) + StringUtil.join(NameUtil.nameToWordsLowerCase(name.substring(prefix)), "_");
  }

  public static boolean hasFtlViewProvider(@NotNull PsiFile file) {
    // Because each dialect's base language is INSTANCE, files in any dialect also count.
    return file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE);
  }

  @Nullable
  public static FtlType getFunExprInputType(@NotNull FtlExpression expr) {
    PsiElement parent = expr.getParent();
    if (parent instanceof FtlArgumentList && parent.getParent() instanceof FtlMethodCallExpression) {
      FtlExpression callExpression = ((FtlMethodCallExpression)parent.getParent()).getMethodExpression();
      if (callExpression instanceof FtlBuiltIn) {
        return FtlListDirective.getComponentType(((FtlBuiltIn)callExpression).getQualifierType());
      }
    }
    return null;
  }
}

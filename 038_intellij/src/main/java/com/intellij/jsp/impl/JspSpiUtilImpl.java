/*
 * Implements the JSP service hooks: it delegates to JspUtil and the project's JspFileIndex, and
 * resolves or lists bean-style property accessors for expression-language references. The two
 * property methods each build an ELElementProcessor that acts only on methods, then hand it to
 * processProperties, which walks the given class's properties through ELResolveUtil. Include-graph
 * queries go to the JspFileIndex of the file's project. Element-type lookup reads a lazily built
 * map from kind to element type.
 */
package com.intellij.jsp.impl;

import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspPropertyResultLookupValue;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspSpiUtilImpl extends JspSpiUtil{

  protected int _escapeCharsInJspContext(JspFile jspFile, int originalOffset, String elementAt) throws IncorrectOperationException{
    return JspUtil.escapeCharsInJspContext(jspFile, originalOffset, elementAt);
  }

  /**
   * Delegates to JspUtil with its boolean flag fixed to true.
   */
  protected void _visitAllIncludedFilesRecursively(final BaseJspFile jspFile, Processor<BaseJspFile> baseJspFileProcessor) {
    JspUtil.visitAllIncludedFilesRecursively(jspFile, baseJspFileProcessor, true);
  }

  @Nullable
  protected PsiElement _resolveMethodPropertyReference(@NotNull PsiReference reference, @Nullable PsiClass resolveClass, boolean forReading) {
    // The canonical text of the reference is the property name, compared against the name derived
    // from each accessor.
    final String name = reference.getCanonicalText();
    // A one-slot array lets the anonymous processor hand the match back, since a captured local
    // cannot be reassigned; the slot stays null when nothing matches.
    final PsiElement[] result = new PsiElement[1];

    ELElementProcessor p = new ELElementProcessor() {
      // Holds the substitutor last passed in through setSubstitutor, so a match can carry it
      // along.
      private PsiSubstitutor mySubstitutor;
      public boolean processNSPrefix(String prefix) {
        return false;
      }

      public boolean processVariable(PsiVariable variable) {
        return false;
      }

      // PropertyUtilBase derives the property name from the accessor, so getFoo gives foo. On a
      // match this stores the method and returns false; otherwise it returns true and the walk
      // goes on.
      public boolean processMethod(PsiMethod method) {
        if (name.equals(PropertyUtilBase.getPropertyName(method))) {
          result[0] = method;
          // Attached as user data on the method itself, so later readers of
          // ELResolveUtil.SUBSTITUTOR see the substitutor that was current when the method
          // matched.
          method.putUserData(ELResolveUtil.SUBSTITUTOR,mySubstitutor);
          return false;
        }
        return true;
      }

      public boolean processProperty(IProperty property) {
        return false;
      }

      public void setSubstitutor(PsiSubstitutor substitutor) {
        mySubstitutor = substitutor;
      }

      @Nullable
      public String getNameHint() {
        return null;
      }
    };

    // With a null resolveClass nothing is visited and the method returns null.
    processProperties(p, resolveClass, forReading);

    return result[0];
  }

  /**
   * No walk happens without a class; forReading is passed on unchanged to ELResolveUtil.
   */
  private static void processProperties(final ELElementProcessor p,final PsiClass resolveClass,final boolean forReading) {
    if (resolveClass != null) ELResolveUtil.iterateClassProperties(resolveClass,p,forReading);
  }

  protected Object[] _getMethodPropertyReferenceVariants(@NotNull PsiReference reference, @Nullable PsiClass resolveClass, final boolean forReading) {
    // Keyed by presentation text so only one variant is kept for each displayed string.
    final Map<String, JspPropertyResultLookupValue> properties = new HashMap<String, JspPropertyResultLookupValue>(1);

    ELElementProcessor p = new ELElementProcessor() {
      public boolean processNSPrefix(String prefix) {
        return false;
      }

      public boolean processVariable(PsiVariable variable) {
        return false;
      }

      public boolean processMethod(PsiMethod method) {
        JspPropertyResultLookupValue myPropertyResultLookupValue = new JspPropertyResultLookupValue(method, forReading);
        // The first method with a given presentation wins, and later ones with the same text are
        // dropped. Returning true keeps the walk going so that every method is seen.
        if (!properties.containsKey(myPropertyResultLookupValue.getPresentation())) {
          properties.put(myPropertyResultLookupValue.getPresentation(), myPropertyResultLookupValue);
        }
        return true;
      }

      public boolean processProperty(IProperty property) {
        return false;
      }

      @Nullable
      public String getNameHint() {
        return null;
      }

      // Variants carry no substitutor, so the value is ignored.
      public void setSubstitutor(PsiSubstitutor substitutor) {
      }
    };

    processProperties(p,resolveClass,forReading);

    // Order follows HashMap iteration and is not stable. The array is empty when resolveClass is
    // null.
    return ArrayUtil.toObjectArray(properties.values());
  }

  /**
   * A file with no VirtualFile is reported as not included and is never passed to the index.
   */
  public boolean _isIncluded(@NotNull JspFile jspFile) {
    final VirtualFile vFile = jspFile.getVirtualFile();
    return vFile != null &&
           JspFileIndex.getInstance(jspFile.getProject()).isIncluded(vFile);
  }

  protected boolean _isIncludingAnything(@NotNull JspFile jspFile) {
    final VirtualFile vFile = jspFile.getVirtualFile();
    return vFile != null &&
           JspFileIndex.getInstance(jspFile.getProject()).isIncludingAnything(vFile);
  }

  public PsiFile[] _getIncludingFiles(@NotNull final PsiFile file) {
    return JspFileIndex.getInstance(file.getProject()).getIncludingFiles(file);
  }

  @NotNull
  protected PsiFile[] _getIncludedFiles(@NotNull final JspFile jspFile) {
    return JspFileIndex.getInstance(jspFile.getProject()).getIncludedFiles(jspFile);
  }

  /**
   * Computed on the first getValue call and reused afterwards; the atomic variant keeps concurrent
   * first calls consistent.
   */
  private static final NotNullLazyValue<Map<JspElementType.Kind, IElementType>> TYPE_OF_KIND = new AtomicNotNullLazyValue<Map<JspElementType.Kind,IElementType>>() {
    @NotNull
    @Override
    protected Map<JspElementType.Kind, IElementType> compute() {
      Map<JspElementType.Kind, IElementType> result = ContainerUtil.newHashMap();
      result.put(JspElementType.Kind.HOLDER_TEMPLATE_DATA, JspElementTypeEx.HOLDER_TEMPLATE_DATA);
      result.put(JspElementType.Kind.JSP_TEMPLATE_EXPRESSION,JspElementTypeEx.JSP_TEMPLATE_EXPRESSION);
      result.put(JspElementType.Kind.HOLDER_METHOD,JspElementTypeEx.HOLDER_METHOD);
      result.put(JspElementType.Kind.JSP_TEMPLATE_STATEMENT,JspElementTypeEx.JSP_TEMPLATE_STATEMENT);
      result.put(JspElementType.Kind.JSP_CLASS_LEVEL_DECLARATION_STATEMENT,JspElementTypeEx.JSP_CLASS_LEVEL_DECLARATION_STATEMENT);
      result.put(JspElementType.Kind.JSP_CODE_BLOCK,JspElementTypeEx.JSP_CODE_BLOCK);
      result.put(JspElementType.Kind.JSP_WHILE_STATEMENT, JspElementTypeEx.JSP_WHILE_STATEMENT);
      result.put(JspElementType.Kind.JSP_BLOCK_STATEMENT, JspElementTypeEx.JSP_BLOCK_STATEMENT);
      result.put(JspElementType.Kind.JSP_CLASS, JspElementTypeEx.JSP_CLASS);
      result.put(JspElementType.Kind.JSP_METHOD_CALL, JspElementTypeEx.JSP_METHOD_CALL);
      // The last two kinds map to BaseJspElementType constants instead of JspElementTypeEx ones.
      result.put(JspElementType.Kind.JSP_EXPRESSION, BaseJspElementType.JSP_EXPRESSION);
      result.put(JspElementType.Kind.JSP_SCRIPTLET, BaseJspElementType.JSP_SCRIPTLET);
      return result;
    }
  };

  /**
   * Returns null for any kind that has no entry in the map.
   */
  protected IElementType _getJspElementType(@NotNull final JspElementType.Kind tokenKind) {
    return TYPE_OF_KIND.getValue().get(tokenKind);
  }
}

/*
 * Acts as a synthetic while statement for a JSP tag region, with no condition or parentheses and
 * its first child as the body. Its main work is supplying tag-declared scripting variables to Java
 * resolution. MyVariablesProvider finds every XML tag overlapping this element and asks each tag's
 * TagExtraInfo for its VariableInfo entries. Each entry becomes an implicit variable sorted into
 * one of three lists by scope. The lists are cached against the file, out-of-code-block changes
 * and each descriptor's dependencies. processDeclarations then offers each variable according to
 * where the reference sits relative to its declaring tag.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.jsp.impl.ExtendedTEI;
import com.intellij.jsp.impl.JspElementDescriptor;
import com.intellij.jsp.impl.JspElementDescriptorEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.impl.source.jsp.JspImplUtil;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

import org.jetbrains.annotations.NotNull;

public class JspWhileStatementImpl extends CompositePsiElement implements JspWhileStatement {
  private static final Logger LOG = Logger.getInstance(JspWhileStatementImpl.class);
  /**
   * Created lazily by processDeclarations and reset to null by clearCaches, so the next resolve
   * builds a fresh cached value.
   */
  private volatile CachedValue<VariablesGetter> myVariablesCachedValue = null;

  @Override
  public void clearCaches() {
    myVariablesCachedValue = null;
    super.clearCaches();
  }

  /**
   * Immutable result of one computation: AT_BEGIN variables unpaired, and NESTED and AT_END
   * variables each paired with the tag that declares them, because their visibility depends on
   * that tag's text range.
   */
  private static class VariablesGetter {
    private final PsiVariable[] myOutsideVars;
    private final Pair<PsiVariable, XmlTag>[] myInsideVars;
    private final Pair<PsiVariable, XmlTag>[] myOutsideOnlyVars;

    VariablesGetter(Pair<PsiVariable, XmlTag>[] insideVars,
                    PsiVariable[] outsideVars,
                    Pair<PsiVariable, XmlTag>[] outsideOnlyVars) {
      myInsideVars = insideVars;
      myOutsideVars = outsideVars;
      myOutsideOnlyVars = outsideOnlyVars;
    }

    public Pair<PsiVariable, XmlTag>[] getInsideVars() {
      return myInsideVars;
    }

    public Pair<PsiVariable, XmlTag>[] getOutsideOnlyVars() {
      return myOutsideOnlyVars;
    }

    public PsiVariable[] getOutsideVars() {
      return myOutsideVars;
    }
  }

  private class MyVariablesProvider implements CachedValueProvider<VariablesGetter> {
    @Override
    public Result<VariablesGetter> compute() {
      // The cached lists stay valid until the file, the out-of-code-block modification count or
      // any descriptor-supplied dependency changes.
      List<Object> dependences = new ArrayList<>();
      List<PsiVariable> outsideVars = new ArrayList<>();
      List<Pair<PsiVariable, XmlTag>> insideVars = new ArrayList<>();
      List<Pair<PsiVariable, XmlTag>> outsideOnlyVars = new ArrayList<>();
      dependences.add(getContainingFile());
      dependences.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      final Iterable<XmlTag> tags = getTags();
      for (XmlTag tag : tags) {
        XmlElementDescriptor descriptor = tag.getDescriptor();
        if(descriptor != null) {
          final Object[] dependencesForTag = descriptor.getDependencies();
          for (Object aDependencesForTag : dependencesForTag) {
            // A null dependency is logged but still added with the rest.
            if (aDependencesForTag == null) {
              LOG.error(descriptor + " returned a null dependency");
            }
          }
          ContainerUtil.addAll(dependences, dependencesForTag);
        }

        // Called for every overlapping tag; collectVariables itself skips tags without a JSP
        // descriptor.
        collectVariables(tag, outsideVars, outsideOnlyVars, insideVars);
      }
      //noinspection unchecked
      return new Result<>(new VariablesGetter(insideVars.toArray(new Pair[0]), outsideVars.toArray(new PsiVariable[0]), outsideOnlyVars.toArray(new Pair[0])), ArrayUtil.toObjectArray(dependences));
    }
  }

  public JspWhileStatementImpl() {
    super(JspElementType.JSP_WHILE_STATEMENT);
  }

  @Override
  public PsiStatement getBody() {
    // The body is taken to be the first child; any other first child fails this cast.
    return (PsiStatement)getFirstChild();
  }

  @Override
  public PsiExpression getCondition() {
    // This node has no Java condition, so this always returns null, as do both parenthesis
    // getters.
    return null;
  }

  @Override
  public PsiJavaToken getLParenth() {
    return null;
  }

  @Override
  public PsiJavaToken getRParenth() {
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaElementVisitor){
      ((JavaElementVisitor)visitor).visitWhileStatement(this);
    }
    else{
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString(){
    return "JspWhileStatement";
  }

  /**
   * Walks the whole JSP document rather than just this subtree. Any tag whose range intersects
   * this statement's range is kept, whether it encloses, lies inside or partly overlaps it. The
   * processor returns true so the walk never stops early.
   */
  private Iterable<XmlTag> getTags() {
    final List<XmlTag> result = new ArrayList<>();
    final TextRange textRange = getTextRange();

    final JspFile jspFile = JspPsiUtil.getJspFile(this);
    final XmlDocument xmlDocument = jspFile.getDocument();

    XmlUtil.processXmlElements(xmlDocument, new PsiElementProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement element) {
        if (element instanceof XmlTag && textRange.intersects(element.getTextRange())) {
          result.add((XmlTag)element);
        }
        return true;
      }
    }, true);

    return result;
  }

  private void collectVariables(@NotNull XmlTag tag, List<PsiVariable> outsideVars, List<Pair<PsiVariable, XmlTag>> outsideOnlyVars,
                                List<Pair<PsiVariable, XmlTag>> insideVars) {
    final XmlElementDescriptor descriptor = tag.getDescriptor();
    // Only JSP-aware descriptors can supply TagExtraInfo; plain XML tags add no variables.
    if (!(descriptor instanceof JspElementDescriptorEx)) {
      return;
    }
    final JspElementDescriptorEx jspDescriptor = (JspElementDescriptorEx)descriptor;
    // getOriginalFile maps a copied file back to the file it was made from, so the module is
    // looked up on the original.
    final PsiFile originalFile = tag.getContainingFile().getOriginalFile();
    final JspFile jspFile = JspPsiUtil.getJspFile(originalFile);

    final Module module = JspUtil.getModuleForPsiElement(jspFile);
    final TagExtraInfo info = jspDescriptor.getExtraInfo(module);
    VariableInfo[] variableInfos = info == null ? null : info.getVariableInfo(JspImplUtil.getTagData(tag));
    // A missing TagExtraInfo or a null variable array leaves an empty array, so the loop adds
    // nothing.
    if (variableInfos == null) variableInfos = new VariableInfo[0];

    for (VariableInfo variableInfo : variableInfos) {
      if (variableInfo == null) {
        continue;
      }

      PsiElement tldPsi = null;
      int scope = variableInfo.getScope();

      // An ExtendedTEI may name a declaring element; otherwise the tag itself serves as the
      // variable's declaration.
      if (info instanceof ExtendedTEI) {
        tldPsi = ((ExtendedTEI)info).getIdentifierForVariable(variableInfo, tag);
      }
      // An entry with no class name gets the type java.lang.Object.
      String className = variableInfo.getClassName() != null ? variableInfo.getClassName() : "java.lang.Object";
      PsiType type = PsiImplUtil.buildTypeFromTypeString(className, this, jspFile);
      JspImplicitVariableImpl implicitVar = new JspImplicitVariableImpl(tag.getContainingFile(), variableInfo.getVarName(), type,
                                                                        tldPsi != null ? tldPsi : tag, null);
      // AT_BEGIN variables are visible everywhere, NESTED ones only around their tag, and AT_END
      // ones only outside it; an entry with any other scope value is dropped.
      switch (scope) {
        case VariableInfo.AT_BEGIN:
          outsideVars.add(implicitVar);
          break;
        case VariableInfo.NESTED:
          insideVars.add(Pair.create(implicitVar, tag));
          break;
        case VariableInfo.AT_END:
          outsideOnlyVars.add(new Pair<>(implicitVar, tag));
      }
    }
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Validity and the containing file are checked before the cache is touched, because computing
    // it reads both the file and its document.
    if (!isValid()) {
      throw new PsiInvalidElementAccessException(this, "!valid");
    }
    PsiFile containingFile = getContainingFile();
    if (containingFile == null) {
      PsiElement parent = getParent();
      throw new PsiInvalidElementAccessException(this, "containingFile == null; parent = " + parent);
    }
    if (myVariablesCachedValue == null) {
      myVariablesCachedValue = CachedValuesManager.getManager(getManager().getProject()).createCachedValue(new MyVariablesProvider(), false);
    }
    VariablesGetter variablesGetter = myVariablesCachedValue.getValue();

    // Declares this element as the holder of the variables that follow, before any is passed to
    // the processor.
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);
    for (PsiVariable variable : variablesGetter.getOutsideVars()) {
      // A false return from the processor ends the search at once and is passed up.
      if (!processor.execute(variable, state)) {
        return false;
      }
    }

    for (Pair<PsiVariable, XmlTag> pair : variablesGetter.getOutsideOnlyVars()) {
      // Example: for a tag spanning offsets 100 to 200, a reference at 150 to 155 is inside it, so
      // the AT_END variable is skipped; a reference at 250 gets it.
      if (!pair.getSecond().getTextRange().contains(place.getTextRange())) {
        if (!processor.execute(pair.getFirst(), state)) {
          return false;
        }
      }
    }

    for (Pair<PsiVariable, XmlTag> pair : variablesGetter.getInsideVars()) {
      // Example: for the same tag spanning 100 to 200, a reference at 150 to 155 overlaps it and
      // sees the NESTED variable; one at 250 does not.
      if (pair.getSecond().getTextRange().intersects(place.getTextRange())) {
        if (!processor.execute(pair.getFirst(), state)) {
          return false;
        }
      }
    }
    // Returning true lets resolution go on into enclosing scopes.
    return true;
  }
}

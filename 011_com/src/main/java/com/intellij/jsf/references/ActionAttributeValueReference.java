/*
 * Resolves and completes the text of a JSF action attribute as a navigation target. resolve and
 * getVariants check sources in the same order. First come the from-outcome values of navigation
 * rules in the merged faces-config that apply to the current page. Then, on JSF 2.0, come the base
 * names of Facelets pages beside this page or beside pages that include it through ui:include.
 * Last, when the module supports flows, come flow definitions, view ids declared by flow producer
 * methods and flow node ids. While the include search runs, a flag makes isReferenceTo answer
 * false, and the reference is soft.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.highlighter.JspxFileType;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.flows.FlowsCommonUtils;
import com.intellij.jsf.flows.FlowsPresentationUtils;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.flows.FlowDefinition;
import com.intellij.jsf.model.xml.flows.FlowNode;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.XmlAttributeValuePattern;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.xml.util.XmlUtil;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionAttributeValueReference extends BasicAttributeValueReference {
  @NonNls private static final String UI_INCLUDE_ATTR_NAME = "include";
  /**
   * withSuperParent(2, …) walks from the attribute value to its attribute and then to the tag, so
   * this matches the src value of an include tag in a Facelets namespace.
   */
  private static final XmlAttributeValuePattern INCLUDE_SRC_PATTERN = XmlPatterns.xmlAttributeValue().withLocalName("src").withSuperParent(2,
    XmlPatterns.xmlTag().withLocalName(UI_INCLUDE_ATTR_NAME).withNamespace(XmlUtil.FACELETS_URIS));
  /**
   * True only while collectUIIncludeContainers runs its reference search.
   */
  private boolean myIncludesSearch;
  private final PsiElement myElement;

  public ActionAttributeValueReference(PsiElement element) {
    super(element);
    myElement = element;
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    // The element is assumed to be an XmlAttributeValue. A blank value resolves to nothing, so no
    // source is consulted.
    String actionValue = ((XmlAttributeValue)myElement).getValue();
    if (StringUtil.isEmptyOrSpaces(actionValue)) return null;
    final List<GenericDomValue<String>> fromOutcomes = getNonEmptyFromOutcomes(myElement);

    // Rules are scanned in model order, and the first outcome whose text equals the attribute
    // value wins.
    for (GenericDomValue<String> outcome : fromOutcomes) {
      if (actionValue.equals(outcome.getStringValue())) return outcome.getXmlElement();
    }

    if (isJSF_2_0(myElement)) {
      PsiFile psiFile = getPsiFile(myElement);

      // Pages match by name without extension, so the value "edit" resolves to a sibling
      // "edit.xhtml".
      for (final PsiFile neighbourFile : collectXhtmlNeighbours(psiFile)) {
        if (actionValue.equals(FileUtilRt.getNameWithoutExtension(neighbourFile.getName()))) return neighbourFile;
      }

      // Flow support is checked on the attribute's module, while the lookups below use the module
      // of the original file.
      final Module module = ModuleUtilCore.findModuleForPsiElement(myElement);
      if (!JsfCommonUtils.isFlowSupported(module)) {
        return null;
      }

      final Module psiFileModule = ModuleUtilCore.findModuleForPsiElement(psiFile);
      if (psiFileModule != null) {
        // A flow found by name takes precedence over producer view ids, which take precedence over
        // a flow node id.
        final Pair<PsiElement,String> flowDefinition = FlowsCommonUtils.findFlowDefinitionByName(psiFileModule, actionValue);
        if (flowDefinition != null) {
          return flowDefinition.first;
        }
        final Set<PsiMethod> producers = FlowsCommonUtils.getFlowDefinitionProducers(psiFileModule);
        for (PsiMethod producer : producers) {
          final Set<Pair<PsiElement,String>> viewIds = FlowsCommonUtils.getViewIds(producer, psiFileModule);
          for (Pair<PsiElement,String> val : viewIds) {
            if (actionValue.equals(val.second)) {
              // The matching view-id pair is turned into a PSI element by FlowsCommonUtils so that
              // it can be returned as the target.
              return FlowsCommonUtils.getOrCreateNodeFakeElement(val);
            }
          }
        }

        final FlowNode flowNode = FlowsCommonUtils.findFlowNode(actionValue, psiFile, psiFileModule);
        if (flowNode != null) {
          return flowNode.getXmlElement();
        }
      }
    }

    return null;
  }

  @NotNull
  public Object[] getVariants() {
    // Candidates are gathered in the same order resolve checks them, and duplicates across sources
    // are kept.
    List<LookupElement> result = new ArrayList<>();
    for (GenericDomValue<String> fromOutcome : getNonEmptyFromOutcomes(myElement)) {
      String item = fromOutcome.getStringValue();
      if (!StringUtil.isEmptyOrSpaces(item)) result.add(LookupElementBuilder.create(item));
    }

    if (isJSF_2_0(myElement)) {
      PsiFile psiFile = getPsiFile(myElement);

      for (final PsiFile neighbourFile : collectXhtmlNeighbours(psiFile)) {
        final String name = FileUtilRt.getNameWithoutExtension(neighbourFile.getName());
        // The inserted text is the base name, and the full file name is shown as type text, e.g.
        // "edit" with "edit.xhtml".
        result.add(LookupElementBuilder.create(name).withIcon(neighbourFile.getIcon(0)).withTypeText(neighbourFile.getName()));
      }

      if (JsfCommonUtils.isFlowSupported(ModuleUtilCore.findModuleForPsiElement(myElement))) {
        addFlowsVariants(result, psiFile);
      }
    }
    return result.toArray(LookupElement.EMPTY_ARRAY);
  }

  /**
   * Adds annotated flows, one element per flows directory, and the nodes of the flow owning this
   * file. An explicit definition with a blank id adds nothing for its directory. A directory
   * without an explicit definition gets an implicit element.
   */
  private static void addFlowsVariants(final List<LookupElement> result, final PsiFile psiFile) {
    final Module psiFileModule = ModuleUtilCore.findModuleForPsiElement(psiFile);
    if (psiFileModule != null) {
      addAnnotatedFlowDefinitions(result, psiFileModule);

      final Set<PsiDirectory> flowsDirs = FlowsCommonUtils.getFlowsDirectories(psiFileModule);
      for (PsiDirectory flowsDir : flowsDirs) {
        final FlowDefinition flowDefinition = FlowsCommonUtils.getExplicitFlowDefinition(flowsDir);
        if (flowDefinition != null) {
          final String id = flowDefinition.getId().getStringValue();
          if (!StringUtil.isEmptyOrSpaces(id)) {
            result.add(FlowsPresentationUtils.createExplicitFlowLookupElement(id));
          }
        } else {
          result.add(FlowsPresentationUtils.createImplicitFlowLookupElement(flowsDir));
        }
      }
    }

    // This step runs even when no module was found, because it works from the file alone.
    final FlowDefinition flowDefinition = FlowsCommonUtils.getFlowByFile(psiFile);
    if (flowDefinition != null) {
      for (FlowNode flowNode : FlowsCommonUtils.getFlowNodes(flowDefinition)) {
        String val = flowNode.getId().getStringValue();
        if (!StringUtil.isEmptyOrSpaces(val)) {
          // The type text names the owning flow, e.g. "Flow: checkout" for a node of the flow with
          // id checkout.
          result.add(LookupElementBuilder.create(val).withIcon(JavaUltimateIcons.Jsf.NavigationRule).withTypeText("Flow: " + flowDefinition.getId().getStringValue()));
        }
      }
    }
  }

  private static void addAnnotatedFlowDefinitions(@NotNull final List<LookupElement> result, @NotNull final Module module) {
    final Set<PsiMethod> producers = FlowsCommonUtils.getFlowDefinitionProducers(module);
    for (PsiMethod producer : producers) {
      final Set<Pair<PsiElement,String>> flows = FlowsCommonUtils.getFlowIds(producer, module);
      for (Pair<PsiElement, String> flowVal : flows) {
        result.add(FlowsPresentationUtils.createAnnotatedFlowLookupElement(flowVal.second));
      }
      // View ids are labelled by the single flow id when the producer defines exactly one flow.
      // Otherwise they are labelled by the producer method name; for example, a method named
      // "flows" that defines two flows labels its views "flows".
      final String representativeVal = flows.size() == 1 ? flows.iterator().next().second : producer.getName();

      final Set<Pair<PsiElement,String>> viewIds = FlowsCommonUtils.getViewIds(producer, module);
      for (Pair<PsiElement, String> viewId : viewIds) {
        result.add(FlowsPresentationUtils.createAnnotatedViewLookupElement(representativeVal, viewId.second));
      }
    }
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // This returns false for the whole duration of the include search, whatever element is asked
    // about.
    return !myIncludesSearch && super.isReferenceTo(element);
  }

  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // On JSF 2.0 the attribute holds a page name without its extension, so renaming "edit.xhtml"
    // to "view.xhtml" writes "view"; only the text before the last dot is kept.
    if (isJSF_2_0(myElement) && newElementName.contains(".")) {
      newElementName = newElementName.substring(0, newElementName.lastIndexOf("."));
    }
    return super.handleElementRename(newElementName);
  }

  /**
   * Being soft, a value that resolves to nothing is not reported as an error.
   */
  public boolean isSoft() {
    return true;
  }

  /**
   * Only rules accepted by acceptFromViewId contribute, and outcomes that are null, empty or
   * whitespace are skipped. An absent faces-config model gives an empty list.
   */
  private static List<GenericDomValue<String>> getNonEmptyFromOutcomes(PsiElement actionAttrValue) {
    List<GenericDomValue<String>> result = new ArrayList<GenericDomValue<String>>();

    PsiFile containingFile = getPsiFile(actionAttrValue);
    FacesConfig facesConfig = getMergedFacesConfig(containingFile);
    if (facesConfig != null) {
      for (NavigationRule rule : facesConfig.getNavigationRules()) {
        GenericDomValue<PathReference> fromViewId = rule.getFromViewId();
        if (acceptFromViewId(containingFile, fromViewId)) {
          for (NavigationCase navCase : rule.getNavigationCases()) {
            GenericDomValue<String> fromOutcome = navCase.getFromOutcome();
            String outcome = fromOutcome.getStringValue();
            if (outcome != null && outcome.trim().length() > 0) {
              result.add(fromOutcome);
            }
          }
        }
      }
    }
    return result;
  }
  /**
   * The JSF version is read from the module that holds the element.
   */
  private static boolean isJSF_2_0(@NotNull PsiElement element) {
    return JsfCommonUtils.isJsf_2_0(ModuleUtilCore.findModuleForPsiElement(element));
  }

  /**
   * The set holds this page's siblings plus the siblings of each page that includes it through a
   * Facelets include src. The search step needs a non-null file.
   */
  private Set<PsiFile> collectXhtmlNeighbours(@Nullable PsiFile psiFile) {
    Set<PsiFile> files = new HashSet<PsiFile>();
    collectNeighbours(psiFile, files);
    if (psiFile != null) collectUIIncludeContainers(psiFile, files);
    return files;
  }
  private static void collectNeighbours(@Nullable PsiFile psiFile, @NotNull Set<PsiFile> files) {
    if (psiFile != null) {
      PsiDirectory dir = psiFile.getContainingDirectory();
      if (dir != null) {
        for (PsiFile sibling : dir.getFiles()) {
          // Only JspxFileType files count, and the page itself is excluded by identity.
          if (psiFile != sibling && sibling.getFileType() instanceof JspxFileType) files.add(sibling);
        }
      }
    }
  }
  /**
   * The flag is reset when the search finishes, also when the search throws.
   */
  private void collectUIIncludeContainers(@NotNull final PsiFile psiFile, @NotNull final Set<PsiFile> files) {
    // while searching, this reference does not report itself as a reference to the file
    myIncludesSearch = true;
    try {
    // The processor always returns true, so every reference to the file is visited.
    ReferencesSearch.search(psiFile).forEach(psiReference -> {
      final PsiElement element = psiReference.getElement();
      if (INCLUDE_SRC_PATTERN.accepts(element, new ProcessingContext())) {
        final PsiFile containingFile = element.getContainingFile();
        // References from the page itself are ignored, and an includer already collected is not
        // expanded again.
        if (containingFile != psiFile && !files.contains(containingFile)) {
          collectNeighbours(containingFile, files);
        }
      }
      return true;
    });
    }
    finally {
      myIncludesSearch = false;
    }
  }
  /**
   * A from-view-id that is missing or exactly "*" after trimming applies to every page. Any other
   * value must resolve either to this file or to the directory that contains it. For example,
   * "/pages" resolving to the parent of /pages/edit.xhtml accepts that page.
   */
  private static boolean acceptFromViewId(PsiFile containingFile, GenericDomValue<PathReference> fromViewId) {
    String val = fromViewId.getStringValue();
    if (val == null || val.trim().equals("*")) return true;

    PathReference webPath = fromViewId.getValue();
    // A value that cannot be parsed into a path accepts nothing.
    if (webPath == null) return false;

    PsiElement resolved = webPath.resolve();
    return containingFile.equals(resolved) ||
           (resolved instanceof PsiDirectory && resolved.equals(containingFile.getParent()));
  }
  @Nullable
  private static FacesConfig getMergedFacesConfig(@Nullable PsiFile psiFile) {
    // Any missing step in the chain (file, virtual file, web facet, combined model) returns null,
    // which leaves the outcome list empty.
    if (psiFile == null) return null;
    VirtualFile vFile = psiFile.getVirtualFile();
    if (vFile == null) return null;
    WebFacet webFacet = WebUtil.getWebFacet(vFile, psiFile.getProject());
    if (webFacet == null) return null;
    FacesDomModel combinedModel = FacesDomModelManager.getInstance(psiFile.getProject()).getCombinedModel(webFacet);
    if (combinedModel == null) return null;
    return combinedModel.getFacesConfig();
  }

  @NotNull
  private static PsiFile getPsiFile(PsiElement element) {
    // getOriginalFile maps a completion copy back to the real file, so its directory, module and
    // references are those of the real page.
    return element.getContainingFile().getOriginalFile();
  }

}

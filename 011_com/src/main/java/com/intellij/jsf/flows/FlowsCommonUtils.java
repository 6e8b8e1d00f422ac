/*
 * Gathers the JSF flow definitions visible to a module from three sources and passes each one to a
 * Processor as a (PSI element, id) pair. The sources are `@Produces` methods that take a
 * FlowBuilder, flow directories under web roots and META-INF/flows, and flow definitions in
 * faces-config models. The processor can end the walk early by returning false. The class also
 * finds flow nodes by id, looking first in the flow of a file's own directory and then in every
 * faces model. It caches fake PSI elements in the user data of literals or containers, so repeated
 * lookups return the same object.
 */
package com.intellij.jsf.flows;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.dataFlow.StringExpressionHelper;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.flows.beans.AnnotatedFlowDefinitionRenameable;
import com.intellij.jsf.flows.beans.AnnotatedNodeDefinition;
import com.intellij.jsf.flows.beans.AnnotatedNodeDefinitionRenameable;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.flows.FlowDefinition;
import com.intellij.jsf.model.xml.flows.FlowNode;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowsCommonUtils {
  /**
   * Looked up by this fully qualified name in the module's scope; if the class cannot be found, no
   * annotated producers are reported.
   */
  public static final String PRODUCES_ANNOTATION = "javax.enterprise.inject.Produces";

  /**
   * Flows and nodes use separate keys, so one literal can hold a cached flow element and a cached
   * node element at the same time.
   */
  public static final Key<FakePsiElement> FLOW_FAKE_PSI_ELEMENT_KEY = Key.create("FLOW_FAKE_PSI_ELEMENT_KEY");
  public static final Key<FakePsiElement> NODE_FAKE_PSI_ELEMENT_KEY = Key.create("FLOW_NODE_FAKE_PSI_ELEMENT_KEY");

  /**
   * Compared with the bare name of each direct child of a web root; only web-root scanning uses
   * it, not META-INF/flows.
   */
  private static final Collection EXCLUDE_FLOWS = Arrays.asList("WEB-INF", "resources");

  @SuppressWarnings({"HardCodedStringLiteral"})
  @NotNull public static final String[] VIEW_CREATE_METHODS = {"viewNode", "switchNode", "returnNode", "flowCallNode", "methodCallNode"};

  @Nullable
  public static Pair<PsiElement, String> findFlowDefinitionByName(@NotNull Module module, final @NotNull String value) {
    // A Ref is used because the anonymous processor cannot assign a local variable.
    final Ref<Pair<PsiElement, String>> result = Ref.create(null);
    processAllFlows(new Processor<Pair<PsiElement, String>>() {
      public boolean process(Pair<PsiElement, String> idPair) {
        if (value.equals(idPair.second)) {
          result.set(idPair);
          // Returning false stops processAllFlows, so the walk ends at the first match.
          return false;
        }
        return true;
      }
    }, module);
    return result.get();
  }

  /**
   * Sources are visited in a fixed order: annotated, then directory, then faces-config. A false
   * result from the processor skips every later source.
   */
  public static boolean processAllFlows(@NotNull Processor<? super Pair<PsiElement, String>> processor, @NotNull Module module) {
    if (!processAnnotatedFlowDefinitions(processor, module)) return false;
    if (!processDirectoryFlowDefinitions(processor, module)) return false;
    if (!processFacesConfigFlowDefinitions(processor, module)) return false;

    return true;
  }

  public static boolean processAnnotatedFlowDefinitions(@NotNull Processor<? super Pair<PsiElement, String>> processor,
                                                        @NotNull Module module) {
    Set<PsiMethod> producers = getFlowDefinitionProducers(module);
    for (PsiMethod producer : producers) {
       // Ids come from string arguments passed to FlowBuilder.id inside the producer's body.
       Collection<Pair<PsiElement, String>> flowIds = getFlowIds(producer, module);
       for (Pair<PsiElement, String> flowId : flowIds) {
         if (!processor.process(flowId)) return false;
       }
    }
    return true;
  }

  public static boolean processDirectoryFlowDefinitions(@NotNull Processor<? super Pair<PsiElement, String>> processor,
                                                        @NotNull Module module) {
    // The directories come from a HashSet, so the order in which they are visited is not fixed.
    for (PsiDirectory dir : getFlowsDirectories(module)) {
      // A directory with its own <name>-flow.xml reports the id from the XML instead of its name.
      // The continue keeps the directory name from being reported as well. If that XML id is
      // blank, the directory yields nothing.
      FlowDefinition flowDefinition = getExplicitFlowDefinition(dir);
      if (flowDefinition != null) {
        if (!processFlowDefinition(processor, flowDefinition)) return false;
        continue;
      }

      // An implicit flow: the directory itself is the element and its name is the id.
      if (!processor.process(Pair.<PsiElement, String>create(dir, dir.getName()))) return false;
    }
    return true;
  }

  public static boolean processFacesConfigFlowDefinitions(@NotNull Processor<? super Pair<PsiElement, String>> processor,
                                                          @NotNull Module module) {
    for (FacesDomModel model : JsfCommonUtils.getAllFacesModels(module)) {
      for (FlowDefinition flowDefinition : model.getFacesConfig().getFlowDefinitions()) {
        if (!processFlowDefinition(processor, flowDefinition)) return false;
      }
    }
    return true;
  }

  private static boolean processFlowDefinition(@NotNull Processor<? super Pair<PsiElement, String>> processor,
                                               @NotNull FlowDefinition fd) {
    XmlElement fdElement = fd.getXmlElement();
    String fdId = fd.getId().getStringValue();
    // Definitions without an XML element or with a blank id are skipped silently and do not stop
    // the walk.
    if (fdElement != null && !StringUtil.isEmptyOrSpaces(fdId)) {
      if (!processor.process(Pair.<PsiElement, String>create(fdElement, fdId))) return false;
    }
    return true;
  }

  @NotNull public static Set<PsiMethod> getFlowDefinitionProducers(final @NotNull Module module) {
    // The scope includes dependencies and libraries so that annotation classes inside jars are
    // found.
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    PsiClass producesAnno = JavaPsiFacade.getInstance(module.getProject()).findClass(PRODUCES_ANNOTATION, scope);

    if (producesAnno == null) return Collections.emptySet();

    final Set<PsiMethod> methods = new HashSet<PsiMethod>();
    // The collector is used only for its accept callback; the result is built in the methods set.
    AnnotatedMembersSearch.search(producesAnno, scope).forEach(new CommonProcessors.CollectProcessor<PsiMember>(){
      @Override
      protected boolean accept(final PsiMember psiMember) {
        if (psiMember instanceof PsiMethod) {
          if (AnnotationUtil.isAnnotated(psiMember, "javax.faces.flow.builder.FlowDefinition", 0)) {
            PsiParameter[] parameters = ((PsiMethod)psiMember).getParameterList().getParameters();
            // A method qualifies when at least one parameter has FlowBuilderParameter and a class
            // type inheriting FlowBuilder. Because the result is a set, several such parameters
            // still add the method once.
            for (PsiParameter parameter : parameters) {
              if (AnnotationUtil.isAnnotated(parameter, "javax.faces.flow.builder.FlowBuilderParameter", 0)) {
                PsiType parameterType = parameter.getType();
                if (parameterType instanceof PsiClassType) {
                  if (InheritanceUtil.isInheritor(parameterType, "javax.faces.flow.builder.FlowBuilder")) {
                    methods.add((PsiMethod) psiMember);
                  }
                }
              }
            }
          }
        }
        return super.accept(psiMember);
      }
    });

    return methods;
  }

  /**
   * Gathers the string literals passed to any FlowBuilder overload named in VIEW_CREATE_METHODS,
   * searching only inside produceMethod. The index passed to the helper is 0, where getFlowIds
   * passes 1.
   */
  public static Set<Pair<PsiElement, String>> getViewIds(@NotNull PsiMethod produceMethod, @NotNull Module module) {
    Set<Pair<PsiElement, String>> result = new HashSet<Pair<PsiElement, String>>();

    Project project = produceMethod.getProject();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    PsiClass fbClass = facade.findClass("javax.faces.flow.builder.FlowBuilder", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    // Without FlowBuilder on the module's classpath, the result is an empty set.
    if (fbClass != null) {
      LocalSearchScope searchScope = new LocalSearchScope(produceMethod);
      for (String methodName : VIEW_CREATE_METHODS) {
        // The true flag makes the search include methods inherited from supertypes, so every
        // overload with that name is searched.
        PsiMethod[] methods = fbClass.findMethodsByName(methodName, true);
        for (PsiMethod method : methods) {
          Set<Pair<PsiElement, String>> elements = StringExpressionHelper.searchStringExpressions(method, searchScope, 0);
          result.addAll(elements);
        }
      }
    }

    return result;
  }

  public static Set<Pair<PsiElement, String>> getFlowIds(@NotNull PsiMethod produceMethod, @NotNull Module module) {
    Project project = produceMethod.getProject();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    PsiClass fbClass = facade.findClass("javax.faces.flow.builder.FlowBuilder", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    if (fbClass != null) {
      PsiMethod[] methods = fbClass.findMethodsByName("id", true);
      // An id is resolved only when exactly one method named id exists. With no such method or
      // with overloads, the result is an empty set.
      if (methods.length == 1) {
        LocalSearchScope searchScope = new LocalSearchScope(produceMethod);
        // Passes 1, selecting a different argument position of id than the 0 that getViewIds uses.
        return StringExpressionHelper.searchStringExpressions(methods[0], searchScope, 1);
      }
    }
    return Collections.emptySet();
  }

  /**
   * Delegates to the private variant. The pair's name matters only when its element is not a
   * literal.
   */
  public static FakePsiElement getOrCreateNodeFakeElement(final @NotNull Pair<PsiElement, String> pair) {
    PsiElement container = pair.first;
    return getOrCreateNodeFakeElement(container, pair.second);
  }

  public static FakePsiElement getOrCreateFlowFakeElement(@NotNull PsiLiteralExpression expr) {
    // The result is cached on the literal so that every caller gets the same fake element for that
    // expression.
    FakePsiElement fakeFlowId = expr.getUserData(FLOW_FAKE_PSI_ELEMENT_KEY);
    if (fakeFlowId == null) {
      fakeFlowId = new AnnotatedFlowDefinitionRenameable(expr);
      expr.putUserData(FLOW_FAKE_PSI_ELEMENT_KEY, fakeFlowId);
    }
    return fakeFlowId;
  }

  public static FakePsiElement getOrCreateNodeFakeElement(@NotNull PsiLiteralExpression expr) {
    FakePsiElement fakeFlowId = expr.getUserData(NODE_FAKE_PSI_ELEMENT_KEY);
    if (fakeFlowId == null) {
      fakeFlowId = new AnnotatedNodeDefinitionRenameable(expr);
      expr.putUserData(NODE_FAKE_PSI_ELEMENT_KEY, fakeFlowId);
    }
    return fakeFlowId;
  }

  /**
   * Shares NODE_FAKE_PSI_ELEMENT_KEY with the public literal overload, so whichever call runs
   * first decides the cached instance. For a non-literal container, the name from the first call
   * is kept; later calls with another name get the earlier element back.
   */
  private static FakePsiElement getOrCreateNodeFakeElement(final PsiElement container, final String name) {
    FakePsiElement fakeNodeId = container.getUserData(NODE_FAKE_PSI_ELEMENT_KEY);
    if (fakeNodeId == null) {
      if (container instanceof PsiLiteralExpression) {
        fakeNodeId = new AnnotatedNodeDefinitionRenameable((PsiLiteralExpression)container);
      } else {
        fakeNodeId = new AnnotatedNodeDefinition(container, name);
      }
      container.putUserData(NODE_FAKE_PSI_ELEMENT_KEY, fakeNodeId);
    }
    return fakeNodeId;
  }

  @NotNull public static List<FlowNode> getFlowNodes(@NotNull FlowDefinition flowDefinition) {
    // Only direct children of FlowNode type are returned, not nested descendants.
    return DomUtil.getChildrenOfType(flowDefinition, FlowNode.class);
  }

  public static boolean isFlowDirectoryCandidate(@NotNull VirtualFile candidate) {
    // Example: the web-root children "WEB-INF" and "resources" return false, while "checkout"
    // returns true.
    return !EXCLUDE_FLOWS.contains(candidate.getName());
  }

  @NotNull public static Set<PsiDirectory> getFlowsDirectories(@NotNull Module module) {
    // The set removes duplicates when the same directory is reached by both collectors.
    Set<PsiDirectory> dirs = new HashSet<PsiDirectory>();
    collectWebAppTopLevelFlowsDirectories(dirs, module);
    collectMetaInfFlowsDirectories(dirs, module);
    return dirs;
  }

  private static void collectWebAppTopLevelFlowsDirectories(@NotNull Set<? super PsiDirectory> dirs, final @NotNull Module module) {
    Collection<WebFacet> instances = WebFacet.getInstances(module);

    for (WebFacet facet : instances) {
      List<WebRoot> roots = facet.getWebRoots();

      for (WebRoot root : roots) {
        VirtualFile file = root.getFile();
        // Web roots that are missing or are not directories are skipped.
        if (file == null || !file.isDirectory()) continue;
        VirtualFile[] children = file.getChildren();
        for (VirtualFile child : children) {
          // Only direct subdirectories of a web root are candidates; plain files are ignored.
          if (!child.isDirectory()) continue;
          if (!FlowsCommonUtils.isFlowDirectoryCandidate(child)) continue;
          PsiDirectory directory = PsiManager.getInstance(module.getProject()).findDirectory(child);
          if (directory != null) dirs.add(directory);
        }
      }
    }
  }

  public static void collectMetaInfFlowsDirectories(@NotNull Set<? super PsiDirectory> dirs, final @NotNull Module module) {
    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);

    for (VirtualFile sourceRoot : moduleRootManager.getSourceRoots()) {
      // Each source root is checked for META-INF/flows/<flow>; here every subdirectory counts,
      // with no exclusion list.
      VirtualFile metaInf = sourceRoot.findChild("META-INF");
      if (metaInf != null) {
        VirtualFile flows = metaInf.findChild("flows");
        if (flows != null) {
          VirtualFile[] flowDirs = flows.getChildren();
          for (VirtualFile flowDir : flowDirs) {
            if (flowDir.isDirectory()) {
              PsiDirectory directory = PsiManager.getInstance(module.getProject()).findDirectory(flowDir);
              if (directory != null) dirs.add(directory);
            }
          }
        }
      }
    }
  }

  /**
   * The flow that belongs to the file's directory is searched first. After that, every flow
   * definition in all faces models is searched in order, and the first node with a matching id is
   * returned.
   */
  @Nullable
  public static FlowNode findFlowNode(@NotNull String nodeId, @NotNull PsiFile file, @NotNull Module module) {
    FlowDefinition flowDefinition = getFlowByFile(file);
    // flowDefinition may be null when the directory has no <name>-flow.xml; findNodeById returns
    // null in that case.
    FlowNode result = findNodeById(nodeId, flowDefinition);
    if (result != null) return result;

    for (FacesDomModel model : JsfCommonUtils.getAllFacesModels(module)) {
      for (FlowDefinition flow : model.getFacesConfig().getFlowDefinitions()) {
        result = findNodeById(nodeId, flow);
        if (result != null) return result;
      }
    }
    return null;
  }

  @Nullable
  private static FlowNode findNodeById(@NotNull String flowId, @Nullable FlowDefinition flowDefinition) {
    // Definitions without XML behind them are ignored.
    if (flowDefinition == null || !DomUtil.hasXml(flowDefinition)) return null;

    List<FlowNode> nodes = getFlowNodes(flowDefinition);
    for (FlowNode node : nodes) {
      // Compares the argument with each node's id string; the first node that matches wins.
      if (flowId.equals(node.getId().getStringValue())) return node;
    }
    return null;
  }

  @Nullable
  public static FlowDefinition getFlowByFile(@NotNull PsiFile file) {
    PsiDirectory containingDirectory = file.getContainingDirectory();
    // A file with no containing directory, such as one not on disk, has no flow.
    if (containingDirectory == null) return null;

    return getExplicitFlowDefinition(containingDirectory);
  }

  @Nullable
  public static FlowDefinition getExplicitFlowDefinition(final @NotNull PsiDirectory directory) {
    // Example: in directory "checkout" this looks for "checkout-flow.xml" in that same directory.
    PsiFile psiFile = directory.findFile(directory.getName() + "-flow.xml");
    if (psiFile instanceof XmlFile) {
      DomFileElement<FacesConfig> element = DomManager.getDomManager(psiFile.getProject()).getFileElement((XmlFile)psiFile, FacesConfig.class);
      if (element != null) {
        // Only the first flow definition with XML behind it is returned; any others in the file
        // are ignored.
        for (FlowDefinition flowDefinition : element.getRootElement().getFlowDefinitions()) {
          if (DomUtil.hasXml(flowDefinition)) return flowDefinition;
        }
      }
    }
    return null;
  }
}

/*
 * Gives the debugger a Reactor-aware position manager, but only when the project has the Reactor
 * library and stack frame customization is turned on. When the process attaches, the manager may
 * arm a method entry request through DebugInitializationRequestor. Whether it does depends on the
 * settings, the run profile, and whether the agent class is present and the version is recent
 * enough. For frames running onNext or tryOnNext inside an OnAssembly subscriber, it calls
 * operatorAssemblyInformation on the subscriber's snapshotStack in the target VM. It parses the
 * returned text into OnAssemblyInfo and builds a replacement frame that points at the operator's
 * assembly site, showing only the renamed "t" value. The other position queries throw
 * NoDataException, so those are answered elsewhere.
 */
package com.intellij.reactivestreams.reactor.debugger;

import com.intellij.codeEditor.JavaEditorFileSwapper;
import com.intellij.debugger.NoDataException;
import com.intellij.debugger.PositionManager;
import com.intellij.debugger.PositionManagerFactory;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.DebugProcessListener;
import com.intellij.debugger.engine.DebuggerUtils;
import com.intellij.debugger.engine.JavaStackFrame;
import com.intellij.debugger.engine.JavaValue;
import com.intellij.debugger.engine.PositionManagerEx;
import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.debugger.engine.evaluation.EvaluationContext;
import com.intellij.debugger.engine.evaluation.EvaluationContextImpl;
import com.intellij.debugger.impl.DebuggerContextImpl;
import com.intellij.debugger.impl.DebuggerUtilsEx;
import com.intellij.debugger.jdi.LocalVariableProxyImpl;
import com.intellij.debugger.jdi.StackFrameProxyImpl;
import com.intellij.debugger.jdi.ThreadReferenceProxyImpl;
import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.intellij.debugger.ui.impl.watch.MethodsTracker;
import com.intellij.debugger.ui.impl.watch.NodeManagerImpl;
import com.intellij.debugger.ui.impl.watch.StackFrameDescriptorImpl;
import com.intellij.debugger.ui.impl.watch.ValueDescriptorImpl;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.frameworks.reactor.debugger.DebugInitializationRequestor;
import com.intellij.frameworks.reactor.debugger.OnAssemblyInfo;
import com.intellij.frameworks.reactor.debugger.ReactorDebugConfigurationIgnoreProvider;
import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import com.intellij.internal.statistic.service.fus.collectors.FUCounterUsageLogger;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.reactivestreams.reactor.util.ReactorLibraryUtil;
import com.intellij.frameworks.reactor.settings.DebugInitializationType;
import com.intellij.reactivestreams.settings.ReactiveStreamsNotificationManager;
import com.intellij.reactivestreams.settings.ReactiveStreamsSettings;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.impl.ui.tree.ValueMarkup;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;
import com.sun.jdi.request.ClassPrepareRequest;

import icons.ReactorIcons;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Icon;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UastContextKt;

public final class ReactorPositionManagerFactory extends PositionManagerFactory {

  @Override
  public @Nullable PositionManager createPositionManager(@NotNull DebugProcess process) {
    Project project = process.getProject();
    // Both the library check and the settings flag must pass, otherwise null is returned and no
    // Reactor-specific manager is added for this process; the library check is wrapped in a read
    // action.
    if (!ReadAction.compute(() -> ReactorLibraryUtil.hasReactorLibrary(project))
        || !ReactiveStreamsSettings.getInstance(project).isStackFrameCustomizationEnabled()) {
      return null;
    }

    return new ReactorPositionManager(process);
  }

  /**
   * Logs one usage event, tagged with implementation "Reactor", each time variables are built for
   * a customized frame.
   */
  private static void countStackTraceUsage(@NotNull DebugProcessImpl debugProcess) {
    FUCounterUsageLogger.getInstance().logEvent(debugProcess.getProject(),
                                                "reactivestreams.usage",
                                                "customized.stackframe.selected",
                                                new FeatureUsageData().addProject(debugProcess.getProject())
                                                  .addData("reactivestreams_implementation", "Reactor"));
  }

  private static class ReactorPositionManager extends PositionManagerEx {

    /**
     * Matched by substring against the runtime type name, so a nested binary name such as
     * Outer$OnAssemblySubscriber also qualifies.
     */
    private static final Set<String> ON_ASSEMBLY_SUBCLASSES = ContainerUtil.immutableSet("OnAssemblySubscriber",
                                                                                         "OnAssemblyConditionalSubscriber");

    /**
     * Name of the no-argument method invoked in the target VM on the snapshotStack object to
     * obtain the assembly description string.
     */
    private static final String INFO_METHOD_NAME = "operatorAssemblyInformation";
    /**
     * Field read through JDI from the subscriber instance; a missing field or a null value means
     * the frame is left alone.
     */
    private static final String INFO_FIELD_NAME = "snapshotStack";

    /**
     * Compared by exact equality against the current method's name, unlike the substring test used
     * for class names.
     */
    private static final Set<String> STACK_FRAME_ON_NEXT_METHODS_NAMES = ContainerUtil.immutableSet("onNext", "tryOnNext");

    /**
     * Display name given to the operator's value in the variables view; it is also the key in the
     * proxy's nameMapping that leads back to the real local.
     */
    private static final String DEFAULT_VARIABLE_NAME = "\u219d result";

    /**
     * The only local kept in a decorated frame; every other local is filtered out.
     */
    private static final String STATE_VARIABLE_NAME = "t";

    private ReactorPositionManager(@NotNull DebugProcess process) {
      // The notification depends on the process search scope, which is a separate check from the
      // project-level check made in the factory.
      if (ReadAction.compute(() -> ReactorLibraryUtil.hasReactorLibrary(process.getSearchScope()))) {
        ReactiveStreamsNotificationManager.getInstance().showDebugNotification(process.getProject());
      }

      process.addDebugProcessListener(new DebugProcessListener() {
        @Override
        public void processAttached(@NotNull DebugProcess attachedProcess) {
          // The cast assumes the attached process is a DebugProcessImpl, which the requests
          // manager and session access below require.
          DebugProcessImpl process = (DebugProcessImpl)attachedProcess;
          ReactiveStreamsSettings reactiveStreamsSettings = ReactiveStreamsSettings.getInstance(process.getProject());
          // NONE turns off every kind of initialization, including the agent path.
          if (reactiveStreamsSettings.getDebugInitializationType() == DebugInitializationType.NONE) {
            return;
          }

          // Without an XDebugSession there is no run profile, so neither the ignore list nor the
          // notification can be applied; the listener then does nothing.
          RunProfile profile = process.getSession().getXDebugSession() != null
                               ? process.getSession().getXDebugSession().getRunProfile()
                               : null;
          if (profile == null) {
            return;
          }

          if (ReactorDebugConfigurationIgnoreProvider.isConfigurationIgnored(profile)) {
            return;
          }

          boolean useAgent = reactiveStreamsSettings.getDebugInitializationType().isAgent();

          // Agent mode needs the ReactorDebugAgent class in scope and a passing
          // hasReactorLibraryAtLeast330 check; the missing-class error is tested first and so
          // takes priority over the version error.
          if (useAgent) {
            ReactiveStreamsNotificationManager.ImpossibleType errorType = null;
            if (!ReadAction.compute(() -> ReactorLibraryUtil.hasClassInScope(process.getSearchScope(), "reactor.tools.agent.ReactorDebugAgent"))) {
              errorType = ReactiveStreamsNotificationManager.ImpossibleType.AGENT_NOT_IN_CLASSPATH;
            }
            else if (!ReadAction.compute(() -> ReactorLibraryUtil.hasReactorLibraryAtLeast330(process.getSearchScope()))) {
              errorType = ReactiveStreamsNotificationManager.ImpossibleType.WRONG_VERSION;
            }

            if (errorType != null) {
              ReactiveStreamsNotificationManager.getInstance().showDebugWithAgentImpossibleNotification(process.getProject(),
                                                                                                       profile,
                                                                                                       errorType);
              return;
            }
          }

          // The request is enabled at once; what happens on each method entry is decided by
          // DebugInitializationRequestor.
          DebugInitializationRequestor debugInitializationRequestor = new DebugInitializationRequestor(process, useAgent);
          process.getRequestsManager()
            .createMethodEntryRequest(debugInitializationRequestor)
            .setEnabled(true);
        }
      });
    }

    @Override
    public @Nullable XStackFrame createStackFrame(@NotNull StackFrameProxyImpl frame,
                                                  @NotNull DebugProcessImpl debugProcess,
                                                  @NotNull Location location) {
      // Returning null at any step below leaves the frame to the default frame construction; only
      // frames with parseable assembly info and a resolvable source file are replaced.
      String assemblyInformationString = getOperatorOnAssemblyInformation(frame, debugProcess, location);
      if (assemblyInformationString == null) return null;
      OnAssemblyInfo assemblyInfo = OnAssemblyInfo.from(assemblyInformationString);
      if (assemblyInfo == null) {
        return null;
      }

      // The decorated proxy hides this and exposes only the renamed state variable; its variables
      // are what buildVariablesThreadAction later reads through getVisibleVariables.
      StackFrameProxyImpl decoratedFrame = modifyStackFrame(frame);
      PsiFile sourceFile = findFile(assemblyInfo, debugProcess.getProject());
      if (sourceFile == null) {
        return null;
      }
      StackFrameDescriptorImpl descriptor = new StackFrameDescriptorImpl(decoratedFrame, new MethodsTracker()) {

        // Lazily computed and cached; null means not yet computed, so findFile runs at most once
        // per descriptor for this check.
        private Boolean myIsInLibrary = null;

        @Nullable
        @Override
        public ValueMarkup getValueMarkup() {
          // When present, the Reactor operator name is shown as a markup label next to the frame.
          return assemblyInfo.getReactorMethod() != null
                 ? new ValueMarkup(assemblyInfo.getReactorMethod(), null, null)
                 : null;
        }

        @Nullable
        @Override
        public Icon getIcon() {
          return ReactorIcons.ProjectReactor;
        }

        @Override
        public String getLabel() {
          String positionPackage = assemblyInfo.positionPackage();
          if (positionPackage != null) {
            return String.format("%s:%d, %s {%s}",
                                 assemblyInfo.getPositionMethod(),
                                 assemblyInfo.getPositionLine(),
                                 assemblyInfo.positionSimpleClassName(),
                                 positionPackage);
          }

          return String.format("%s:%d, %s",
                               assemblyInfo.getPositionMethod(),
                               assemblyInfo.getPositionLine(),
                               assemblyInfo.positionSimpleClassName());
        }

        @Override
        public boolean isInLibraryContent() {
          if (myIsInLibrary == null) {
            PsiFile file = findFile(assemblyInfo, debugProcess.getProject());
            myIsInLibrary = DebuggerUtilsEx.isInLibraryContent(file != null ? file.getVirtualFile() : null, debugProcess.getProject());
          }
          return myIsInLibrary;
        }

        @Override
        public SourcePosition getSourcePosition() {
          return SourcePosition.createFromLine(sourceFile, assemblyInfo.getPositionLine() - 1);
        }

        @Override
        public @Nullable Location getLocation() {
          // The frame stands for the assembly site rather than executing code, so there is no JDI
          // location to report.
          return null;
        }
      };
      return new JavaStackFrame(descriptor, true) {
        @Nullable
        @Override
        public XDebuggerEvaluator getEvaluator() {
          // Expression evaluation is not offered on these frames
          return null;
        }

        @Override
        protected void buildVariablesThreadAction(DebuggerContextImpl debuggerContext, XValueChildrenList children, XCompositeNode node) {
          // Counted on every variables build, not once per frame creation.
          countStackTraceUsage(debugProcess);
          // Without the XDebugProcess node manager no value nodes can be built, so the frame shows
          // no variables.
          NodeManagerImpl nodeManager = (debugProcess.getXdebugProcess() != null
                                                          ? debugProcess.getXdebugProcess().getNodeManager()
                                                          : null);

          if (nodeManager == null) {
            return;
          }

          EvaluationContextImpl context = debuggerContext.createEvaluationContext();
          if (context == null) {
            return;
          }
          try {
            // The decorated frame has already renamed "t" to DEFAULT_VARIABLE_NAME, so this search
            // finds at most that one variable; if renaming failed, the variable keeps the name
            // "t", is not found, and no children are added.
            Optional<LocalVariableProxyImpl> proxy = StreamEx.of(this.getVisibleVariables())
              .filter((LocalVariableProxyImpl variable) -> DEFAULT_VARIABLE_NAME.equals(variable.name()))
              .findFirst();
            if (!proxy.isPresent()) {
              return;
            }
            LocalVariableProxyImpl localVariable = proxy.get();

            children.add(new JavaValueWithoutWatchesAndSource(nodeManager.getLocalVariableDescriptor(null, localVariable),
                                                              context,
                                                              nodeManager));
          }
          catch (EvaluateException e) {
            // Failure to read the variables becomes an error message on the node instead of
            // propagating.
            node.setErrorMessage("Cannot calculate " + DEFAULT_VARIABLE_NAME);
          }
        }
      };
    }

    /**
     * Resolves the position class across all scopes and goes through UAST to find its source
     * element; if the result is a compiled file, it is swapped for the attached source when one
     * exists.
     */
    private static @Nullable PsiFile findFile(@NotNull OnAssemblyInfo info, @NotNull Project project) {
      return ReadAction.compute(() -> {
        PsiClass positionClass = DebuggerUtils.findClass(info.getPositionClass(),
                                                         project,
                                                         GlobalSearchScope.allScope(project));

        UElement uastClass = UastContextKt.toUElement(positionClass);
        if (uastClass == null) {
          return null;
        }

        PsiElement sourcePsi = uastClass.getSourcePsi();
        // Some classes have no source element of their own, so the first method's source element
        // is used to locate the file.
        if (sourcePsi == null && uastClass instanceof UClass && ((UClass)uastClass).getMethods().length != 0) {
          // No source element for the class itself: fall back to its first method
          sourcePsi = ((UClass)uastClass).getMethods()[0].getSourcePsi();
        }

        PsiFile file = sourcePsi != null ? sourcePsi.getContainingFile() : null;

        // A compiled class file with no attached source yields null, which in turn stops the frame
        // from being replaced.
        return (file instanceof PsiCompiledFile)
               ? getSourceFileFromDecompiled(project, file)
               : file;
      });
    }

    private static @Nullable PsiFile getSourceFileFromDecompiled(@NotNull Project project, @NotNull PsiFile file) {
      // Maps the class file to its attached source file; null when none is found.
      VirtualFile virtualFile = JavaEditorFileSwapper.findSourceFile(project, file.getVirtualFile());

      return virtualFile != null ? file.getManager().findFile(virtualFile) : null;
    }

    private static @NotNull StackFrameProxyImpl modifyStackFrame(@NotNull StackFrameProxyImpl stackFrameProxy) {
      // Building the proxy can throw EvaluateException; in that case the original, undecorated
      // frame is returned and all its locals and this remain visible.
      try {
        // Proxy that hides the `this` object and shows the operator's state variable under a readable name
        class OperatorCallStackFrameProxy extends StackFrameProxyImpl {
          /**
           * Maps display name to real local name. It is filled only as visibleVariables runs, so a
           * lookup by DEFAULT_VARIABLE_NAME before that passes through unchanged and finds
           * nothing.
           */
          private final Map<String, String> nameMapping = new HashMap<>();

          OperatorCallStackFrameProxy(@NotNull ThreadReferenceProxyImpl threadProxy,
                                      @NotNull StackFrame frame,
                                      int fromBottomIndex) {
            super(threadProxy, frame, fromBottomIndex);
          }

          @Override
          protected LocalVariable visibleVariableByNameInt(String name) throws EvaluateException {
            // Example: a lookup for DEFAULT_VARIABLE_NAME is redirected to "t" once the mapping
            // exists; any other name is looked up as given.
            return super.visibleVariableByNameInt(nameMapping.getOrDefault(name, name));
          }

          @Override
          public @Nullable ObjectReference thisObject() {
            // Returning null hides the subscriber instance from the variables view and from
            // thisObject-based lookups on this frame.
            return null;
          }

          @Override
          public @NotNull List<LocalVariableProxyImpl> visibleVariables() throws EvaluateException {
            // Keeps only locals named "t" and wraps each under the display name; if wrapping
            // throws, the original variable is kept under its own name and no mapping is recorded.
            return StreamEx.of(super.visibleVariables())
              .filter(variable -> STATE_VARIABLE_NAME.equals(variable.name()))
              .map(variable -> {
                try {
                  OperatorLambdaParameter result = new OperatorLambdaParameter(variable.getFrame(), variable.getVariable(), DEFAULT_VARIABLE_NAME);
                  nameMapping.put(DEFAULT_VARIABLE_NAME, variable.name());
                  return result;
                }
                catch (EvaluateException e) {
                  return variable;
                }
              }).collect(Collectors.toList());
          }
        }

        return new OperatorCallStackFrameProxy(
          stackFrameProxy.threadProxy(),
          stackFrameProxy.getStackFrame(),
          stackFrameProxy.getIndexFromBottom()
        );
      }
      catch (EvaluateException e) {
        return stackFrameProxy;
      }
    }

    private static boolean isOnAssemblySubclass(String name) {
      // Substring match, so any type name containing one of the listed simple names counts.
      return ON_ASSEMBLY_SUBCLASSES.stream().anyMatch(subclass -> name.contains(subclass));
    }

    private static boolean isOnNextMethod(String name) {
      return STACK_FRAME_ON_NEXT_METHODS_NAMES.stream().anyMatch(method -> method.equals(name));
    }

    private static @Nullable String getOperatorOnAssemblyInformation(@NotNull StackFrameProxyImpl frame,
                                                                     @NotNull DebugProcessImpl debugProcess,
                                                                     @NotNull Location location) {
      ObjectReference object;
      try {
        // Reads this from the undecorated frame, since the decorated proxy would always return
        // null.
        object = frame.thisObject();
      }
      catch (EvaluateException e) {
        return null;
      }

      Method currentMethod = DebuggerUtilsEx.getMethod(location);
      // Cheap checks on the method name and the receiver's type name run before any field access
      // or remote invocation.
      if (currentMethod == null ||
          !isOnNextMethod(currentMethod.name()) ||
          object == null ||
          !isOnAssemblySubclass(object.referenceType().name())) {
        return null;
      }

      ReferenceType type = object.referenceType();
      Field info = type.fieldByName(INFO_FIELD_NAME);
      if (info == null) {
        return null;
      }

      Value fieldValue = object.getValue(info);
      // A null field value or a non-object value ends the lookup.
      ObjectReference snapshotStack = fieldValue instanceof ObjectReference ? (ObjectReference)fieldValue : null;
      if (snapshotStack == null) {
        return null;
      }

      ReferenceType snapshotType = snapshotStack.referenceType();
      // Looked up by name with no signature given.
      Method method = DebuggerUtils.findMethod(snapshotType, INFO_METHOD_NAME, null);
      if (method == null) {
        return null;
      }

      try {
        // This executes code in the target VM with no arguments, using an evaluation context built
        // for the subscriber object; any EvaluateException yields null.
        Value result = debugProcess.invokeMethod(debugProcess.getDebuggerContext().createEvaluationContext(object),
                                                 snapshotStack,
                                                 method,
                                                 Collections.emptyList());
        // A null or non-string result also gives null, so OnAssemblyInfo.from is only fed a real
        // string.
        return result instanceof StringReference ? ((StringReference)result).value() : null;
      }
      catch (EvaluateException ex) {
        return null;
      }
    }

    @Override
    public ThreeState evaluateCondition(@NotNull EvaluationContext context,
                                        @NotNull StackFrameProxyImpl frame,
                                        @NotNull Location location,
                                        @NotNull String expression) {
      // UNSURE leaves breakpoint condition evaluation to the rest of the debugger.
      return ThreeState.UNSURE;
    }

    @Override
    public @Nullable SourcePosition getSourcePosition(@Nullable Location location) throws NoDataException {
      // Throwing NoDataException here and in the methods below makes these queries fall through to
      // other position managers; only createStackFrame is customized.
      throw NoDataException.INSTANCE;
    }

    @Override
    public @NotNull List<ReferenceType> getAllClasses(@NotNull SourcePosition classPosition) throws NoDataException {
      throw NoDataException.INSTANCE;
    }

    @Override
    public @NotNull List<Location> locationsOfLine(@NotNull ReferenceType type, @NotNull SourcePosition position) throws NoDataException {
      throw NoDataException.INSTANCE;
    }

    @Override
    public @Nullable ClassPrepareRequest createPrepareRequest(@NotNull ClassPrepareRequestor requestor,
                                                              @NotNull SourcePosition position) throws NoDataException {
      throw NoDataException.INSTANCE;
    }

    /**
     * Value node for the renamed operator value that offers neither source navigation nor a watch
     * expression.
     */
    private static class JavaValueWithoutWatchesAndSource extends JavaValue {
      JavaValueWithoutWatchesAndSource(ValueDescriptorImpl valueDescriptor, EvaluationContextImpl evaluationContext, NodeManagerImpl nodeManager) {
        super(null, valueDescriptor, evaluationContext, nodeManager, false);
      }

      @Override
      public boolean canNavigateToSource() {
        return false;
      }

      @Override
      public @NotNull Promise<XExpression> calculateEvaluationExpression() {
        // Resolves to null so no expression can be derived from this value, for example when
        // adding it to watches.
        return Promises.resolvedPromise(null);
      }
    }

    /**
     * Overrides only the reported name; the wrapped JDI variable is unchanged, so values are still
     * read from the real local.
     */
    private static class OperatorLambdaParameter extends LocalVariableProxyImpl {
      private final String myName;

      OperatorLambdaParameter(StackFrameProxyImpl frame, LocalVariable variable, String name) {
        super(frame, variable);
        myName = name;
      }

      @Override
      public String name() {
        return myName;
      }
    }
  }
}

// Stand-in for the host platform: only what the parts call.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Each icon in this stub is an empty ImageIcon with no image and a width and height of -1, unlike
 * the platform's AllIcons, whose icons are drawn from its image resources.
 */
public class AllIcons {
  public static class Welcome {
    public static class Project {
      public static final Icon Remove = new ImageIcon();
      public static final Icon RemoveHover = new ImageIcon();
    }
  }

  public static class Toolwindows {
    public static final Icon ToolWindowProfiler = new ImageIcon();
    public static final Icon ToolWindowJsonPath = new ImageIcon();
    public static final Icon ToolWindowRun = new ImageIcon();
    public static final Icon WebToolWindow = new ImageIcon();
  }

  public static class Gutter {
    public static final Icon RecursiveMethod = new ImageIcon();
    public static final Icon ImplementingMethod = new ImageIcon();
    public static final Icon OverridingMethod = new ImageIcon();
    public static final Icon ImplementedMethod = new ImageIcon();
    public static final Icon OverridenMethod = new ImageIcon();
    public static final Icon ReadAccess = new ImageIcon();
    public static final Icon WriteAccess = new ImageIcon();
  }

  public static class Duplicates {
    public static final Icon SendToTheLeft = new ImageIcon();
    public static final Icon SendToTheLeftGrayed = new ImageIcon();
    public static final Icon SendToTheRight = new ImageIcon();
    public static final Icon SendToTheRightGrayed = new ImageIcon();
  }

  public static class Diff {
    public static final Icon Revert = new ImageIcon();
  }

  public static class Hierarchy {
    public static final Icon Subtypes = new ImageIcon();
    public static final Icon MethodDefined = new ImageIcon();
    public static final Icon MethodNotDefined = new ImageIcon();
    public static final Icon ShouldDefineMethod = new ImageIcon();
  }

  public static class General {
    public static final Icon ExclMark = new ImageIcon();
    public static final Icon ProjectTab = new ImageIcon();
    public static final Icon InspectionsOK = new ImageIcon();
    public static final Icon FitContent = new ImageIcon();
    public static final Icon GearPlain = new ImageIcon();
    public static final Icon Remove = new ImageIcon();
    public static final Icon Web = new ImageIcon();
    public static final Icon ActualZoom = new ImageIcon();
    public static final Icon ZoomIn = new ImageIcon();
    public static final Icon ZoomOut = new ImageIcon();
    public static final Icon Filter = new ImageIcon();
    public static final Icon Reset = new ImageIcon();
    public static final Icon Locate = new ImageIcon();
    public static final Icon ChevronLeft = new ImageIcon();
    public static final Icon Ellipsis = new ImageIcon();
    public static final Icon ChevronRight = new ImageIcon();
    public static final Icon Settings = new ImageIcon();
    public static final Icon WarningDecorator = new ImageIcon();
    public static final Icon BalloonWarning = new ImageIcon();
    public static final Icon BalloonInformation = new ImageIcon();
    public static final Icon Balloon = new ImageIcon();
    public static final Icon Add = new ImageIcon();
    public static final Icon BalloonError = new ImageIcon();
    public static final Icon Warning = new ImageIcon();
    public static final Icon Error = new ImageIcon();
    public static final Icon Print = new ImageIcon();
    public static final Icon Information = new ImageIcon();
    public static final Icon User = new ImageIcon();
  }

  public static class Actions {
    public static final Icon DynamicUsages = new ImageIcon();
    public static final Icon Compile = new ImageIcon();
    public static final Icon PreviewDetails = new ImageIcon();
    public static final Icon RefactoringBulb = new ImageIcon();
    public static final Icon SearchWithHistory = new ImageIcon();
    public static final Icon Edit = new ImageIcon();
    public static final Icon Execute = new ImageIcon();
    public static final Icon Replace = new ImageIcon();
    public static final Icon Run_anything = new ImageIcon();
    public static final Icon Install = new ImageIcon();
    public static final Icon Back = new ImageIcon();
    public static final Icon Forward = new ImageIcon();
    public static final Icon More = new ImageIcon();
    public static final Icon CloseDarkGrey = new ImageIcon();
    public static final Icon Find = new ImageIcon();
    public static final Icon Undo = new ImageIcon();
    public static final Icon GC = new ImageIcon();
    public static final Icon ForceRefresh = new ImageIcon();
    public static final Icon Show = new ImageIcon();
    public static final Icon Lightning = new ImageIcon();
    public static final Icon Checked_selected = new ImageIcon();
    public static final Icon Rerun = new ImageIcon();
    public static final Icon Suspend = new ImageIcon();
    public static final Icon Rollback = new ImageIcon();
    public static final Icon New = new ImageIcon();
    public static final Icon Cancel = new ImageIcon();
    public static final Icon SetDefault = new ImageIcon();
    public static final Icon MenuOpen = new ImageIcon();
    public static final Icon Profile = new ImageIcon();
    public static final Icon ProfileMemory = new ImageIcon();
    public static final Icon Dump = new ImageIcon();
    public static final Icon StartMemoryProfile = new ImageIcon();
    public static final Icon Checked = new ImageIcon();
    public static final Icon EditSource = new ImageIcon();
    public static final Icon Diff = new ImageIcon();
    public static final Icon Preview = new ImageIcon();
    public static final Icon Download = new ImageIcon();
    public static final Icon Refresh = new ImageIcon();
    public static final Icon Help = new ImageIcon();
    public static final Icon CloseHovered = new ImageIcon();
    public static final Icon Close = new ImageIcon();
    public static final Icon RunAll = new ImageIcon();
    public static final Icon Copy = new ImageIcon();
    public static final Icon Delete = new ImageIcon();
    public static final Icon GroupByModule = new ImageIcon();
    public static final Icon GroupByModuleGroup = new ImageIcon();
    public static final Icon GroupByPackage = new ImageIcon();
    public static final Icon MoveDown = new ImageIcon();
    public static final Icon MoveUp = new ImageIcon();
  }

  public static class Json {
    public static final Icon Object = new ImageIcon();
  }

  public static class FileTypes {
    public static final Icon Custom = new ImageIcon();
    public static final Icon Hprof = new ImageIcon();
    public static final Icon Archive = new ImageIcon();
    public static final Icon Any_type = new ImageIcon();
    public static final Icon Unknown = new ImageIcon();
    public static final Icon Aspectj = new ImageIcon();
    public static final Icon Json = new ImageIcon();
    public static final Icon JavaScript = new ImageIcon();
    public static final Icon Jspx = new ImageIcon();
    public static final Icon Xml = new ImageIcon();
    public static final Icon Jfr = new ImageIcon();
  }

  public static class Nodes {
    public static final Icon JavaDocFolder = new ImageIcon();
    public static final Icon Test = new ImageIcon();
    public static final Icon TestGroup = new ImageIcon();
    public static final Icon MultipleTypeDefinitions = new ImageIcon();
    public static final Icon FieldPK = new ImageIcon();
    public static final Icon Controller = new ImageIcon();
    public static final Icon SecurityRole = new ImageIcon();
    public static final Icon Annotationtype = new ImageIcon();
    public static final Icon ResourceBundle = new ImageIcon();
    public static final Icon Parameter = new ImageIcon();

    public static class Jsf {
      public static final Icon Component = new ImageIcon();
      public static final Icon Converter = new ImageIcon();
      public static final Icon ManagedBean = new ImageIcon();
      public static final Icon NavigationRule = new ImageIcon();
      public static final Icon Renderer = new ImageIcon();
      public static final Icon Validator = new ImageIcon();
    }

    public static final Icon Artifact = new ImageIcon();
    public static final Icon Deploy = new ImageIcon();
    public static final Icon Undeploy = new ImageIcon();
    public static final Icon PpJar = new ImageIcon();
    public static final Icon NativeLibrariesFolder = new ImageIcon();
    public static final Icon Servlet = new ImageIcon();
    public static final Icon Weblistener = new ImageIcon();
    public static final Icon NodePlaceholder = new ImageIcon();
    public static final Icon Function = new ImageIcon();
    public static final Icon Plugin = new ImageIcon();
    public static final Icon HomeFolder = new ImageIcon();
    public static final Icon Folder = new ImageIcon();
    public static final Icon Property = new ImageIcon();
    public static final Icon PropertyRead = new ImageIcon();
    public static final Icon PropertyWrite = new ImageIcon();
    public static final Icon PropertyWriteStatic = new ImageIcon();
    public static final Icon Module = new ImageIcon();
    public static final Icon ModuleGroup = new ImageIcon();
    public static final Icon Package = new ImageIcon();
    public static final Icon PpLib = new ImageIcon();
    public static final Icon TreeDownArrow = new ImageIcon();
    public static final Icon TreeRightArrow = new ImageIcon();
    public static final Icon Tag = new ImageIcon();
    public static final Icon PpWeb = new ImageIcon();
    public static final Icon Unknown = new ImageIcon();
    public static final Icon Type = new ImageIcon();
    public static final Icon Method = new ImageIcon();
    public static final Icon ExceptionClass = new ImageIcon();
    public static final Icon Variable = new ImageIcon();
    public static final Icon ObjectTypeAttribute = new ImageIcon();
    public static final Icon DataSchema = new ImageIcon();
    public static final Icon Project = new ImageIcon();
  }

  public static class Vcs {
    public static final Icon History = new ImageIcon();
    public static final Icon Folders = new ImageIcon();
  }

  public static class Xml {
    public static final Icon Css_class = new ImageIcon();
  }

  public static class Javaee {
    public static final Icon WebServiceClient = new ImageIcon();
    public static final Icon WebService = new ImageIcon();
  }

  public static class Graph {
    public static final Icon ZoomIn = new ImageIcon();
    public static final Icon ZoomOut = new ImageIcon();
    public static final Icon ActualZoom = new ImageIcon();
    public static final Icon Layout = new ImageIcon();
    public static final Icon PrintPreview = new ImageIcon();
  }

  public static class RunConfigurations {
    public static final Icon Application = new ImageIcon();
    public static final Icon TestPassed = new ImageIcon();
    public static final Icon TestPaused = new ImageIcon();
    public static final Icon TestError = new ImageIcon();
    public static final Icon Remote = new ImageIcon();
    public static final Icon Web_app = new ImageIcon();
    public static class TestState {
      public static final Icon Run = new ImageIcon();
    }
  }

  public static class Webreferences {
    public static final Icon Server = new ImageIcon();
    public static final Icon MessageQueue = new ImageIcon();
    public static final Icon WebSocket = new ImageIcon();
  }

  public static class Ide {
    public static final Icon FatalError = new ImageIcon();
    public static final Icon ErrorPoint = new ImageIcon();
    public static final Icon Link = new ImageIcon();
  }

  public static class Debugger {
    public static final Icon ThreadAtBreakpoint = new ImageIcon();
    public static final Icon Console = new ImageIcon();
    public static final Icon ThreadCurrent = new ImageIcon();
    public static final Icon ThreadGroup = new ImageIcon();
    public static final Icon ThreadSuspended = new ImageIcon();
    public static final Icon Watch = new ImageIcon();
    public static final Icon Db_set_breakpoint = new ImageIcon();
    public static final Icon Db_invalid_breakpoint = new ImageIcon();
    public static final Icon KillProcess = new ImageIcon();
  }

  public static class Profiler {
    public static final Icon Rec = new ImageIcon();
    public static final Icon ExpandNode = new ImageIcon();
    public static final Icon CollapseNode = new ImageIcon();
  }

  public static class Modules {
    public static final Icon GeneratedSourceRoot = new ImageIcon();
    public static final Icon WebRoot = new ImageIcon();
    public static final javax.swing.Icon Library = new javax.swing.ImageIcon();
  }

  public static class ToolbarDecorator {
    public static final Icon Import = new ImageIcon();
    public static final Icon Export = new ImageIcon();
  }

  public static class Providers {
    public static final Icon Hibernate = new ImageIcon();
    public static final Icon Eclipse = new ImageIcon();
  }
}

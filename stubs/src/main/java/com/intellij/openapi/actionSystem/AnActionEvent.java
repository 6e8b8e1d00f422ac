// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private java.awt.event.InputEvent myInputEvent;
  private DataContext myDataContext;
  private String myPlace;
  private Presentation myPresentation;
  private ActionManager myActionManager;
  private int myModifiers;

  public AnActionEvent() {
  }

  /** An event with its data from the context. */
  public AnActionEvent(java.awt.event.InputEvent inputEvent, DataContext dataContext, String place, Presentation presentation,
                       ActionManager actionManager, int modifiers) {
    myInputEvent = inputEvent;
    myDataContext = dataContext;
    myPlace = place;
    myPresentation = presentation;
    myActionManager = actionManager;
    myModifiers = modifiers;
  }

  public Project getProject() {
    return myDataContext == null ? null : (Project)myDataContext.getData(CommonDataKeys.PROJECT.getName());
  }

  public DataContext getDataContext() {
    return myDataContext != null ? myDataContext : new DataContext() {};
  }

  public Presentation getPresentation() {
    return myPresentation != null ? myPresentation : new Presentation();
  }

  public ActionManager getActionManager() {
    return myActionManager != null ? myActionManager : ActionManager.getInstance();
  }

  public int getModifiers() {
    return myModifiers;
  }

  public <T> T getData(com.intellij.openapi.actionSystem.DataKey<T> p0) {
    return myDataContext == null ? null : myDataContext.getData(p0);
  }

  public java.awt.event.InputEvent getInputEvent() {
    return myInputEvent;
  }

  public String getPlace() {
    return myPlace != null ? myPlace : "";
  }

  /**
   * Always false here, while the platform answers by the event's place.
   */
  public boolean isFromActionToolbar() {
    return false;
  }

  /** An event whose data come from the given context. */
  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
    Presentation eventPresentation = presentation != null ? presentation : new Presentation();
    return new AnActionEvent() {
      @Override
      public Project getProject() {
        return dataContext.getData(CommonDataKeys.PROJECT);
      }

      @Override
      public DataContext getDataContext() {
        return dataContext;
      }

      @Override
      public Presentation getPresentation() {
        return eventPresentation;
      }

      @Override
      public <T> T getData(DataKey<T> key) {
        return dataContext.getData(key);
      }

      @Override
      public String getPlace() {
        return place;
      }
    };
  }

  /** An event of the input event, whose data come from the given context. */
  public static AnActionEvent createFromInputEvent(java.awt.event.InputEvent event, String place, Presentation presentation, DataContext dataContext) {
    // The modifiers stay 0 here, while the platform takes them from the input event.
    AnActionEvent base = createFromDataContext(place, presentation, dataContext);
    return new AnActionEvent() {
      @Override
      public Project getProject() {
        return base.getProject();
      }

      @Override
      public DataContext getDataContext() {
        return dataContext;
      }

      @Override
      public Presentation getPresentation() {
        return base.getPresentation();
      }

      @Override
      public <T> T getData(DataKey<T> key) {
        return base.getData(key);
      }

      @Override
      public java.awt.event.InputEvent getInputEvent() {
        return event;
      }

      @Override
      public String getPlace() {
        return place;
      }
    };
  }

  /** The data under the key, which the action expects to be there. */
  public <T> T getRequiredData(DataKey<T> key) {
    T data = getData(key);
    if (data == null) throw new IllegalStateException("no " + key + " in the event");
    return data;
  }

  /** An event for the action in the place, with the context's data. */
  public static AnActionEvent createFromAnAction(AnAction action, java.awt.event.InputEvent event, String place, DataContext dataContext) {
    // A fresh presentation and modifiers of 0 here, while the platform copies the action's
    // template presentation and takes the event's modifiers.
    return new AnActionEvent(event, dataContext, place, new Presentation(), null, 0);
  }
}

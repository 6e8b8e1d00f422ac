// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  public Project getProject() {
    return null;
  }

  public DataContext getDataContext() {
    return new DataContext() {};
  }

  public Presentation getPresentation() {
    return new Presentation();
  }

  public <T> T getData(com.intellij.openapi.actionSystem.DataKey<T> p0) {
    return null;
  }

  public java.awt.event.InputEvent getInputEvent() {
    return null;
  }

  public String getPlace() {
    return "";
  }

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
}

/*
 * Adapts a docker-java Event to DockerEvent, filling each gap from another field of the same
 * event.
 */
package com.intellij.docker.agent.event;

import com.github.dockerjava.api.model.Event;
import com.intellij.docker.agent.events.DockerEvent;

import java.util.Locale;

public class DockerEventImpl implements DockerEvent {
  private final Event myEvent;

  public DockerEventImpl(Event event) {
    myEvent = event;
  }

  @Override
  public Type getType() {
    // Matches the event type's upper-cased name against Type; a name with no match, or no type at
    // all, gives OTHER.
    if (myEvent.getType() == null) return Type.OTHER;
    try {
      return Type.valueOf(myEvent.getType().name().toUpperCase(Locale.ENGLISH));
    }
    catch (IllegalArgumentException e) {
      return Type.OTHER;
    }
  }

  @Override
  public String getStatus() {
    return myEvent.getStatus() != null ? myEvent.getStatus() : myEvent.getAction();
  }

  @Override
  public String getId() {
    // The actor's id wins, and the event's own id is the fallback.
    return myEvent.getActor() != null && myEvent.getActor().getId() != null ? myEvent.getActor().getId() : myEvent.getId();
  }
}

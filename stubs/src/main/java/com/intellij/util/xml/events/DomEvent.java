// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.events;

/** A change of a DOM element (the stand-in's DOM makes no changes, so none is sent). */
public class DomEvent {
}

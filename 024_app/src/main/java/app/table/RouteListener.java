/*
 * Callback interface with one method taking a DebugFlags source and a Route.
 */
package app.table;

public interface RouteListener {

   void onRouteChanged(DebugFlags source, Route route);
}

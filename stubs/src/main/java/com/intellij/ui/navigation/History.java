// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.navigation;

import com.intellij.openapi.actionSystem.DataKey;

import java.util.ArrayList;
import java.util.List;

/** The places a navigator showed, to go back and forward among them. */
public class History {
  public static final DataKey<History> KEY = DataKey.create("History");

  private final Place.Navigator myRoot;
  private final List<Place> myPlaces = new ArrayList<>();
  private int myIndex = -1;
  private boolean myNavigating;

  public History(Place.Navigator root) {
    myRoot = root;
  }

  /** Records the place the navigator shows now (it fills the place it is asked about). */
  public void pushQueryPlace() {
    if (myNavigating) return;
    Place place = new Place();
    myRoot.queryPlace(place);
    pushPlace(place);
  }

  public void pushPlace(Place place) {
    while (myPlaces.size() > myIndex + 1) myPlaces.remove(myPlaces.size() - 1);
    myPlaces.add(place);
    myIndex = myPlaces.size() - 1;
  }

  public boolean canGoBack() {
    return myIndex > 0;
  }

  public boolean canGoForward() {
    return myIndex + 1 < myPlaces.size();
  }

  public void back() {
    if (canGoBack()) goTo(--myIndex);
  }

  public void forward() {
    if (canGoForward()) goTo(++myIndex);
  }

  private void goTo(int index) {
    myNavigating = true;
    try {
      myRoot.navigateTo(myPlaces.get(index), true);
    }
    finally {
      myNavigating = false;
    }
  }
}

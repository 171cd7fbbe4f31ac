// Stands in for React Native (com.facebook.react.uimanager): a view manager of views that hold children.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {}

// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.utils;

/** Only a parameter type of IValueFormatter here; the chart passes its own instance. */
public class ViewPortHandler {
}

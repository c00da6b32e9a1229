// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** First colour: header/footer background; second: their text colour. */
    void setPrimaryColorsId(int... colorIds);
}

package ixnozo.org.evaluationsystem.app.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A row of a WheelView.
 */
public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
    }
}

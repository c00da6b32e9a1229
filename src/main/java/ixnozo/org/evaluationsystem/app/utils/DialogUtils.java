package ixnozo.org.evaluationsystem.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹框工具类
 */

public class DialogUtils {

    /**
     * 设置窗体参数
     *
     * @param activity   activity
     * @param dialog     需要弹出的dialog
     * @param widthRate  宽度占屏幕的比例
     * @param heightRate 高度占屏幕的比例
     * @param gravity    窗口所在位置
     */
    public static void setDialogParam(Activity activity, Dialog dialog, double widthRate, double heightRate, int gravity) {
        // Size is a fraction of the display: widthRate 0.8 on a 1080 px wide display gives 864 px.
        // gravity is passed to setGravity. show() runs before the attributes are set, so
        // calling this also shows the dialog.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = (int) (display.getWidth() * widthRate);//宽高可设置具体大小
        lp.height = (int) (display.getHeight() * heightRate); //宽高可设置具体大小
        lp.alpha = 1.0f;
        window.setAttributes(lp);
    }

}

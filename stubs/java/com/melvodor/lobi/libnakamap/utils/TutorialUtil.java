// Stand-in for the Lobi SDK's tutorial helper: flags of hints already shown (preferences file
// "lobi_tutorial") and the hint dialogs.
package com.melvodor.lobi.libnakamap.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melvodor.lobi.sdk.LobiCore;

public class TutorialUtil {

    /** Holder of the hint dialog. */
    public static class CommonTutorial {

        /** A hint text that closes on a tap. */
        public static class Tutorial extends Dialog {

            Tutorial(Context context, String text) {
                super(context);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                final TextView view = new TextView(context);
                view.setText(text);
                view.setPadding(32, 32, 32, 32);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                setContentView(view);
                setCanceledOnTouchOutside(true);
            }

            public void display() {
                show();
            }
        }
    }

    public static class TutorialPrivateGroup {
        public static CommonTutorial.Tutorial build(Activity activity) {
            return new CommonTutorial.Tutorial(activity, "招待制グループを作ると、招待した友だちだけで話せます。");
        }
    }

    public static class TutorialAccountSwitch {
        public static CommonTutorial.Tutorial build(Activity activity) {
            return new CommonTutorial.Tutorial(activity, "ゲームごとのアカウントは上のアカウント名から切り替えられます。");
        }
    }

    private static SharedPreferences prefs() {
        return LobiCore.sharedInstance().getContext().getSharedPreferences("lobi_tutorial", Context.MODE_PRIVATE);
    }

    public static boolean getIsShown(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setIsShown(String key) {
        prefs().edit().putBoolean(key, true).commit();
    }

    /** The same flag as getIsShown. */
    public static boolean getIsShownForNewUser(String key) {
        return getIsShown(key);
    }
}

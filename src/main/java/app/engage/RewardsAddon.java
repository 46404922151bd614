/*
 * Reads the "reward" section of the add-on config into static fields and opens the rewards page in
 * `HTMLActivity`. Customer placeholders are filled in the URL, and CSS and scripts are injected
 * after the page loads. `loadRewardConfig` is the only place the tool type is set, so it should
 * run before `openRewardsPage`; that method re-reads every other field itself.
 */
package app.engage;

import android.content.Context;
import android.content.Intent;

import com.qualaro.model.AppConstants;
import com.qualaro.model.AppSettings;
import com.qualaro.model.User;
import com.qualaro.robin.activity.HTMLActivity;

import app.util.DimensionUtils;

import org.json.JSONObject;

public class RewardsAddon {
    /**
     * Stays 0, the same code as smile_io, when no tool or an unknown tool is configured; codes 1
     * and 3 change how the URL is built.
     */
    private static int rewardTool;
    private static String androidKey = "";
    public static String rewardUrl = "";
    /**
     * When true, `openRewardsPage` still builds the URL and scripts but starts no activity.
     */
    public static Boolean inChromeFlag = false;
    private static String loadJs = "";
    private static String postInjectJs = "";
    private static String css = "";

    /**
     * If the config has no "reward" key, it returns at once and the earlier values are kept; a
     * "reward" value that is not an object throws and is caught. "showRewardsInChrome" defaults to
     * true when it is absent.
     */
    public static void loadRewardConfig() {
        try{
            if(!AppSettings.addonConfigJson.has("reward")){
                return;
            }
            JSONObject rewardObject = AppSettings.addonConfigJson.getJSONObject("reward");
            if (rewardObject == null)
                return;
            if (rewardObject.has("tool")) {
                if (rewardObject.getString("tool").equalsIgnoreCase("smile_io"))
                    RewardsAddon.rewardTool = 0;
                else if (rewardObject.getString("tool").equalsIgnoreCase("marsello"))
                    RewardsAddon.rewardTool = 1;
                else if (rewardObject.getString("tool").equalsIgnoreCase("loyaltylion"))
                    RewardsAddon.rewardTool = 2;
                else if (rewardObject.getString("tool").equalsIgnoreCase("nector"))
                    RewardsAddon.rewardTool = 3;
                else if (rewardObject.getString("tool").equalsIgnoreCase("kangaroo"))
                    RewardsAddon.rewardTool = 4;
            }
            RewardsAddon.androidKey = rewardObject.optString("android_key", AppConstants.EMPTY_STRING);
            RewardsAddon.rewardUrl = rewardObject.optString("url", AppConstants.EMPTY_STRING);
            RewardsAddon.css = rewardObject.optString("css", AppConstants.EMPTY_STRING);
            RewardsAddon.loadJs = rewardObject.optString("js", AppConstants.EMPTY_STRING);
            RewardsAddon.postInjectJs = rewardObject.optString("post_inject_js", AppConstants.EMPTY_STRING);
            AppSettings.showRewardsInChrome = rewardObject.optBoolean("showRewardsInChrome", true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openRewardsPage(Context context) {
        try {
            // Re-reading the raw values on each call matters because the steps below append to
            // `loadJs` and `rewardUrl`; without this, CSS and customer ids would pile up across
            // calls.
            JSONObject rewardObject = AppSettings.addonConfigJson.getJSONObject("reward");
            RewardsAddon.androidKey = rewardObject.optString("android_key", AppConstants.EMPTY_STRING);
            RewardsAddon.rewardUrl = rewardObject.optString("url", AppConstants.EMPTY_STRING);
            RewardsAddon.css = rewardObject.optString("css", AppConstants.EMPTY_STRING);
            RewardsAddon.loadJs = rewardObject.optString("js", AppConstants.EMPTY_STRING);
            RewardsAddon.postInjectJs = rewardObject.optString("post_inject_js", AppConstants.EMPTY_STRING);

            if (AppSettings.loyaltyRewardEnabled) {
                if (RewardsAddon.css.length() > 0) {
                    String css_script = " var style = document.createElement('style'); style.innerHTML = 'CSS_SCRIPT'; document.head.appendChild(style);";
                    // `JSONObject.quote` turns the CSS into an escaped double-quoted JavaScript
                    // string and replaces the single-quoted marker along with its quotes. Example:
                    // a{color:red} becomes style.innerHTML = "a{color:red}".
                    css_script = css_script.replace("'CSS_SCRIPT'", JSONObject.quote(RewardsAddon.css));
                    RewardsAddon.loadJs = RewardsAddon.loadJs + css_script;
                }
                if (User.getCurrentUser() != null) {
                    // For tools 1 and 3 the encoded customer id is appended to the end of the URL.
                    // The placeholder replacements after it apply to every tool and leave a URL
                    // without those placeholders unchanged.
                    if (RewardsAddon.rewardTool == 1 || RewardsAddon.rewardTool == 3)
                        RewardsAddon.rewardUrl = RewardsAddon.rewardUrl + DimensionUtils.encodeId(User.getCurrentUser().id);
                    RewardsAddon.rewardUrl = RewardsAddon.rewardUrl.replace("{{CUSTOMER_ID}}", DimensionUtils.encodeId(User.getCurrentUser().id));
                    RewardsAddon.rewardUrl = RewardsAddon.rewardUrl.replace("{{APPID}}", AppConstants.getAPP_ID());
                    RewardsAddon.rewardUrl = RewardsAddon.rewardUrl.replace("{{CUSTOMEREMAIL}}", User.getCurrentUser().email);
                    RewardsAddon.rewardUrl = RewardsAddon.rewardUrl.replace("{{DEVICE}}", "android");
                }
                if (!RewardsAddon.inChromeFlag) {
                    Intent intent = new Intent(context, HTMLActivity.class);
                    try {
                        intent.putExtra("url", RewardsAddon.rewardUrl);
                        intent.putExtra("after_load_js", RewardsAddon.loadJs);
                        intent.putExtra("after_inject_js", RewardsAddon.postInjectJs);
                        intent.putExtra("title", AppConstants.EMPTY_STRING);
                        intent.putExtra("progresswheel_enabled", true);
                        intent.putExtra("hide_titlebar", true);
                        // Passes the scripts injected after load and after inject, and marks the
                        // activity as showing the rewards page.
                        intent.putExtra("reward_page_flag", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

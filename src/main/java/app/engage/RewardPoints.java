/*
 * Tells the backend that the signed-in user has earned loyalty points for a rule type. It does
 * nothing when no user is signed in or the loyalty program is off, and it ignores the response.
 */
package app.engage;

import app.network.HttpClient;
import app.network.JsonCallback;

import com.qualaro.model.AppConstants;
import com.qualaro.model.AppSettings;
import com.qualaro.model.User;

import app.util.DimensionUtils;

import org.json.JSONObject;

public class RewardPoints {

    public static void sendRewardEarnRequest(String ruleType) {
        if(User.getCurrentUser() == null || !AppSettings.loyaltyProgramEnabled) {
            return;
        }
        // The full URL is built before the header because the Authorization value is derived from
        // this exact string.
        String sentServerUrl = AppConstants.getBASE_API_URL() + "/v4/rewardearnpoints?email=" + User.getCurrentUser().email + "&rule_type=" + ruleType + "&appid=" + AppConstants.getAPP_ID();

        JSONObject headers = new JSONObject();
        try {
            // The header is a base64 form of a hash of the URL, so any change made to the URL
            // after this point would make the two disagree.
            headers.put("Authorization", DimensionUtils.encodeBase64(DimensionUtils.hashString(sentServerUrl)));

            // Both callbacks are empty, so success and failure look the same to the caller.
            HttpClient.postJson(
                    sentServerUrl, headers, new JsonCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

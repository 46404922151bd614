/*
 * Opens a customer chat through whichever provider the static `provider` code selects.
 * `setProvider` maps a name to that code, and it must run, with `chatKey` set, before
 * `initZendesk` or `openChat`. Provider 0 goes through the Zendesk SDK and provider 1 through a
 * `ChatWindowView` kept across calls. Provider 2 gets a Tidio page built from a template, and
 * several others get a backend chat URL shown in `HTMLActivity`. Providers 13 and 14 show a preset
 * `htmlTemplate` or `chatUrl`. Any request that no branch can serve ends in an error-tracking call
 * instead of a chat.
 */
package app.engage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowView;
import com.qualaro.model.AppConstants;
import com.qualaro.model.AppSettings;
import com.qualaro.model.User;
import com.qualaro.robin.activity.HTMLActivity;

import app.util.DimensionUtils;
import app.util.JsonNameUtils;

import java.util.HashMap;

import analytics.EventSource;

import analytics.EventStatus;

import app.auth2.ErrorUtils;

import zendesk.android.Zendesk;
import zendesk.messaging.android.DefaultMessagingFactory;

public class ChatSupport {

  // 0 = zopim android
  // 1 = livechatinc
  // 2 = tidio chat
  // 3 = fresh chat
  // 4 = Intercom
  // 5 = messenger
  // 6 = whatsapp
  // 7 = tawk
  // 8 = Chatra
  // 9 = Re:amaze
  // 10 = Gorgias
  // 11 = Crisp
  // 12 = Mobile Monkey
  // 13 = Rich panel
  // 14 = Shopify Inbox

  public static int provider = -1;
  /**
   * Key for the active provider: the Zendesk channel key, the first argument of
   * `ChatWindowConfiguration`, or the value put into the Tidio script path.
   */
  public static String chatKey;
  /**
   * Only sent with the error-tracking call when no chat could be opened.
   */
  public static String appId;
  public static String sourceName;
  /**
   * Shared by two providers: `buildTidioHtml` fills it with the Tidio template when it is empty,
   * and provider 13 shows whatever it holds as is.
   */
  public static String htmlTemplate = "";
  /**
   * Used only by provider 14; while it is empty, `openChat` opens nothing for that provider and
   * tracks an error.
   */
  public static String chatUrl = "";

  /**
   * Created once and bound to the activity passed on that first call; later `openChat` calls reuse
   * it, and so does `onBackPressed`.
   */
  @SuppressLint("StaticFieldLeak")
  static ChatWindowView chatWindow;

  /**
   * Rebuilt on every provider 1 `openChat`, but only applied when the window is first created, so
   * a later sign-in does not change the name or email the window already has.
   */
  static ChatWindowConfiguration chatWindowConfiguration;

  // Escapes a value for use inside a single-quoted JavaScript string in the page.
  private static String escapeJs(String value) {
    // Backslashes are doubled first so the escapes added after them are not doubled again; "<"
    // becomes \x3C so a value cannot close the script tag. Example: O'Neil becomes O\'Neil. A null
    // value throws here, and the caller's catch then makes the whole page an empty string.
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C");
  }

  /**
   * Produces a complete HTML page that loads the Tidio script for the given key, identifies the
   * signed-in user, and opens the chat once it is ready. Returns an empty string if any step
   * throws.
   */
  private static String buildTidioHtml(String value) {
    try {
      if (htmlTemplate.isEmpty()) {
        htmlTemplate =
            "<html>\n"
                + " <head>\n"
                + "  <meta name=\"viewport\" content=\"width=device-width, shrink-to-fit=yes\">\n"
                + "  <style>\n"
                + "   body {\n"
                + "    padding: 0;\n"
                + "    margin: 0;\n"
                + "   }\n"
                + "  </style>\n"
                + " </head>\n"
                + " <body>\n"
                + "  <script src=\"https://code.tidio.co/{{chat_key}}.js\"></script>\n"
                + "  <script>\n"
                + "   document.tidioIdentify = {\n"
                + "    'distinct_id': '{{user_id}}',\n"
                + "    'email': '{{mail}}',\n"
                + "    'name': '{{name}}'\n"
                + "   };\n"
                + "  </script>\n"
                + "  <script>\n"
                + "   tidioChatApi.on('ready', function() {\n"
                + "      window.webkit.messageHandlers.logging.postMessage('vjr_webview_loaded');\n"
                + "      tidioChatApi.display(true);\n"
                + "      tidioChatApi.open();\n"
                + "      tidioChatApi.setColorPalette('{{color}}');\n"
                + "      document.tidioChatLang = '{{language}}';\n"
                + "      tidioChatApi.on('popUpHide', function() {\n"
                + "       window.webkit.messageHandlers.logging.postMessage('vjr_webview_closed');\n"
                + "      });\n"
                + "   });\n"
                + "  </script>\n"
                + " </body>\n"
                + "</html>";
      }
      // Filled in a local copy, so the shared template keeps its placeholders for the next chat.
      String htmlTemplate = ChatSupport.htmlTemplate;
      htmlTemplate = htmlTemplate.replace("{{chat_key}}", value);

      // A signed-out user gets blank identity fields, so the chat starts anonymously.
      if (User.getCurrentUser() != null) {
        User currentUser = User.getCurrentUser();
        // Each value is escaped because it sits inside a single-quoted JavaScript string in the
        // template.
        htmlTemplate =
            htmlTemplate
                .replace("{{user_id}}", escapeJs(currentUser.id))
                .replace("{{mail}}", escapeJs(currentUser.email))
                .replace("{{name}}", escapeJs(currentUser.name));
      } else {
        htmlTemplate =
            htmlTemplate
                .replace("{{user_id}}", AppConstants.EMPTY_STRING)
                .replace("{{mail}}", AppConstants.EMPTY_STRING)
                .replace("{{name}}", AppConstants.EMPTY_STRING);
      }

      // Only the colour depends on the toolbar setting; the language value is the same in both
      // branches.
      if (DimensionUtils.isToolbarContentColorEnabled()) {
        htmlTemplate =
            htmlTemplate
                .replace("{{color}}", AppConstants.TOOLBAR_CONTENT_COLOR)
                .replace("{{language}}", JsonNameUtils.getselectedLanguage());
      } else {
        htmlTemplate =
            htmlTemplate
                .replace("{{color}}", AppConstants.PRIMARY_COLOR)
                .replace("{{language}}", JsonNameUtils.getselectedLanguage());
      }

      return htmlTemplate;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // An empty page is still passed to `HTMLActivity` by `openChat`; no error is tracked for it.
    return AppConstants.EMPTY_STRING;
  }

  /**
   * Does nothing unless `setProvider` has already chosen provider 0. Exceptions thrown while
   * starting are printed and swallowed; a failure reported later arrives in `onZendeskError`.
   */
  public static void initZendesk(Context context) {
    try {
      if (provider == 0) {
        Zendesk.initialize(
            context,
            chatKey,
            zendesk -> {
              onZendeskReady(zendesk);
            },
            error -> {
              onZendeskError(error);
            },
            new DefaultMessagingFactory());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void onZendeskReady(Zendesk zendesk) {
    // Do things when the Zendesk SDK has been initialized successfully
  }

  private static void onZendeskError(Throwable errorMessage) {
    // Do things when the Zendesk SDK failed to initialize
  }

  /**
   * Returns true only when chat is enabled, provider 1 is active and its window exists, meaning
   * the chat window handled the press; in every other case the caller should do its normal back
   * handling.
   */
  public static boolean onBackPressed() {
    try {
      if (AppSettings.chatEnabled && provider == 1) {
        if (chatWindow != null) {
          chatWindow.onBackPressed();
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Each branch that opens a chat returns right away, so reaching the end of the chain means
   * nothing was shown. `context` starts activities; `activity` is used only to attach the provider
   * 1 window.
   */
  public static void openChat(Context context, Activity activity) {
    try {
      String url = AppConstants.EMPTY_STRING;
      if (provider == 0) {
        // Relies on `initZendesk` having completed for provider 0; any exception here is caught by
        // the outer handler and printed.
        Zendesk.getInstance().getMessaging().showMessaging(context);
        return;
      } else if (provider == 1) {
        HashMap<String, String> groups = new HashMap<>();
        String customer_name = "";
        String customer_email = "";

        if (User.getCurrentUser() != null) {
          customer_name = User.getCurrentUser().name;
          customer_email = User.getCurrentUser().email;
        }

        // Uses empty strings for name and email when no user is signed in, and an empty group map.
        chatWindowConfiguration =
            new ChatWindowConfiguration(
                chatKey,
                "",
                customer_name,
                customer_email,
                groups);
        // The window is set up and initialized only once; later calls only show it again.
        if (chatWindow == null) {
          chatWindow = ChatWindowView.createAndAttachChatWindowInstance(activity);
          chatWindow.setUpWindow(chatWindowConfiguration);
          chatWindow.initialize();
        }
        chatWindow.showChatWindow();
        return;
      } else if (provider == 2) {
        Intent i = new Intent(context, HTMLActivity.class);
        try {
          i.putExtra("html", buildTidioHtml(chatKey));
          i.putExtra("title", "");
          i.putExtra("progresswheel_enabled", true);
          i.putExtra("hide_titlebar", true);
        } catch (Exception e) {
          e.printStackTrace();
        }
        context.startActivity(i);
        return;
      } else if (provider == 10
          || provider == 7
          || provider == 9
          || provider == 3
          || provider == 11
          || provider == 12) {
        // Every URL-based provider shares one backend endpoint keyed by app id, for example BASE +
        // "/v1/chat?appid=" + id, with user fields appended after it.
        url = AppConstants.getBASE_API_URL() + "/v1/chat?appid=" + AppConstants.getAPP_ID();

        if (User.getCurrentUser() != null) {
          // pass user details
          if (provider == 10) {
            // Provider 10 is identified by customer id and email, while the others get name and
            // email. Values are passed through `Uri.encode`, so "Ann Lee" becomes "Ann%20Lee".
            url =
                url
                    + "&customerid="
                    + Uri.encode(User.getCurrentUser().id)
                    + "&emailid="
                    + Uri.encode(User.getCurrentUser().email);
          } else if (provider == 7 || provider == 9 || provider == 3 || provider == 11 || provider == 12) {
            url =
                url
                    + "&name="
                    + Uri.encode(User.getCurrentUser().name)
                    + "&emailid="
                    + Uri.encode(User.getCurrentUser().email);
          }
        }

        Intent i = new Intent(context, HTMLActivity.class);
        try {
          i.putExtra("url", url);
          i.putExtra("title", "");
          i.putExtra("progresswheel_enabled", true);
          i.putExtra("hide_titlebar", true);
        } catch (Exception e) {
          e.printStackTrace();
        }
        context.startActivity(i);
        return;
      } else if (provider == 13) {
        // Provider 13 needs `htmlTemplate` to have been filled beforehand; when it is empty,
        // control falls through to the error tracking below.
        if (!htmlTemplate.isEmpty()) {
          Intent i = new Intent(context, HTMLActivity.class);
          try {
            i.putExtra("html", htmlTemplate);
            i.putExtra("title", AppConstants.EMPTY_STRING);
            i.putExtra("progresswheel_enabled", true);
            i.putExtra("hide_titlebar", true);
          } catch (Exception e) {
            e.printStackTrace();
          }
          context.startActivity(i);
          return;
        }
      } else if (provider == 14) {
        if (!chatUrl.isEmpty()) {
          Intent i = new Intent(context, HTMLActivity.class);
          try {
            i.putExtra("url", ChatSupport.chatUrl);
            i.putExtra("title", AppConstants.EMPTY_STRING);
            i.putExtra("progresswheel_enabled", true);
            i.putExtra("hide_titlebar", true);
          } catch (Exception e) {
            e.printStackTrace();
          }
          context.startActivity(i);
          return;
        }
      }
      // Reached for codes with no branch (4, 5, 6, 8 and the unset -1), and for providers 13 and
      // 14 when they have nothing to show.
      ErrorUtils.Companion.trackError(sourceName, appId, 0, true, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, AppConstants.EMPTY_STRING, EventStatus.ERROR, EventSource.BUSINESS_METRICS);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Names are compared ignoring case, so "SHOPIFYINBOX" also selects 14. An unknown name leaves
   * `provider` unchanged rather than resetting it, and a null name throws, which is caught and
   * printed.
   */
  public static void setProvider(String source) {
    /*
    0 = zopim android
    1 = livechatinc
    2 = tidio chat
    3 = Freshchat
    4 = Intercom
    5 = messenger
    6 = whatsapp
    7 = tawk
    8 = Chatra
    9 = Reamaze
    10 = Gorgias
    11 = Crisp
    12 = Mobile Monkey
    13 = Rich panel
    14 = Shopify Inbox
     */
    try {
      if (source.equalsIgnoreCase("zopim")) {
        provider = 0;
      } else if (source.equalsIgnoreCase("livechatinc")) {
        provider = 1;
      } else if (source.equalsIgnoreCase("tidio")) {
        provider = 2;
      } else if (source.equalsIgnoreCase("freshchat")) {
        provider = 3;
      } else if (source.equalsIgnoreCase("intercom")) {
        provider = 4;
      } else if (source.equalsIgnoreCase("whatsapp")) {
        provider = 6;
      } else if (source.equalsIgnoreCase("tawk")) {
        provider = 7;
      } else if (source.equalsIgnoreCase("messenger")) {
        provider = 5;
      } else if (source.equalsIgnoreCase("chatra")) {
        provider = 8;
      } else if (source.equalsIgnoreCase("reamaze")) {
        provider = 9;
      } else if (source.equalsIgnoreCase("gorgias")) {
        provider = 10;
      } else if (source.equalsIgnoreCase("crisp")) {
        provider = 11;
      } else if (source.equalsIgnoreCase("mobile_monkey")) {
        provider = 12;
      } else if (source.equalsIgnoreCase("richpanel")) {
        provider = 13;
      } else if (source.equalsIgnoreCase("shopifyInbox")) {
        provider = 14;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

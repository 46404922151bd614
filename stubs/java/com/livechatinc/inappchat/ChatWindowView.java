// Stand-in for the LiveChat SDK's ChatWindowView (com.github.livechat:chat-window-android): an empty view laid over
// the activity, shown and hidden; no chat is loaded.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ChatWindowView extends FrameLayout {
  private ChatWindowConfiguration config;
  private boolean initialized;

  public ChatWindowView(Context context) {
    super(context);
    setVisibility(View.GONE);
  }

  public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
    ChatWindowView view = new ChatWindowView(activity);
    ViewGroup content = activity.findViewById(android.R.id.content);
    content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  public void setUpWindow(ChatWindowConfiguration config) {
    this.config = config;
  }

  public void initialize() {
    if (config == null) throw new IllegalStateException("Config must be provided before initialization");
    initialized = true;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public ChatWindowConfiguration getConfiguration() {
    return config;
  }

  public void showChatWindow() {
    setVisibility(View.VISIBLE);
  }

  /** Hides the window and says so; false when it was not shown. */
  public boolean onBackPressed() {
    if (getVisibility() != View.VISIBLE) return false;
    setVisibility(View.GONE);
    return true;
  }
}

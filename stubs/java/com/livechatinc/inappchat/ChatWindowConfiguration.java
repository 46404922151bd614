// Stand-in for the LiveChat SDK's ChatWindowConfiguration (com.github.livechat:chat-window-android).
package com.livechatinc.inappchat;

import java.util.Map;

public class ChatWindowConfiguration {
  public final String licenceNumber;
  public final String groupId;
  public final String visitorName;
  public final String visitorEmail;
  public final Map<String, String> customParams;

  public ChatWindowConfiguration(String licenceNumber, String groupId, String visitorName, String visitorEmail,
      Map<String, String> customParams) {
    this.licenceNumber = licenceNumber;
    this.groupId = groupId;
    this.visitorName = visitorName;
    this.visitorEmail = visitorEmail;
    this.customParams = customParams;
  }
}

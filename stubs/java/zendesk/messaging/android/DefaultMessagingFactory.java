// Stand-in for the Zendesk SDK's DefaultMessagingFactory (zendesk.messaging:messaging-android).
package zendesk.messaging.android;

public class DefaultMessagingFactory {}

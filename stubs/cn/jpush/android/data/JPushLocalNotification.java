/* Stand-in for the push SDK's local notification (an outside SDK whose server can't be had). */
package cn.jpush.android.data;

public class JPushLocalNotification {
	private long builderId, notificationId, broadcastTime;
	private String content, title, extras;

	public void setBuilderId(long builderId) { this.builderId = builderId; }
	public void setContent(String content) { this.content = content; }
	public void setTitle(String title) { this.title = title; }
	public void setNotificationId(long notificationId) { this.notificationId = notificationId; }
	public void setBroadcastTime(long broadcastTime) { this.broadcastTime = broadcastTime; }
	public void setExtras(String extras) { this.extras = extras; }

	public long getNotificationId() { return notificationId; }

	@Override
	public String toString() {
		return notificationId + ":" + title;
	}
}

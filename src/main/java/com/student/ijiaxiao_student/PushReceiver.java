/*
 * Routes JPush broadcasts by action. An opened notification launches JPushActivity. A custom
 * message is forwarded as a new app broadcast only while MainTabActivity.isForeground is set, so
 * it is dropped when that screen is not in front. Any other action does nothing.
 */
package com.student.ijiaxiao_student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送: 打开通知进入消息中心, 自定义消息在主界面前台时转给主界面
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Started from a receiver, so in a new task.
			Intent i = new Intent(context, JPushActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainTabActivity.isForeground) {
			Intent msg = new Intent(MainTabActivity.MESSAGE_RECEIVED_ACTION);
			// The text and the extras string are sent under the keys that MainTabActivity
			// declares.
			msg.putExtra(MainTabActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			msg.putExtra(MainTabActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(msg);
		}
	}
}

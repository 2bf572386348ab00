package com.norrevel.activity;

import android.os.Handler;
import android.os.Message;

import com.alterel.snapshare.R;

/**
 * Steps the tutorial script. Message 0 adds the welcome and queues 1 after one second. Message 1
 * adds the first step and queues 2 after two seconds. Message 2 adds
 * the received demo file. Message 3 adds the completion text and
 * enables sending. Message 4 adds the "nice try" text.
 */
class TutorialMessageHandler implements Handler.Callback {
	final TutorialActivity activity;

	TutorialMessageHandler(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			TutorialItem welcome = new TutorialItem();
			welcome.type = ItemType.INFO;
			welcome.text = activity.getString(R.string.tutorial_welcome);
			activity.sendItems.add(welcome);
			activity.adapter.notifyDataSetChanged();
			activity.handler.sendEmptyMessageDelayed(1, 1000);
			break;
		case 1:
			TutorialItem stepOne = new TutorialItem();
			stepOne.type = ItemType.DEMO_INFO;
			stepOne.text = activity.getString(R.string.tutorial_1st_msg);
			activity.sendItems.add(stepOne);
			activity.adapter.notifyDataSetChanged();
			activity.handler.sendEmptyMessageDelayed(2, 2000);
			break;
		case 2:
			// The demo file arrives as a RECEIVE row; its progress animation ends in message 3.
			TutorialItem received = new TutorialItem();
			received.type = ItemType.RECEIVE;
			received.filePath = TutorialActivity.DEMO_IMAGE_PATH;
			activity.sendItems.add(received);
			activity.adapter.notifyDataSetChanged();
			break;
		case 3:
			TutorialItem finish = new TutorialItem();
			finish.type = ItemType.DEMO_INFO;
			finish.text = activity.getString(R.string.tutorial_completed);
			activity.sendItems.add(finish);
			activity.adapter.notifyDataSetChanged();
			activity.sendButton.setEnabled(true);
			activity.sendButton.setOnClickListener(new StartFileManagerListener(
					this));
			break;
		case 4:
			TutorialItem niceTry = new TutorialItem();
			niceTry.type = ItemType.DEMO_INFO;
			niceTry.text = activity.getString(R.string.tutorial_nice_try);
			activity.sendItems.add(niceTry);
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Runs for every message, including unhandled codes, and scrolls to the newest row.
		activity.listView.setSelection(activity.adapter.getCount() - 1);
		// Always reports the message as consumed.
		return true;
	}
}

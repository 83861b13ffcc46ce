package com.zenvavex.AiQiuMi.task;

import android.content.Context;

import com.zenvavex.AiQiuMi.net.AppRequest;

import java.util.Iterator;

public class PersonTeamUploadPhotsTask extends UploadPhotosTask {
	
	public PersonTeamUploadPhotsTask(Context context) {
		super(context);
	}

	/**
	 * This shares the static uploadPhotosTask field with the base class. Whichever getInstance
	 * runs first fixes the concrete type that both methods return.
	 */
	public static UploadPhotosTask getInstance(Context context) {
		if (uploadPhotosTask == null) {
			uploadPhotosTask = new PersonTeamUploadPhotsTask(context);
		}
		return uploadPhotosTask;
	}
	
	@Override
	protected void processTaskItem(UploadTaskItem item) {
		nowItem = item;
		AppRequest.StartUploadPersonalTeamPhotoRequest(null, context, this, item.getImagePath(),item.getWid());
	}

	@Override
	protected void nextTask() {
		
		nowTaskSet.remove(nowItem);
		if (!nowTaskSet.isEmpty()) {
			Iterator<UploadTaskItem> iterable = nowTaskSet.iterator();
			processTaskItem(iterable.next());
		} else {
			queue.remove(nowItem.getPostId());
			next();
		}
	}

}

/*
 * Variant of UploadPhotosTask that sends each queued image through
 * StartUploadPersonalTeamPhotoRequest with its image path and wid, in place of the message or
 * team-battle requests. It reuses the base queue, start and response callbacks; its nextTask walks
 * the current post's items, then the next post, without calling the finish-group callback.
 */
package com.zenvavex.AiQiuMi.task;

import android.content.Context;

import com.zenvavex.AiQiuMi.net.AppRequest;

import java.util.Iterator;

public class PersonTeamUploadPhotsTask extends UploadPhotosTask {
	
	private static PersonTeamUploadPhotsTask personTeamUploadPhotsTask;

	public PersonTeamUploadPhotsTask(Context context) {
		super(context);
	}

	/**
	 * This keeps its own static instance, separate from the base class uploadPhotosTask field,
	 * so each getInstance returns its own concrete type.
	 */
	public static UploadPhotosTask getInstance(Context context) {
		if (personTeamUploadPhotsTask == null) {
			personTeamUploadPhotsTask = new PersonTeamUploadPhotsTask(context);
		}
		return personTeamUploadPhotsTask;
	}
	
	@Override
	protected void processTaskItem(UploadTaskItem item) {
		// nowItem must be set before the request goes out, because the response callback leads to
		// nextTask, which removes this item from nowTaskSet.
		nowItem = item;
		AppRequest.StartUploadPersonalTeamPhotoRequest(null, context, this, item.getImagePath(),item.getWid());
	}

	@Override
	protected void nextTask() {
		
		nowTaskSet.remove(nowItem);
		if (!nowTaskSet.isEmpty()) {
			Iterator<UploadTaskItem> iterator = nowTaskSet.iterator();
			processTaskItem(iterator.next());
		} else {
			// The post leaves the queue only once all of its items are handled; next then picks
			// another post or stops.
			queue.remove(nowItem.getPostId());
			next();
		}
	}

}

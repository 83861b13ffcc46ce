/*
 * Polls the server for alert counts on a timer: start creates a Timer and a TimerTask whose run
 * fires AppRequest.StartGetAlertCountRequest with the stored context on the timer's thread, and
 * destory cancels both and clears the fields.
 */
package com.zenvavex.AiQiuMi.task;

import android.content.Context;

import com.zenvavex.AiQiuMi.net.AppRequest;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 每个一段时间从服务端获取赛事通知数据
 *
 *
 */
public class GetAlertNewTask {
	private Context context;
	private Timer mTimer;
	private MTimeTask mTimeTask;
	public GetAlertNewTask(Context context) {
        this.context = context;
	}
	public void start(){
		mTimer = new Timer();
		mTimeTask = new MTimeTask();
		// The first run time lies 10 seconds in the past, so the task runs at once; fixed-rate
		// timing then counts from that past time, so the second run comes about 10 seconds later
		// and each one after it every 20 seconds.
		mTimer.scheduleAtFixedRate(mTimeTask, new Date(System.currentTimeMillis()-10*1000), 20*1000);
	}
	public void destory(){
		if(mTimeTask != null){
			mTimeTask.cancel();
			mTimeTask = null;
		}
		if(mTimer!=null){
			mTimer.cancel();
			mTimer = null;
		}
	}
	private class MTimeTask extends TimerTask{

		@Override
		public void run() {
		     AppRequest.StartGetAlertCountRequest(context);
		}
		  
	  }
}

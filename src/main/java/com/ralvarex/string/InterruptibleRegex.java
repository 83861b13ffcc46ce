package com.ralvarex.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InterruptibleRegex {
	
	public boolean isOk = false;
	
	public boolean isRun = false;
	
	/**
	 * Runs find on a background thread, waits 100 ms, then interrupts and returns isOk. If
	 * matching has not finished, isOk still holds false or the result of an earlier call.
	 */
	public boolean checkAsync(final String input,String regex){
		// An invalid regex throws here, before any thread starts.
		final Pattern pattern = Pattern.compile(regex);
        Runnable runnable = new Runnable() {
            public void run() {
                Matcher interruptableMatcher = pattern.matcher(input);
                isOk = interruptableMatcher.find();
            }
        };
        if(isRun){
        	return isOk;
        }else{
        	Thread thread = new Thread(runnable);
        	thread.start();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread.interrupt();
            isRun = false;
            return isOk;
        }
        
	}
}

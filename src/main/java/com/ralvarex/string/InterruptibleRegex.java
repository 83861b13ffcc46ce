package com.ralvarex.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InterruptibleRegex {
	
	public boolean isOk = false;
	
	public boolean isRun = false;
	
	/**
	 * Runs find on a background thread, waits up to 100 ms for it, then interrupts it and returns
	 * isOk. A match that has not finished by then stops at its next read of the input, and isOk
	 * holds false.
	 */
	public boolean checkAsync(final String input,String regex){
		// An invalid regex throws here, before any thread starts.
		final Pattern pattern = Pattern.compile(regex);
        Runnable runnable = new Runnable() {
            public void run() {
                Matcher interruptableMatcher = pattern.matcher(new InterruptibleCharSequence(input));
                try {
                    isOk = interruptableMatcher.find();
                } catch (InterruptedMatchException e) {
                    // cut off: isOk stays false
                }
            }
        };
        if(isRun){
        	return isOk;
        }else{
        	isOk = false;
        	Thread thread = new Thread(runnable);
        	thread.start();
            try {
                thread.join(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread.interrupt();
            isRun = false;
            return isOk;
        }
        
	}

	/** The input as the matcher reads it: a read on an interrupted thread ends the match. */
	private static class InterruptibleCharSequence implements CharSequence {

		private final CharSequence inner;

		InterruptibleCharSequence(CharSequence inner) {
			this.inner = inner;
		}

		public char charAt(int index) {
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedMatchException();
			}
			return inner.charAt(index);
		}

		public int length() {
			return inner.length();
		}

		public CharSequence subSequence(int start, int end) {
			return new InterruptibleCharSequence(inner.subSequence(start, end));
		}

		public String toString() {
			return inner.toString();
		}
	}

	private static class InterruptedMatchException extends RuntimeException {
	}
}

/*
 * Logs a user in. It saves a named record to storage, posts the login parameters as "UserLogin"
 * and hands the response to the activity. It then posts a LoginDialogDismisser to the UI thread.
 */
package com.seldalio.main;

import org.json.JSONObject;

final class UserLoginTask implements Runnable {
	/**
	 * Package-visible so LoginDialogDismisser can reach the activity's progress dialog.
	 */
	final XcsLoginActivity activity;
	
	UserLoginTask(XcsLoginActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			  JSONObject  jsonobject = new JSONObject();
    		  jsonobject.put("name", "UserLogin");
    		  jsonobject.put("start", System.currentTimeMillis());
    		  jsonobject.put("end", System.currentTimeMillis());
    		  this.activity.storage.saveCollection(jsonobject);
              long startTime = System.currentTimeMillis();

			String response = this.activity.dataLoader.post_usr("UserLogin", activity.buildLoginParams().toString());
			activity.handleLoginResult(response);
			// The measured time includes handleLoginResult as well as the post.
			long endTime = System.currentTimeMillis();
			// keep the progress dialog visible for at least one second
			if (endTime - startTime < 1000L)
				Thread.sleep(1000L);
			
		} catch (Exception exception) {
		   exception.printStackTrace();
		}
	    // Reached after success or a caught exception, so the dismisser is posted in both cases.
	    activity.runOnUiThread(new LoginDialogDismisser(this));
	}
}

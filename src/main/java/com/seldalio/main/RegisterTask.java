/*
 * Registers a user. It saves a named record to the activity's storage, posts the register
 * parameters as "UserReg" through the data loader and lets the activity handle the response. It
 * then cancels the progress dialog if it is showing.
 */
package com.seldalio.main;

import org.json.JSONObject;

final class RegisterTask implements Runnable {
	private XcsLoginActivity activity;
	
	RegisterTask(XcsLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			JSONObject  jsonobject = new JSONObject();
	    		  jsonobject.put("name", "UserReg");
	    		  jsonobject.put("start", System.currentTimeMillis());
	    		  jsonobject.put("end", System.currentTimeMillis());
	    		  this.activity.storage.saveCollection(jsonobject);
	    	      long startTime = System.currentTimeMillis();

		    String response = this.activity.dataLoader.post_usr("UserReg", activity.buildRegisterParams().toString());
		    activity.handleRegisterResult(response);
		    // Timing starts before the post but ends after handleRegisterResult, so result
		    // handling counts toward the one-second check.
		    long endTime = System.currentTimeMillis();
		    // keep the progress dialog visible for at least one second
		    if(endTime - startTime < 1000L)
		       Thread.sleep(1000L);
		
		} catch (Exception exception) {
		   exception.printStackTrace();
		}
	      // Reached after success or a caught exception, so the dialog is cancelled in both cases.
	      if(activity.progressDialog!= null && activity.progressDialog.isShowing())
	          activity.progressDialog.cancel();
	}
}

/*
 * Requests a code. It records a named entry in the activity's storage, posts the SMS parameters as
 * "GetCode" through the data loader and passes the response to the activity. Finally it cancels
 * the progress dialog if it is showing.
 */
package com.seldalio.main;

import org.json.JSONObject;

final class GetCodeTask implements Runnable {
	private XcsLoginActivity activity;
	
	GetCodeTask(XcsLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			
			  JSONObject  jsonobject = new JSONObject();
    		  jsonobject.put("name", "GetReg");
    		  jsonobject.put("start", System.currentTimeMillis());
    		  jsonobject.put("end", System.currentTimeMillis());
    		  this.activity.storage.saveCollection(jsonobject);
	          long startTime = System.currentTimeMillis();
			
	          String response = this.activity.dataLoader.post_usr("GetCode", activity.buildSmsParams().toString());
			long endTime = System.currentTimeMillis();
			// keep the progress dialog visible for at least one second
			if (endTime - startTime < 1000L)
				Thread.sleep(1000L);
			activity.handleCodeResult(response);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Reached whether or not the request threw, because exceptions are caught above, so the
		// dialog is cancelled in both cases.
		if(activity.progressDialog!= null && activity.progressDialog.isShowing())
	          activity.progressDialog.cancel();
	}
}

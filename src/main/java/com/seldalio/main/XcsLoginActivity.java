/*
 * Runs the SDK's sign-in screen, with a login form and a shared register or forgot-password form
 * as the two children of one ViewSwitcher, and returns the outcome to the host through a result
 * Bundle. Input is validated, then a JSON request is built from the form fields and device data
 * and handed to a worker Runnable on a new Thread behind a modal progress dialog. The
 * handle*Result methods parse the server reply, store the user's credentials and set the result
 * code. The state they share is mode, retryCount, loginResult and noticeData. onDestroy then
 * either opens NoticeActivity with that Bundle or passes it straight to the SDK's login listener.
 */
package com.seldalio.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewSwitcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class XcsLoginActivity extends BaseActivity {
	/**
	 * Only these two values are named; switchMode and buildSmsParams treat every mode other than
	 * MODE_FORGET as registration.
	 */
	private static final int MODE_LOGIN = 1,MODE_FORGET = 3;
	/**
	 * Besides 1, the value may be MODE_FORGET or any other value a caller passes to switchMode.
	 * onKeyDown reads any value other than MODE_LOGIN to mean the second view is showing.
	 */
	int mode = MODE_LOGIN;//当前状态，1为登录界面
	
    private View loginView,registerView;
    EditText loginPhoneEdit,loginPasswordEdit;
    EditText registerPhoneEdit,registerPasswordEdit,registerCodeEdit;
    Button loginButton,switchToRegisterButton,registerCodeButton,registerSubmitButton;
    CheckBox loginAgreeBox,registerAgreeBox;

    ViewSwitcher viewSwitcher;
    TextView forgotPasswordView,loginDisclaimerView,registerTitleView,registerDisclaimerView;

    JuZiRes resourceHelper;
    LoadData dataLoader;
    Context context;
    /**
     * Set in onResume and used by onPause as the start of the time span it records.
     */
    private long lastResumeTime;
    Rms storage;
    private CellphoneInfo cellphoneInfo;
    /**
     * Holds the result code and, after a successful login or registration, u_id and sign;
     * onDestroy hands it to NoticeActivity or the SDK listener.
     */
    Bundle loginResult;
    ProgressDialog progressDialog;
    Handler handler;
    /**
     * Either passed in through the launching intent or filled by fetchNotice after success; a
     * value ending in "0001" counts as no notice.
     */
    String noticeData;
    /**
     * Builds both forms before reading the intent, so the result Bundle and views exist before any
     * listener can fire.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		resourceHelper = new JuZiRes(this);
		storage = new Rms(context);
		cellphoneInfo = new CellphoneInfo(this,false);
		dataLoader=new LoadData();
		handler = new Handler();
		loginResult = new Bundle();
		// Default code, reported unchanged if the activity closes before any request finishes.
		loginResult.putString("code", "0004");
		
		setContentView(resourceHelper.getLayoutId("xcs_user"));
		mode = MODE_LOGIN;
		viewSwitcher = (ViewSwitcher)this.findViewById(resourceHelper.getId("main_view"));
		// Clears the layout's own children so that the login view becomes child 0 and the register
		// view child 1. showNext and showPrevious rely on this order, set by calling login_init
		// before register_init.
		viewSwitcher.removeAllViews();
		login_init();
		register_init();
		// getExtras() can be null when the activity is started without extras, hence the check.
		if(getIntent().getExtras()!=null)
			noticeData = getIntent().getExtras().getString("notice_data");
		
	}
	
    public void login_init(){
        loginView = LayoutInflater.from(this).inflate(resourceHelper.getLayoutId("xcs_login"),null);

        loginButton = (Button)loginView.findViewById(resourceHelper.getId("xcs_loginbt"));
        loginButton.setOnClickListener(loginClickListener);

        switchToRegisterButton = (Button)loginView.findViewById(resourceHelper.getId("xcs_registerbt"));
        switchToRegisterButton.setOnClickListener(loginClickListener);


        // The same id name appears in the register layout, but each lookup is scoped to its own
        // inflated view, so the two widgets stay distinct.
        forgotPasswordView = (TextView)loginView.findViewById(resourceHelper.getId("xcs_codebt"));
        forgotPasswordView.setOnClickListener(loginClickListener);
        forgotPasswordView.setText(Html.fromHtml("<u>忘记密码</u>"));

        loginPhoneEdit = (EditText)loginView.findViewById(resourceHelper.getId("xcs_phoneedit"));
        // Pre-fills the phone saved under "user_p" by the last successful login or registration.
        if(null!=storage.loadUser("user_p"))
        	loginPhoneEdit.setText(storage.loadUser("user_p"));
        loginPasswordEdit = (EditText)loginView.findViewById(resourceHelper.getId("xcs_codeedit"));
        loginPasswordEdit.setOnEditorActionListener(loginEditorListener);

        loginDisclaimerView = (TextView)loginView.findViewById(resourceHelper.getId("textView1"));
        loginDisclaimerView.setText(Html.fromHtml("<u>免责声明</u>"));
        loginDisclaimerView.setOnClickListener(loginClickListener);


        loginAgreeBox = (CheckBox)loginView.findViewById(resourceHelper.getId("explain"));



        loginView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewSwitcher.addView(loginView);
    }

    public void register_init(){
        registerView = LayoutInflater.from(this).inflate(resourceHelper.getLayoutId("xcs_register"),null);

        registerCodeButton = (Button)registerView.findViewById(resourceHelper.getId("xcs_codebt"));
        registerCodeButton.setOnClickListener(registerClickListener);

        registerSubmitButton = (Button)registerView.findViewById(resourceHelper.getId("xcs_registerbt"));
        registerSubmitButton.setOnClickListener(registerClickListener);

        registerAgreeBox = (CheckBox)registerView.findViewById(resourceHelper.getId("explain"));
        // Setting even a null listener marks the container clickable, so taps on its empty area
        // are consumed by it.
        registerView.setOnClickListener(null);

        registerPhoneEdit = (EditText)registerView.findViewById(resourceHelper.getId("xcs_phoneedit"));
        registerPasswordEdit=(EditText)registerView.findViewById(resourceHelper.getId("xcs_code_edit"));
        registerCodeEdit =(EditText)registerView.findViewById(resourceHelper.getId("xcs_codeedit"));
        registerCodeEdit.setOnEditorActionListener(registerEditorListener);
        registerTitleView =(TextView)registerView.findViewById(resourceHelper.getId("textView7"));

        registerDisclaimerView =(TextView)registerView.findViewById(resourceHelper.getId("textView1"));
        registerDisclaimerView.setText(Html.fromHtml("<u>免责声明</u>"));
        // The register screen's disclaimer uses the login listener, the same one as the login
        // screen's disclaimer.
        registerDisclaimerView.setOnClickListener(loginClickListener);
        registerView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		viewSwitcher.addView(registerView);
    }
    
   
    /**
     * Only an explicit landscape orientation yields true; portrait and any undefined orientation
     * both give false.
     */
    public boolean isLandscape() {  
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息  
        int ori = mConfiguration.orientation; //获取屏幕方向  
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {  
          return true;  
      } else if (ori == Configuration.ORIENTATION_PORTRAIT) {  
          return false;  
      }
		return false;  
    }
    
    /*login*/

    private View.OnClickListener loginClickListener = new LoginClickListener(this);
    /**
     * 注册界面点击监听
     */
    private OnClickListener registerClickListener = new RegisterClickListener(this);
    /**
     * 设置登录请求参数
     * @return JSONObject 登录参数
     */
    final JSONObject buildLoginParams(){
    	// The Editable objects from the fields are stored as they are and become strings when the
    	// object is serialized. On a JSONException the keys added so far are still returned.
    	JSONObject params = new JSONObject();   	
    	try {
    		params.put("appid", storage.loadappid());
    		params.put("imei", cellphoneInfo.getImei());
    		params.put("mobile", loginPhoneEdit.getText());
    		params.put("password", loginPasswordEdit.getText());
    		params.put("imsi", cellphoneInfo.getImsi());
    		params.put("mac", cellphoneInfo.getMacAddress());
    		params.put("an_id",cellphoneInfo.getAndroid_ID());
    		params.put("serial", cellphoneInfo.getSerialnum());
    		params.put("market", cellphoneInfo.getChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return params;
    }
    /**
     * 检验用户输入是否合法
     * @param simpleCheck
     * @return boolean
     */
    final boolean validateInput(boolean simpleCheck){
    	
    	// While the countdown is running, a code request is refused silently, with no tip shown. A
    	// full registration check skips this test.
    	if (simpleCheck && this.retryCount > 0) { // 验证码倒计时未结束时不再获取
			return false;
		}
		// The checks run in order and stop at the first failure, which shows its own tip.
		if (registerPhoneEdit.getText() == null
					|| registerPhoneEdit.getText().length() == 0) {
			ToolUtil.showTip(context,getResources().getString(resourceHelper.getStringId("xcs_error_phone_null")));
			return false;
		}
		if(!isMobileNum(registerPhoneEdit.getText().toString())){
			ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_phone")));
			return false;
		}
		// Applies to both modes, so even a code request needs at least six characters here.
		// Example: "12345" fails at this point.
		if (registerPasswordEdit.getText() == null|| registerPasswordEdit.getText().length() < 6) {
		ToolUtil.showTip(context,getResources().getString(resourceHelper.getStringId("xcs_error_code_null")));
			return false;
		}
		// A code request stops here; the code field and the upper length limit are only checked
		// for the final submission.
		if (simpleCheck) {
			return true;
		}
		if (registerCodeEdit.getText() == null
				|| registerCodeEdit.getText().length() == 0) {
			ToolUtil.showTip(context,getResources().getString(resourceHelper.getStringId("xcs_error_incode_null")));
			return false;
		}
		// Together with the check above, the final submission accepts 6 to 16 characters. Example:
		// a 17-character value passes the simple check but is rejected here.
		if (registerPasswordEdit.getText().length() > 16) {
			ToolUtil.showTip(context,getResources().getString(resourceHelper.getStringId("xcs_error_incode")));
			return false;
		}
		return true;
    }
    /**
     * 注册界面获取验证码请求参数
     * @return JSONObject 获取验证码请求参数
     */
    final JSONObject buildSmsParams(){
		// Carries no password. "tag" tells the server which flow the code is for: 1 in
		// forgot-password mode, 2 otherwise.
		JSONObject params = new JSONObject();
		try {
			params.put("appid", storage.loadappid());
			params.put("imei", cellphoneInfo.getImei());
			params.put("mobile", registerPhoneEdit.getText());

			params.put("stropt", cellphoneInfo.getStrOpt());
			params.put("imsi", cellphoneInfo.getImsi());
			params.put("mac", cellphoneInfo.getMacAddress());
			params.put("an_id", cellphoneInfo.getAndroid_ID());
			params.put("serial", cellphoneInfo.getSerialnum());
			if(mode == MODE_FORGET)
				params.put("tag", 1);
			else
				params.put("tag", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
   	}
    /**
     * 注册请求参数
     * @return JSONObject 注册请求参数
     */
    final JSONObject buildRegisterParams(){
		// Uses the same register-view fields in both register and forgot-password mode; the server
		// reply is handled by handleRegisterResult either way.
		JSONObject params = new JSONObject();
		try {
			params.put("appid", storage.loadappid());
			params.put("imei", cellphoneInfo.getImei());
			params.put("mobile", registerPhoneEdit.getText());
			params.put("password", registerPasswordEdit.getText());
			params.put("checkcode", registerCodeEdit.getText());

			params.put("stropt", cellphoneInfo.getStrOpt());
			params.put("imsi", cellphoneInfo.getImsi());
			params.put("mac", cellphoneInfo.getMacAddress());
			params.put("an_id", cellphoneInfo.getAndroid_ID());
			params.put("serial", cellphoneInfo.getSerialnum());
			params.put("market", cellphoneInfo.getChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
   	}
    /**
     * 注册edit监听
     */
	private  OnEditorActionListener registerEditorListener = new RegisterEditorActionListener(this);


    /**
     * These listener fields are instance initializers, so they are assigned at construction,
     * before onCreate and the *_init methods attach them to views.
     */
    private OnEditorActionListener loginEditorListener = new LoginEditorActionListener(this);
    /**
     * 效验电话号码正确性
     * @param phone
     * @return
     */
    public static boolean isMobileNum(String phone) 
    {  
            // Requires exactly 11 characters: "1", one character from the class [3,4,5,7,8], then
            // nine digits. Example: "13812345678" matches, while "12812345678" fails on its second
            // character. The pattern is compiled anew on every call.
            Pattern pattern = Pattern.compile("^(1[3,4,5,7,8][0-9])\\d{8}$");
            Matcher matcher = pattern.matcher(phone);  
            return matcher.matches();  
    }

	Runnable countdownTask = new CountdownRunnable(this);
	int retryCount;//注册验证码倒计时（秒）

    /**
     * 用浏览器打开链接
     */
    void openUrl(String url){
    	// Any failure, such as no app to handle the VIEW intent, is only logged.
    	try {
    		Intent intent = new Intent();
    		intent.setAction("android.intent.action.VIEW");
    		intent.setData(Uri.parse(url));
    		startActivity(intent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * 检验登录输入是否合法
     */
    private boolean checkLoginInput(){
		// Checks run in a different order from validateInput: phone empty, password length, then
		// phone pattern. There is no upper password limit here.
		if (loginPhoneEdit.getText() == null
				|| loginPhoneEdit.getText().length() == 0) {
			ToolUtil.showTip(context,getResources().getString(resourceHelper.getStringId("xcs_error_phone_null")));
			return false;
		}
		if (loginPasswordEdit.getText() == null || loginPasswordEdit.getText().length() < 6) {
			ToolUtil.showTip(context,getResources().getString(resourceHelper.getStringId("xcs_error_code_null")));
			return false;
		}
		if(!isMobileNum(loginPhoneEdit.getText().toString())){
			ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_phone")));
			return false;
		}
		return true;
    }

    /**
     * 发起登录请求
     */
    void login(){
    	// A dialog still showing is cancelled first, so the field holds only the newest one. The
    	// dialog is not cancelable, so Back cannot dismiss it while the request runs.
    	if (checkLoginInput()) {
    		if (progressDialog != null && progressDialog.isShowing()) {
    			progressDialog.cancel();
    		}
    		progressDialog = ProgressDialog.show(this, null,
    				getResources().getString(resourceHelper.getStringId("xcs_load_login")), false, false);
    		new Thread(new UserLoginTask(this)).start();
    	}
    }

    /**
     * 切换到注册或找回密码界面
     */
    void switchMode(int newMode){
    	// Assumes the login view is showing: showNext moves from child 0 to child 1, and
    	// ViewAnimator would wrap back to child 0 if it were called again. setText receives string
    	// resource ids, and the fields are cleared so values from the previous mode do not carry
    	// over.
    	mode = newMode;
    	if (newMode == MODE_FORGET) {
    		registerTitleView.setText(resourceHelper.getStringId("xcs_query_code_title"));
    		registerSubmitButton.setText(resourceHelper.getStringId("xcs_send_button"));
    	} else {
    		registerTitleView.setText(resourceHelper.getStringId("xcs_register_t0"));
    		registerSubmitButton.setText(resourceHelper.getStringId("xcs_register_button"));
    	}
    	registerPhoneEdit.setText(null);
    	registerPasswordEdit.setText(null);
    	registerCodeEdit.setText(null);
    	viewSwitcher.showNext();
    }

    /**
     * 发起获取验证码请求
     */
    void requestCode(){
    	// Runs the same dialog handling as login, but through the simple check, so an active
    	// countdown blocks it.
    	if (validateInput(true)) {
    		if (progressDialog != null && progressDialog.isShowing()) {
    			progressDialog.cancel();
    		}
    		progressDialog = ProgressDialog.show(this, null,
    				getResources().getString(resourceHelper.getStringId("xcs_load_getcode")), false, false);
    		new Thread(new GetCodeTask(this)).start();
    	}
    }

    /**
     * 发起注册请求
     */
    void register(){
    	if (validateInput(false)) {
    		if (progressDialog != null && progressDialog.isShowing()) {
    			progressDialog.cancel();
    		}
    		String message = getResources().getString(resourceHelper.getStringId("xcs_load_register"));
    		// Only the loading text differs by mode; the same RegisterTask runs for both.
    		if (mode == MODE_FORGET) {
    			message = getResources().getString(resourceHelper.getStringId("xcs_load_recode"));
    		}
    		progressDialog = ProgressDialog.show(this, null, message, false, false);
    		new Thread(new RegisterTask(this)).start();
    	}
    }

    /**
     * 处理登录结果
     */
    void handleLoginResult(String res){
    	// Codes written to loginResult: "0000" on success, "0002" on a rejection without msg,
    	// "0001" on no reply and "0003" on unparsable JSON. A rejection with msg leaves the
    	// previous code. Example: a reply with code "0000" but no "data" object first sets "0000",
    	// then throws, and the catch replaces it with "0003".
    	try {
    		if (res != null) {
    			JSONObject resJson = new JSONObject(res);
    			if ("0000".equals(resJson.getString("code"))) {
    				loginResult.putString("code", "0000");
    				loginResult.putString("u_id", resJson.getJSONObject("data").getString("u_id"));
    				loginResult.putString("sign", resJson.getJSONObject("data").getString("sign"));
    				storage.saveUser("u_id", loginResult.getString("u_id"));
    				storage.saveUser("sign", loginResult.getString("sign"));
    				storage.saveUser("nick", resJson.getJSONObject("data").getString("nick"));
    				// The phone saved here is the one login_init pre-fills on the next visit.
    				storage.saveUser("user_p", loginPhoneEdit.getText().toString());
    				// Clearing the counter lets a later code request pass validateInput's
    				// countdown check.
    				retryCount = 0;
    				try {
    					// Broadcast and notice fetch share one catch, so a failure in either still
    					// lets the activity close below.
    					Intent intent = new Intent("android.intent.action.xiaocaishen_updata");
    					intent.putExtra("state", 1);
    					sendBroadcast(intent);
    					// fetchNotice returns "0001" when the request got no response, so
    					// both null and "0001" mean no notice is held yet. Any other value is
    					// kept, so a notice once received is not fetched again.
    					if (noticeData == null || noticeData.endsWith("0001")) {
    						noticeData = fetchNotice();
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				// Closed once the notice is fetched, so that onDestroy can show it.
    				runOnUiThread(new CloseLoginActivityRunnable(this));
    				return;
    			}
    			if (resJson.has("msg")) {
    				ToolUtil.showTip(context, resJson.getString("msg"));
    				return;
    			}
    			ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_login")));
    			loginResult.putString("code", "0002");
    			return;
    		}
    		ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_link")));
    		loginResult.putString("code", "0001");
    	} catch (JSONException e) {
    		e.printStackTrace();
    		loginResult.putString("code", "0003");
    	}
    }

    /**
     * 处理获取验证码结果
     */
    void handleCodeResult(String res){
    	// Only a successful send starts the countdown, one second later. A non-empty msg from the
    	// server wins over the generic error tip. A parse error is only logged, with no tip.
    	try {
    		if (res != null) {
    			JSONObject resJson = new JSONObject(res);
    			if ("0000".equals(resJson.getString("code"))) {
    				handler.postDelayed(countdownTask, 1000L);
    				ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_succes_getcode")));
    				return;
    			}
    			if (resJson.has("msg") && resJson.getString("msg").length() > 0) {
    				ToolUtil.showTip(context, resJson.getString("msg"));
    				return;
    			}
    			ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_getcode")));
    			return;
    		}
    		ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_link")));
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }

    /**
     * 处理注册结果
     */
    void handleRegisterResult(String res){
    	// Follows the same code scheme as handleLoginResult, but saves the register form's phone
    	// and picks the error tip by mode.
    	try {
    		if (res != null) {
    			JSONObject resJson = new JSONObject(res);
    			if ("0000".equals(resJson.getString("code"))) {
    				loginResult.putString("code", "0000");
    				loginResult.putString("u_id", resJson.getJSONObject("data").getString("u_id"));
    				loginResult.putString("sign", resJson.getJSONObject("data").getString("sign"));
    				storage.saveUser("u_id", loginResult.getString("u_id"));
    				storage.saveUser("sign", loginResult.getString("sign"));
    				storage.saveUser("nick", resJson.getJSONObject("data").getString("nick"));
    				// The phone typed into the register form becomes the one pre-filled on the
    				// login screen.
    				storage.saveUser("user_p", registerPhoneEdit.getText().toString());
    				retryCount = 0;
    				try {
    					Intent intent = new Intent("android.intent.action.xiaocaishen_updata");
    					intent.putExtra("state", 1);
    					sendBroadcast(intent);
    					if (noticeData == null || noticeData.endsWith("0001")) {
    						noticeData = fetchNotice();
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				// Closed once the notice is fetched, so that onDestroy can show it.
    				runOnUiThread(new CloseLoginActivityTask(this));
    				return;
    			}
    			if (resJson.has("msg")) {
    				ToolUtil.showTip(context, resJson.getString("msg"));
    				return;
    			}
    			// Reached only when the server sent neither success nor msg.
    			if (mode == MODE_FORGET) {
    				ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_recode")));
    			} else {
    				ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_register")));
    			}
    			loginResult.putString("code", "0002");
    			return;
    		}
    		ToolUtil.showTip(context, getResources().getString(resourceHelper.getStringId("xcs_error_link")));
    		loginResult.putString("code", "0001");
    	} catch (JSONException e) {
    		e.printStackTrace();
    		loginResult.putString("code", "0003");
    	}
    }
    
    /**
     * Marks the start of the visible span that onPause records.
     */
    @Override
    protected void onResume() {
    	super.onResume();
		lastResumeTime = System.currentTimeMillis();
    };
    /**
     * Each pause stores one "Login" record whose start is the last resume time and whose end is
     * now; a failure only gets logged.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	try {
			JSONObject collection = new JSONObject();
			collection.put("name", "Login");
			collection.put("start", lastResumeTime);
			collection.put("end", System.currentTimeMillis());
			storage.saveCollection(collection);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	/**
     * 请求游戏公告数据
     */
    final String fetchNotice(){
		// Returns one of three values: the whole response text when its code is "0000", null for
		// any other code or a parse error, and "0001" when post_usr gives no response. It uses the
		// u_id saved just before by the result handlers.
		JSONObject params = new JSONObject();
		String res=null;
		try {
			params.put("game_id", storage.loadappid());
			params.put("imei", cellphoneInfo.getImei());
			params.put("u_id", storage.loadUser("u_id"));
			res = dataLoader.post_usr("gameTan", params.toString());
			if(res != null){
				JSONObject resJson = new JSONObject(res);
				String code = resJson.getString("code");
				if("0000".equals(code))
					return res;
				else
					return null;	
			}else{
				return "0001";
			}	
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return null;
	}
    
    /**
     * The result is reported on the way out, so every exit, including Back from the login view,
     * ends with one report.
     */
    @Override
    protected void onDestroy() {
		try {
			//有公告数据且登录成功时显示公告，否则直接回调登录结果
			if(noticeData!=null 
					&& !noticeData.endsWith("0001")
					&& loginResult!=null 
					&& loginResult.getString("code").contains("0000")
					){
				Intent intent = new Intent(context,NoticeActivity.class);
				intent.putExtra("notice_data", noticeData);
				intent.putExtra("login_code", loginResult);
				context.startActivity(intent);
			}else{
				// Any exception here, such as an unset SDK reference, is logged, and
				// super.onDestroy still runs.
				XcsSDK.main.loginlistener.LoginRequest(loginResult);
			}

			// Cancelling a dialog still on screen keeps it from outliving its window.
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.cancel();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
    /**
     * 监听返回键回到登陆界面事件
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pressed once on the second view returns to the login view and consumes the key. In
		// the login view, Back falls through to the default handling, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& MODE_LOGIN != mode) {
			mode = MODE_LOGIN;
			if(viewSwitcher!=null)
				viewSwitcher.showPrevious();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

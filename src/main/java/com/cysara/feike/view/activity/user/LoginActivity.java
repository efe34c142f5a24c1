/*
 * Drives the login screen. initViews binds the widgets and starts the auto-scrolling notice pager;
 * initData attaches focus and text listeners and sends two requests, one for news titles and one
 * for the organizations a user can log in to. The package's callback and listener classes write
 * results back into this activity's package-private fields (loginDataList, selectedIndex, the
 * input views), so those fields are state shared across files. Logging in needs an organization
 * chosen from the popup first, because selectedIndex indexes loginDataList. A successful login,
 * direct or through registration, ends in onLoginSuccess, which sets up push and opens the main
 * screen.
 */
package com.cysara.feike.view.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.app.http.Logger;
import com.torteto.spockfileuploadresult.network.SiteSettings;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.JpushReceiver;
import com.cysara.feike.control.adapter.NoticePagerAdapter;
import com.cysara.feike.control.adapter.OrganizationSpinnerAdapter;
import com.cysara.feike.control.adapter.TitleClickListener;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.LoginParseBean;
import com.cysara.feike.domain.common.ITitle;
import com.cysara.feike.domain.news.NewListParseBean;
import com.cysara.feike.domain.user.LoginData;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.RegisterActivity;
import com.cysara.feike.view.activity.news.NewsDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements TitleClickListener {
	/**
	 * Holds one dot ImageView per notice page; showNotices rebuilds its children and selectDot
	 * indexes them by page position.
	 */
	private LinearLayout dotsLayout;
	private NoticePagerAdapter noticeAdapter;
	/**
	 * Index of the dot currently marked selected, so selectDot can clear it before selecting the
	 * next one; starts at 0.
	 */
	private int currentDot;
	
	/**
	 * Organizations delivered by LoginDataCallback; null until that response arrives, and onClick
	 * then shows a wait message instead of the popup.
	 */
	ArrayList<LoginData> loginDataList;
	
	private LinearLayout organizationLayout;
	TextView organizationSpinner;
	TextView demoAccount;
	
	View mobileLayout;
	View passwordLayout;

	EditText mobileInput;
	EditText passwordInput;
	ImageButton mobileDelButton;
	ImageButton passwordDelButton;
	private ImageButton seeButton;
	Button registerButton;
	private Button loginButton;
	
	/**
	 * Position in loginDataList chosen in the organization popup; -1 means none yet, and
	 * validateInput refuses to log in in that case.
	 */
	int selectedIndex=-1;
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_login_v2);
		
		dotsLayout=(LinearLayout) findViewById(R.id.login_notice_view_dots_layout);
		
		mobileLayout=findViewById(R.id.login_mobile_layout);
		passwordLayout=findViewById(R.id.login_password_layout);
		
		mobileInput=(EditText) findViewById(R.id.login_input_mobile);
		passwordInput=(EditText) findViewById(R.id.login_input_password);
		
		mobileDelButton=(ImageButton) findViewById(R.id.login_input_mobile_del);
		passwordDelButton=(ImageButton) findViewById(R.id.login_input_password_del);
		seeButton=(ImageButton) findViewById(R.id.login_input_see);
		
		
		registerButton=(Button) findViewById(R.id.login_btn_res);
		loginButton=(Button) findViewById(R.id.login_btn_log);
		
		organizationLayout=(LinearLayout) findViewById(R.id.login_organization_layout);
		organizationSpinner=(TextView) findViewById(R.id.login_organization_spinner);
		demoAccount=(TextView) findViewById(R.id.login_demo_account);
		
		mobileDelButton.setOnClickListener(this);
		passwordDelButton.setOnClickListener(this);
		seeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		organizationLayout.setOnClickListener(this);
		
		// noticeAdapter must exist before NewsCallback calls showNotices, or setData would be
		// called on null.
		initNoticePager();
	}
	/**
	 * 初始化公告viewpager
	 */
	private void initNoticePager() {
		noticeAdapter=new NoticePagerAdapter(this,this);

		AutoScrollViewPager noticePager=(AutoScrollViewPager) findViewById(R.id.login_notice_view_pager);
		noticePager.setAdapter(noticeAdapter);
		// Page changes are forwarded to selectDot so the dot row follows the pager.
		noticePager.setOnPageChangeListener(new LoginPageListener(this));
		// Pages advance every 5000 ms, that is every five seconds.
		noticePager.setInterval(5000);
		noticePager.startAutoScroll();
	}

	@Override
	protected void initData() {
		mobileInput.setOnFocusChangeListener(new MobileFocusListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));

		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		
		// The tag records password visibility, 0 hidden and 1 shown; onClick casts it to Integer,
		// so it must be set before the first click.
		seeButton.setTag(0);

		// Both requests are issued here, and their responses reach the activity through
		// NewsCallback and LoginDataCallback.
		loadNews();
		loadLoginData();
	}
	
	/**
	 * Moves the highlight from the previous dot to the one at position; position must be within
	 * the current dot count.
	 */
	void selectDot(int position){
		((ImageView)dotsLayout.getChildAt(currentDot)).setSelected(false);
		((ImageView) dotsLayout.getChildAt(position)).setSelected(true);
		currentDot=position;
	}

	/**
	 * Requests the organization list; LoginDataTypeToken makes the response parse as
	 * ArrayList<LoginData>, and LoginDataCallback stores it in loginDataList. Errors while
	 * building the request are only logged.
	 */
	private void loadLoginData(){
		try{
			RequestParams params=new RequestParams();
			params.setContext(this);
			params.setUrl("micro-class/login-data.php");
			params.setResultType(new LoginDataTypeToken(this).getType());
			params.setEncrypt(false);
			params.setRequestMode(4);
			
			// Headers are set on the shared dataStore before each request; login later switches
			// them to domain headers.
			dataStore.setHeaders(AppUtils.getHeaders(this));
			dataStore.request(params, new LoginDataCallback(this), false);
		}catch(Exception e){
			Logger.logError(tag, e);
		}
	}

	/**
	 * Asks for the first page of news with 15 items, sending the page info as a JSON string under
	 * the pageInfo key; NewsCallback passes the titles to showNotices.
	 */
	private void loadNews() {
		try{
			RequestParams params=new RequestParams();
			
			LinkedHashMap<String,Object> pms=new LinkedHashMap<>();
			JSONObject pageInfo=new JSONObject();
			pageInfo.put("pageNo", 1);
			pageInfo.put("countPerPage", 15);
			pms.put("pageInfo", pageInfo.toString());
			
			params.setParams(pms);
			params.setContext(this);
			params.setUrl("news/list.php");
			params.setResultType(NewListParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			
			dataStore.setHeaders(AppUtils.getHeaders(this));
			dataStore.request(params, new NewsCallback(this), false);
		}catch(Exception e){
			Logger.logError(tag, e);
		}
	}

	/**
	 * Replaces the pager's data and rebuilds one dot per page with 5-pixel side margins, selecting
	 * the first; with no pages the dot row is hidden.
	 */
	void showNotices(List<? extends ITitle> titles){
		noticeAdapter.setData(titles);

		dotsLayout.removeAllViews();
		if(noticeAdapter.getCount()>0){
			for (int i = 0; i < noticeAdapter.getCount(); i++) {
				ImageView dotView=new ImageView(this);
				dotView.setBackgroundResource(R.drawable.icon_dot_selector);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 5, 0);
				dotsLayout.addView(dotView,params);
			}
			selectDot(0);
		}else{
			dotsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		try{
			switch (view.getId()) {
				case R.id.login_input_mobile_del:
					mobileInput.setText("");
					break;
				case R.id.login_input_password_del:
					passwordInput.setText("");
					break;
				case R.id.login_input_see:					
					// A tag above 0 means the password is shown, so this branch masks it again.
					// Example: the first click reads 0, goes to the else branch, sets 1 and shows
					// plain text.
					if ((Integer) seeButton.getTag() > 0) {
						seeButton.setTag(0);
						seeButton.setBackgroundResource(R.drawable.icon_see);
						passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					} else {
						seeButton.setTag(1);
						seeButton.setBackgroundResource(R.drawable.icon_see_sel);
						passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					// Keeps the cursor at the end of the password after the transformation change.
					passwordInput.setSelection(passwordInput.getText().length());
					break;
				case R.id.login_btn_res:
					Intent intent = new Intent(this, RegisterActivity.class);
					// Request code 0 is matched in onActivityResult, where RESULT_OK completes
					// login with the stored account.
					startActivityForResult(intent, 0);
					break;
				case R.id.login_btn_log:
					if(validateInput()){
						login();
					}
					break;
				case R.id.login_organization_layout:
					// loginDataList stays null until LoginDataCallback receives a list, so the
					// popup is offered only after that.
					if(loginDataList==null){
						showToast("加载中，请稍候");
					}else{
						// Stored in the activity's popupWindow field so
						// OrganizationItemClickListener can dismiss it; the popup is inset 26 dp
						// from each side of the anchor.
						popupWindow = createOrganizationPopup(
								this,
								organizationLayout,
								AppUtils.dp2px(this, 26), 0,
								new OrganizationSpinnerAdapter(this,loginDataList),
								new OrganizationItemClickListener(this));
					}
					break;
			}
		}
		catch (Exception e){
			Logger.logError(tag, e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case 0:					
					onLoginSuccess(AppUtils.getUser(this));
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Builds a focusable drop-down that lists the adapter's rows in a ListView and shows it under
	 * anchor at once. Its width is the anchor width minus twice xOffset, so a 300 px anchor with a
	 * 26 px offset gives a 248 px popup, centred under it. Returns null if building or showing
	 * throws.
	 */
	private PopupWindow createOrganizationPopup(Context context,View anchor,
			int xOffset,int yOffset,BaseAdapter adapter,AdapterView.OnItemClickListener listener){
        PopupWindow popup = null;
        
    	try{
    		LinearLayout layout = new LinearLayout(context);
    		layout.setLayoutParams(new ViewGroup.LayoutParams(
    				ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    		layout.setBackgroundResource(R.drawable.login_menu_bg);
    		
    		ListView listView = new ListView(context);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setDivider(null);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setVerticalScrollBarEnabled(false);
            layout.addView(listView, new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            
            popup = new PopupWindow(layout, anchor.getWidth()-2*xOffset, LinearLayout.LayoutParams.WRAP_CONTENT,true);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup can close it.
            popup.setBackgroundDrawable(new BitmapDrawable());

            if(listView!=null){
            	listView.setCacheColorHint(Color.TRANSPARENT);
            	listView.setAdapter(adapter);
            	listView.setFocusable(true);         
            	listView.setOnItemClickListener(listener);
            }
            
            // Shifting right by xOffset centres the narrower popup under the anchor.
            popup.showAsDropDown(anchor,xOffset,yOffset);
    	}catch(Exception e){
    		Logger.logError(tag, e);
    		popup = null;
    	}
        
    	return popup;
	}
	
	/**
	 * Checks the organization, then the phone number, then the password, showing a toast and
	 * returning false at the first failure.
	 */
	private boolean validateInput(){
		if(selectedIndex<0){
			showToast("所在公司、用户名或密码有误，请重新输入。");
			return false;
		}
		if(AppUtils.isEmpty(mobileInput.getText().toString())){
			showToast("请输入用户名");
			return false;
		}
		if(AppUtils.isEmpty(passwordInput.getText().toString())){
			showToast("请输入密码");
			return false;
		}
		return true;
	}

	/**
	 * Sends the phone number, the password, the chosen organization's id and domain, and the
	 * device id. LoginCallback is given the chosen LoginData so it can save its id on success.
	 * Relies on validateInput having confirmed that selectedIndex is not negative.
	 */
	private void login(){
		try{
			RequestParams params=new RequestParams();
			
			LoginData loginData=loginDataList.get(selectedIndex);
			
			LinkedHashMap<String,Object> param=new LinkedHashMap<>();
			param.put("phoneNumber", mobileInput.getText().toString());
			param.put("password", passwordInput.getText().toString());
			param.put("companyId", loginData.getId());
			param.put("domain", loginData.getDomain());
			param.put("deviceId", AppUtils.getDeviceId(this));
			params.setParams(param);
			
			params.setContext(this);
			params.setUrl("micro-class/login.php");
			params.setResultType(LoginParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			
			// The domain is saved before getDomainHeaders is called so the headers can be built
			// from it.
			AppUtils.saveDomain(this, loginData.getDomain());
			dataStore.setHeaders(AppUtils.getDomainHeaders(this));
			dataStore.request(params, new LoginCallback(this,loginData), false);
		}catch(Exception e){
			Logger.logError(tag, e);
		}
	}
	
	/**
	 * Shared end of both login paths: it marks the result OK for the caller, registers the user id
	 * as the push alias, loads group tags, points SiteSettings at the site URL, then opens
	 * MainActivity and calls exitApp.
	 */
	void onLoginSuccess(AccountParserBean account){
		setResult(RESULT_OK);
		
		Context context = this.getApplicationContext();
		// If push delivery has been stopped, it is resumed before the alias is set.
		if(JPushInterface.isPushStopped(context)){
			JPushInterface.resumePush(context);
		}
		
		JPushInterface.setAlias(context, account.getUserId(),
				new AliasCallback(this));
		
		JpushReceiver.loadGroupTags(context);
		SiteSettings.setSite(context, AppUtils.getSiteUrl(context));

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		exitApp();
	}

	@Override
	public void onTitleClick(ITitle title) {
		Intent intent=new Intent(this,NewsDetailActivity.class);
		intent.putExtra("KEY_ID", title.getId());
		startActivity(intent);
	}
}

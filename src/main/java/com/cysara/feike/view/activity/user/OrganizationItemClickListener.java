/*
 * Applies a choice from the organization popup. It closes the popup, records position as
 * selectedIndex for login, shows the organization's name, and shows demo credentials only when a
 * demo user name exists. The register button is shown only for the organization whose name equals
 * the fixed platform name.
 */
package com.cysara.feike.view.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cysara.feike.R;
import com.cysara.feike.domain.user.LoginData;

class OrganizationItemClickListener implements AdapterView.OnItemClickListener{

	final LoginActivity activity;
	
	OrganizationItemClickListener(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		activity.popupWindow.dismiss();
		
		activity.selectedIndex=position;
		// position indexes loginDataList directly, since the popup's adapter was built from that
		// same list.
		LoginData loginData=activity.loginDataList.get(position);
		
		activity.organizationSpinner.setText(loginData.getName());
		if(TextUtils.isEmpty(loginData.getDemoUserName())){
			activity.demoAccount.setText(null);
			activity.demoAccount.setVisibility(View.GONE);
		}else{
			activity.demoAccount.setText(activity.getString(
					R.string.login_demo_account,loginData.getDemoUserName(),loginData.getDemoUserPassword()));
			activity.demoAccount.setVisibility(View.VISIBLE);
		}
		
		if(loginData.getName().equals("飞课移动学习平台")){
			activity.registerButton.setVisibility(View.VISIBLE);
		}else{
			activity.registerButton.setVisibility(View.GONE);
		}
	}

}

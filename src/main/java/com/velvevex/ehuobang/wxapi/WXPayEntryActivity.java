/*
 * Shows and forwards the WeChat Pay result. Each launching or new intent goes to
 * wxApi.handleIntent, which calls onResp. onResp shows a toast for success or the error code,
 * broadcasts the result locally and then closes the screen.
 */
package com.velvevex.ehuobang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent() return the latest intent instead of the one that first launched the
		// activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		
		
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "支付失败 code= "+resp.errCode, Toast.LENGTH_SHORT).show();
		}
		//send broadcast
		Intent intent = new Intent();
		// errCode is stored as text, so receivers read the JSON "errCode" field as a string such
		// as "0", not as a number.
		Map<String,String> params = new HashMap<String, String>();
		params.put("errCode",""+resp.errCode);
		params.put("openId",resp.openId);
		intent.putExtra("json", new JSONObject(params).toString());
		intent.setAction("com.ehuobang.action.WECHAT_PAY");
		// Only receivers registered with LocalBroadcastManager for this action in this process get
		// this broadcast.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	   finish();
	}
	
}

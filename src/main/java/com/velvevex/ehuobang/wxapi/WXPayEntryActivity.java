package com.velvevex.ehuobang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.b.b.h.a_2;
import com.tencent.b.b.h.b;
import com.tencent.b.b.h.d;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives WeChat pay results and rebroadcasts them to the app.
 */
public class WXPayEntryActivity extends Activity implements b {

	private a_2 wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = d.a(this, "YOUR_WECHAT_APP_ID");
		wxApi.a(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.a(intent, this);
	}

	@Override
	public void a(com.tencent.b.b.d.a_2 req) {
	}

	@Override
	public void a(com.tencent.b.b.d.b resp) {
		// 0 means success; any other code is shown in the failure toast.
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.a);
		
		
		if(resp.a == 0){
			android.widget.Toast.makeText(this, "支付成功", android.widget.Toast.LENGTH_SHORT).show();
		}else{
			android.widget.Toast.makeText(this, "支付失败 code= "+resp.a, android.widget.Toast.LENGTH_SHORT).show();
		}
		//send broadcast
		Intent intent = new Intent();
		// The broadcast carries {"errCode","openId"} as one JSON string under "json". errCode is
		// sent as text, for example "0" or "-2".
		Map<String,String> params = new HashMap<String, String>();
		params.put("errCode",""+resp.a);
		params.put("openId",resp.d);
		intent.putExtra("json", new JSONObject(params).toString());
		// Receivers must listen for this exact action.
		intent.setAction("com.ehuobang.action.WECHAT_PAY");
		sendBroadcast(intent);
	   // The screen always closes after broadcasting.
	   finish();
	}
	
}

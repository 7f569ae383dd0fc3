package com.velvevex.ehuobang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velvevex.update.AppUtils;
import com.velvevex.update.SocialLogin;
import com.tencent.b.b.f.c;
import com.tencent.b.b.h.a_2;
import com.tencent.b.b.h.b;
import com.tencent.b.b.h.d;

/**
 * Receives WeChat callbacks for login and for sharing.
 */
public class WXEntryActivity extends Activity implements b{
	
	private a_2 wxApi;
	private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        wxApi = d.a(this, "YOUR_WECHAT_APP_ID", false);
        // Passes the launching intent to the API so the result reaches a(...) below.
        wxApi.a(getIntent(), this);
    }
    
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can be reused, so a new intent replaces the old one and is handled the same
        // way.
        setIntent(intent);
        wxApi.a(intent, this);
    }

	@Override
	public void a(com.tencent.b.b.d.a_2 req) {

	}

	
	@Override
	public void a(com.tencent.b.b.d.b respo) {
		// A login response casts to c.b; any other response type throws ClassCastException and is
		// handled as a share result.
		try{
			c.b resp = (c.b)respo;
			switch (resp.a) {
	            // -4 and -2 both close the screen with the same cancel message.
	            case -4:
					AppUtils.showToast(this, "微信登陆已被取消", Toast.LENGTH_SHORT);
					activity.finish();
	                break;
	            case -2:
	                AppUtils.showToast(this, "微信登陆已被取消", Toast.LENGTH_SHORT);
					activity.finish();
	                break;
	            case 0:
	            	// Success passes resp.e on to fetch a token. The activity stays open here.
	            	SocialLogin.fetchWeChatAccessToken(this, resp.e);
	            	break;
	            default:
	                break;
	        }
		}catch(ClassCastException e){//share back
			switch (respo.a) {
	            case -2:
	                AppUtils.showToast(this, "已取消操作", Toast.LENGTH_SHORT);
	                break;
	            case 0:
	                AppUtils.showToast(this, "分享成功", Toast.LENGTH_SHORT);
	                break;
	            default:
	                break;
	        }
			// Share results always close the activity, whatever the code.
			finish();
			
		}
	}
	
}

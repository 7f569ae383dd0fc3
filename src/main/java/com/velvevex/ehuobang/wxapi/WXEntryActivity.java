package com.velvevex.ehuobang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velvevex.update.AppUtils;
import com.velvevex.update.SocialLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat callbacks for login and for sharing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;
	private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Passes the launching intent to the API so the result reaches onResp(...) below.
        wxApi.handleIntent(getIntent(), this);
    }
    
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can be reused, so a new intent replaces the old one and is handled the same
        // way.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {

	}

	
	@Override
	public void onResp(BaseResp respo) {
		// A login response casts to SendAuth.Resp; any other response type throws ClassCastException and is
		// handled as a share result.
		try{
			SendAuth.Resp resp = (SendAuth.Resp)respo;
			switch (resp.errCode) {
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
	            	// Success passes resp.code on to fetch a token. The activity stays open here.
	            	SocialLogin.fetchWeChatAccessToken(this, resp.code);
	            	break;
	            default:
					activity.finish();
	                break;
	        }
		}catch(ClassCastException e){//share back
			switch (respo.errCode) {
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

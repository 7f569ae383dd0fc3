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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
	public void onResp(BaseResp baseResp) {
		// A login response casts to SendAuth.Resp; any other response type throws ClassCastException and is
		// handled as a share result.
		try{
			SendAuth.Resp resp = (SendAuth.Resp)baseResp;
			switch (resp.errCode) {
	            // Denied and cancelled both close the screen with the same cancel message.
	            case BaseResp.ErrCode.ERR_AUTH_DENIED:
					AppUtils.showToast(this, "微信登陆已被取消", Toast.LENGTH_SHORT);
					finish();
	                break;
	            case BaseResp.ErrCode.ERR_USER_CANCEL:
	                AppUtils.showToast(this, "微信登陆已被取消", Toast.LENGTH_SHORT);
					finish();
	                break;
	            case BaseResp.ErrCode.ERR_OK:
	            	// Success passes resp.code on to fetch a token. The activity stays open here.
	            	SocialLogin.fetchWeChatAccessToken(this, resp.code);
	            	break;
	            default:
					finish();
	                break;
	        }
		}catch(ClassCastException e){//share back
			switch (baseResp.errCode) {
	            case BaseResp.ErrCode.ERR_USER_CANCEL:
	                AppUtils.showToast(this, "已取消操作", Toast.LENGTH_SHORT);
	                break;
	            case BaseResp.ErrCode.ERR_OK:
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

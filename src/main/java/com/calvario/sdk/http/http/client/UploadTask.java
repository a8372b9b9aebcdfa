package com.calvario.sdk.http.http.client;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calvario.sdk.http.http.CommonResult;
import com.calvario.sdk.util.JsonUtils;

import java.io.File;
import java.util.Map;

/**
 * Uploads in the background and reports to the handler with arg1 101, arg2 the type and obj true
 * only when a result with non-null data was parsed.
 */
public class UploadTask extends AsyncTask<Object, Integer, CommonResult>{
	private Handler mHandler;
	private int mType;//动态绑定返回类型
	private String toastContent;
	
	public UploadTask(Activity context, Handler handler,int type){
		this.mHandler = handler;
		mType = type;
		toastContent="";
	}

	public UploadTask(Activity context, Handler handler,int type, String tent){
		this.mHandler = handler;
		mType = type;
		toastContent=tent;
	}
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected CommonResult doInBackground(Object... params) {
		CommonResult result = null;
		try {
			// params must be, in order, text params, file params (may be null) and the URL; any
			// failure yields a null result.
			result= JsonUtils.parseObject(UploadClient.uploadFile((Map<String, String>) params[0],(Map<String, File>) params[1],(String)params[2]),CommonResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    @Override
    protected void onProgressUpdate(Integer... values){
    }
    
    @Override
	protected void onPostExecute(CommonResult result) {
    	Message msg = Message.obtain();
    	// For types other than 5, data is read as a String and stored under both image URL keys.
    	if(mType!=5){//个人
			if(result == null || result.data == null){
	        }else{
	        	Bundle bundle=new Bundle();
	        	bundle.putString("httpImgUrl",(String) result.data);
	        	bundle.putString("httpImgBackUrl",(String) result.data);
	        	msg.setData(bundle);
	        }
	        
    	}
        msg.arg1 = 101;
        if(result!=null){
        	if(result.data!=null){
    			 msg.obj = true;
        	}
        	else{
	        	msg.obj = false;
	         }
    	}else{
    		msg.obj = false;
    	}
        msg.arg2 = mType;
        mHandler.sendMessage(msg);
	}
}

/*
 * Acts on a decoded code as plain text, with the branch chosen by the starting intent's action
 * string. Most actions put the raw text into a result intent and finish the activity.
 * "batch_scann" and "pick" instead hand the text to the CaptureActivity or CaptureFragment and
 * restart the camera preview so scanning continues. All of this runs inside the constructor.
 */
package com.pelvato.CustomUtil.util.QRcode.result;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.pelvato.CustomUtil.util.QRcode.CaptureActivity;
import com.pelvato.CustomUtil.util.QRcode.CaptureFragment;
import com.pelvato.CustomUtil.util.StringUtil;

/**  
 * 描述: 识别文本类型内容
 */
public final class TextResultHandler extends ResultHandler {

	public TextResultHandler(Activity activity, ParsedResult result,
			Result rawResult, Intent intent) {
		super(activity, result, rawResult);
		result.getDisplayResult();
		String text = rawResult.getText();//原始值
		
		// The action string picks the branch. An action that none of the branches below match sets
		// no result and leaves the activity open.
		String data = intent.getAction();
		if(StringUtil.isEmpty(data) == false)
		{
			if(data.equals("doNothing"))
			{
				// Empty text neither sets a result nor finishes, so the scanner stays open.
				if (!StringUtil.isEmpty(text)) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("data", text);
					resultIntent.putExtra("type", ParsedResultType.TEXT.ordinal());
					activity.setResult(Activity.RESULT_OK, resultIntent);
					activity.finish();
				}
			}
			else if(data.equals("batch_scann"))
			{
				// The cast requires the host to be a CaptureActivity. The text is added to its
				// list and the preview restarts after 2 seconds for the next code.
				CaptureActivity captureactivity = (CaptureActivity)activity;
				captureactivity.setCodeList(text);
				captureactivity.restartPreviewAfterDelay(2000L);
			}
			//赠品二维码回收特殊处理
			else if(data.equals("gift_token"))
			{
				// -1 marks a missing identifier, in which case the activity is cancelled instead
				// of comparing.
				long tokenId = intent.getLongExtra("identifier", -1);
				int position = intent.getIntExtra("position", -1);
				Intent resultIntent = new Intent();

				if(tokenId != -1)
				{
					// The expected token is compared as its decimal string, e.g. identifier 12345
					// matches only the scanned text "12345".
					if(String.valueOf(tokenId).equals(text))
					{
						resultIntent.putExtra("compare_result", true);
						resultIntent.putExtra("compare_desc", "回收成功!");
						resultIntent.putExtra("identifier", tokenId);
						resultIntent.putExtra("position", position);
						resultIntent.putExtra("type", ParsedResultType.TEXT.ordinal());
						activity.setResult(Activity.RESULT_OK, resultIntent);
					}
					else
					{
						resultIntent.putExtra("compare_result", false);
						resultIntent.putExtra("compare_desc", "对方礼品券与目前消费的礼品券不一致");
						// On a mismatch, identifier -1 is sent back and position is left out. Both
						// outcomes report RESULT_OK, so the caller must read compare_result to
						// tell them apart.
						resultIntent.putExtra("identifier", -1);
						resultIntent.putExtra("type", ParsedResultType.TEXT.ordinal());
						activity.setResult(Activity.RESULT_OK, resultIntent);
					}
				}
				else
				{
					activity.setResult(Activity.RESULT_CANCELED);
				}
				// Finishes after all three outcomes of the token check.
				activity.finish();
			}
			//二维码登录
			else if(data.equals("qrlogin"))
			{
				Intent resultIntent = new Intent();
				// Login returns the text under the key "result" rather than "data", and it
				// finishes even when the text is empty.
				resultIntent.putExtra("result", text);
				resultIntent.putExtra("type", ParsedResultType.TEXT.ordinal());
				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
			}
			//二维码拾货，连续扫描
			else if(data.equals("pick"))
			{
				long orderId = intent.getLongExtra("orderId", -1);
				// Without a "check" extra this defaults to false. The preview restarts after 1
				// second, sooner than batch mode.
				boolean isAuto = intent.getBooleanExtra("check", false);
				CaptureActivity captureactivity = (CaptureActivity)activity;
				captureactivity.setPickGoods(text, orderId,isAuto);
				captureactivity.restartPreviewAfterDelay(1000L);
			}
		}
		else
		{
			// With no action, the result code is the literal 100 rather than RESULT_OK, so the
			// caller must check for that value.
			if (!StringUtil.isEmpty(text)) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("data", text);
				resultIntent.putExtra("type", ParsedResultType.TEXT.ordinal());
				activity.setResult(100, resultIntent);
				activity.finish();
			}
			
		}
	}
	
	/**
	 * The fragment variant handles only "batch_scann". Any other action does nothing and never
	 * finishes the host.
	 */
	public TextResultHandler(Fragment fragment, ParsedResult result,
			Result rawResult, Intent intent) {
		super(fragment, result, rawResult);
		result.getDisplayResult();
		String text = rawResult.getText();//原始值
		
		String data = intent.getAction();
		if(StringUtil.isEmpty(data) == false)
		{
			if(data.equals("batch_scann"))
			{
				CaptureFragment captureFragment  = (CaptureFragment)fragment;
				captureFragment.setCodeList(text);
				captureFragment.restartPreviewAfterDelay(2000L);
			}
		}
	}

}

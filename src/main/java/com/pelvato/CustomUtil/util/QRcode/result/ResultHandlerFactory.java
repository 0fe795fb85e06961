/*
 * Chooses which handler reacts to a decoded code. The raw zxing Result is first parsed into a
 * typed ParsedResult. That type, together with the calling intent's action, picks either the text
 * handler or the URI handler. Each handler does all its work in its constructor, so creating one
 * is the action itself.
 */
package com.pelvato.CustomUtil.util.QRcode.result;

import android.content.Intent;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.pelvato.CustomUtil.util.QRcode.CaptureActivity;
import com.pelvato.CustomUtil.util.QRcode.CaptureFragment;
import com.pelvato.CustomUtil.util.StringUtil;

/**  
 * 描述: 解析二维码信息内容
 */
public final class ResultHandlerFactory {

  private ResultHandlerFactory() {
  }

  /**
   * Only a URI result can reach URIResultHandler, and only when the action is not "pick". A null
   * intent with a URI result also goes there. Address book and every other type go to text
   * handling.
   */
  public static ResultHandler makeResultHandler(CaptureActivity activity,
      Result rawResult, Intent intent) {
    ParsedResult result = parseResult(rawResult);
    switch (result.getType()) {
      case ADDRESSBOOK:
          return new TextResultHandler(activity, result, rawResult, intent);
    case URI:
    	if(intent != null){
    		//拾货分支按文本内容处理
    		String data = intent.getAction();
    		if(StringUtil.isEmpty(data) == false && data.equals("pick")){
    			return new TextResultHandler(activity, result, rawResult, intent);
    		}
    		else{
    			return new URIResultHandler(activity, result, rawResult, intent);
    		}
    	}
    	else{
    		return new URIResultHandler(activity, result, rawResult, intent);
    	}
    default:
      return new TextResultHandler(activity, result, rawResult, intent);
    }
  }
  
  /**
   * The fragment path always yields a TextResultHandler, whatever the parsed type, so the
   * ADDRESSBOOK case returns the same as default.
   */
  public static ResultHandler makeResultHandler(CaptureFragment captureFragment,
	      Result rawResult, Intent intent) {
	    ParsedResult result = parseResult(rawResult);
	    switch (result.getType()) {
	      case ADDRESSBOOK:
	          return new TextResultHandler(captureFragment, result, rawResult, intent);
	    default:
	      return new TextResultHandler(captureFragment, result, rawResult, intent);
	    }
	  }

  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}

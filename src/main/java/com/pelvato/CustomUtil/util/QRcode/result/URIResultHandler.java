/*
 * Returns a decoded link to the caller of the scanning activity. The raw text goes into both the
 * "data" and "result" extras, its scheme sets the "type" extra, and then the activity finishes.
 * Empty text does nothing, leaving the scanner open.
 */
package com.pelvato.CustomUtil.util.QRcode.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.pelvato.CustomUtil.util.StringUtil;

/**  
 * 描述: 识别URI网址类的内容
 */
public final class URIResultHandler extends ResultHandler {

    public URIResultHandler(Activity activity, ParsedResult result, Result rawResult, Intent intent) {
		super(activity, result, rawResult);
        String text = rawResult.getText();//原始值
		if (!StringUtil.isEmpty(text)) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("data", text);
			resultIntent.putExtra("result", text);
			// The http, https and yidian schemes report the URI type ordinal. Any other scheme,
			// including none, reports the plain number 4.
			Uri uri = Uri.parse(text);
            if (uri != null) {
                   if ("http".equals(uri.getScheme())) {
                       resultIntent.putExtra("type", ParsedResultType.URI.ordinal());
                   } else if ("https".equals(uri.getScheme())) {
                       resultIntent.putExtra("type", ParsedResultType.URI.ordinal());
                   } else if ("yidian".equals(uri.getScheme())) {
                       resultIntent.putExtra("type", ParsedResultType.URI.ordinal());
                   } else {
                       resultIntent.putExtra("type", 4);
                   }
               }
               activity.setResult(Activity.RESULT_OK, resultIntent);
               activity.finish();
		}
	}
    
}

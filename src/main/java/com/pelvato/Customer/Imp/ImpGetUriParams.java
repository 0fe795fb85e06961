/*
 * Contract for turning a Uri into a map of named string parameters.
 */
package com.pelvato.Customer.Imp;

import android.net.Uri;

import java.util.Map;

/**
 * 取 Uri 中的参数
 */
public interface ImpGetUriParams {

	Map<String, String> getUriParams(Uri uri);
}

/*
 * Turns scan requests into the set of barcode formats to decode. Explicit SCAN_FORMATS names win.
 * If none are given, or none is a valid BarcodeFormat name, SCAN_MODE picks one of four preset
 * sets, and any other mode yields null. Both public entry points only extract the names and the
 * mode, from Intent extras or from URI query parameters, and share one parser.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * 从调起扫码的 Intent 或链接里读出要识别的码制（SCAN_FORMATS、SCAN_MODE）
 */
final class DecodeFormatManager {

    /** 商品条码 */
    static final Collection<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    /** 一维码：商品条码和工业条码 */
    static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

    static {
        // Makes ONE_D_FORMATS the industrial formats plus all product formats; the preset sets are
        // returned as they are, so callers must not modify them.
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }

    private DecodeFormatManager() {
    }

    /**
     * 没有指定时返回 null，由解码线程用默认码制
     */
    static Collection<BarcodeFormat> parseDecodeFormats(Intent intent) {
        List<String> formats = null;
        String names = intent.getStringExtra("SCAN_FORMATS");
        if (names != null) {
            // Example: QR_CODE,EAN_13 becomes the two names QR_CODE and EAN_13.
            formats = Arrays.asList(names.split(","));
        }
        return parseDecodeFormats(formats, intent.getStringExtra("SCAN_MODE"));
    }

    static Collection<BarcodeFormat> parseDecodeFormats(Uri inputUri) {
        List<String> formats = inputUri.getQueryParameters("SCAN_FORMATS");
        // A single parameter value may itself be a comma list; repeated SCAN_FORMATS parameters
        // are used as separate names.
        if (formats != null && formats.size() == 1 && formats.get(0) != null) {
            formats = Arrays.asList(formats.get(0).split(","));
        }
        return parseDecodeFormats(formats, inputUri.getQueryParameter("SCAN_MODE"));
    }

    private static Collection<BarcodeFormat> parseDecodeFormats(List<String> names, String mode) {
        if (names != null && !names.isEmpty()) {
            Collection<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
            for (String name : names) {
                try {
                    // Names are trimmed, so spaces after commas are fine, but matching the enum
                    // name is case sensitive.
                    formats.add(BarcodeFormat.valueOf(name.trim()));
                } catch (IllegalArgumentException e) {
                    // 不认识的码制名跳过
                }
            }
            // If every name was unknown, the mode decides instead.
            if (!formats.isEmpty()) {
                return formats;
            }
        }
        if ("PRODUCT_MODE".equals(mode)) {
            return PRODUCT_FORMATS;
        } else if ("ONE_D_MODE".equals(mode)) {
            return ONE_D_FORMATS;
        } else if ("QR_CODE_MODE".equals(mode)) {
            return QR_CODE_FORMATS;
        } else if ("DATA_MATRIX_MODE".equals(mode)) {
            return DATA_MATRIX_FORMATS;
        }
        return null;
    }

}

package jp.co.prilevia.brave;

/**
 * BraveFrontierJNIの暗号化文字列用のBase64 (標準のアルファベット)
 */
public class Base64 {

	/**
	 * エンコード
	 * @param data byte[] データ
	 * @param lineSep boolean trueなら76文字ごとに改行
	 * @return String Base64文字列
	 */
	public static String encodeToString(final byte[] data, final boolean lineSep) {
		return android.util.Base64.encodeToString(data, lineSep ? android.util.Base64.DEFAULT : android.util.Base64.NO_WRAP);
	}

	/**
	 * デコード
	 * @param str String Base64文字列
	 * @return byte[] データ
	 */
	public static byte[] decode(final String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}

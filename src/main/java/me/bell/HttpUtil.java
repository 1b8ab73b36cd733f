package me.bell;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Asks the quote server for quotes. Its address is the system property quote.url, by default
 * http://localhost:8686/.
 */
public class HttpUtil {

	/**
	 * @param code codes as "SZ:000014|SH:600000|"
	 * @return a quote for each code that the server knows
	 */
	public static ArrayList<StockData> StockHttp(String code) throws Exception {
		// quote.url is read on each call. The code list is URL-encoded, so "|" and ":" travel as
		// %7C and %3A.
		URL url = new URL(System.getProperty("quote.url", "http://localhost:8686/")
				+ "?code=" + URLEncoder.encode(code, "UTF-8"));
		try (InputStream in = url.openStream()) {
			String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return new ArrayList<StockData>(JSON.parseArray(json, StockData.class));
		}
	}

	/**
	 * @return true when the quote server has a quote for the code, false when it has none or
	 *         can't be reached
	 */
	public static boolean verifyCode(String code) {
		try {
			return !StockHttp(code).isEmpty();
		} catch (Exception e) {
			return false;
		}
	}
}

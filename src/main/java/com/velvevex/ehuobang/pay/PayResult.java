/*
 * Splits the Alipay result string into resultStatus, memo and result. parse() must run before
 * getResultStatus; until then every field is null. A null raw string leaves all fields null.
 */
package com.velvevex.ehuobang.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝的支付结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	// 一项到下一项的 ";key={" 或结尾为止，值里可以有 ";" 和 "}"
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private final String rawResult;
	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (rawResult == null)
			return;
		// For "resultStatus={x};memo={};result={a;b}" the matches give resultStatus "x", memo ""
		// and result "a;b", because each value runs up to the next ";key={" or to the end.
		Matcher m = FIELD.matcher(rawResult);
		// Unknown keys are ignored, and a key that appears twice keeps its last value.
		while (m.find()) {
			if ("resultStatus".equals(m.group(1)))
				resultStatus = m.group(2);
			else if ("memo".equals(m.group(1)))
				memo = m.group(2);
			else if ("result".equals(m.group(1)))
				result = m.group(2);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		// Fields that were not parsed print as "null".
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}

// Stand-in for the Alipay SDK's pay result, called by its obfuscated name com.alipay.f.e, which no
// registry serves: parses "resultStatus={..};memo={..};result={..}"; a() is the status, c() the memo.
package com.alipay.f;

public class e {
	private String resultStatus;
	private String memo;

	public e(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String value = part.substring(open + 2, part.length() - 1);
			if (part.startsWith("resultStatus")) {
				resultStatus = value;
			} else if (part.startsWith("memo")) {
				memo = value;
			}
		}
	}

	public String a() {
		return resultStatus;
	}

	public String c() {
		return memo;
	}
}

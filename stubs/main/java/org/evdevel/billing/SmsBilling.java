package org.evdevel.billing;

import com.evdevel.gdx.core.interfaces.SMSCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the carrier's SMS billing (payment SDK and payment platform); no money moves here.
 * pay(..) answers unpaid (SMSCallback.onFaild) unless a test's own call setPaid(true) set it, and
 * notice(..) posts the carrier's XML notification for an order to the Notice servlet: hRet 1
 * (unpaid) by default, hRet 0 only when a test set it paid.
 */
public class SmsBilling {
	private static volatile boolean paid = false;
	private static int transId = 0;

	/** Only a test's own call may set paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Hands an order to the carrier: unpaid answers onFaild(1), paid answers onOk(). */
	public static void pay(String cpparam, String consumeCode, SMSCallback callback) {
		System.out.println("SMS billing stand-in: cpparam=" + cpparam + ", consumeCode=" + consumeCode + (paid ? ", paid" : ", unpaid"));
		if (paid) {
			callback.onOk();
		} else {
			callback.onFaild(1);
		}
	}

	/**
	 * Posts the carrier's notification of the order cpparam to noticeUrl (the Notice servlet on
	 * localhost) and returns the answer text.
	 */
	public static String notice(String noticeUrl, String cpparam, String consumeCode) throws Exception {
		int hret = paid ? 0 : 1;
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>"
				+ "<hRet>" + hret + "</hRet><status>" + hret + "</status>"
				+ "<transIDO>" + System.currentTimeMillis() + (++transId) + "</transIDO>"
				+ "<versionId>100</versionId><userId>0</userId><cpServiceId>0</cpServiceId>"
				+ "<consumeCode>" + consumeCode + "</consumeCode><cpparam>" + cpparam + "</cpparam></request>";
		HttpURLConnection conn = (HttpURLConnection) new URL(noticeUrl).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(answer);
		}
		return answer.toString("UTF-8");
	}
}

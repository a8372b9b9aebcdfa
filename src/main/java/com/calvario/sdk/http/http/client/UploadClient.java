package com.calvario.sdk.http.http.client;

import android.text.TextUtils;
import android.util.Log;

import com.calvario.sdk.http.http.client.okhttp2.AndroidOkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Sends text parameters and files to a URL in one multipart POST and returns the response body, or
 * an empty string when the status is not 200.
 */
public class UploadClient {

	private static final String TAG = UploadClient.class.getSimpleName();
	private static final int TIME_OUT = 20 * 1000; // 超时时间

	@SuppressWarnings("deprecation")
	public static String uploadFile(Map<String, String> textParams,
									Map<String, File> fileparams,  String url) throws IOException {
		StringBuffer sb = new StringBuffer();
		
		String PREFIX = "--";
		String LINEND = "\r\n";
		String end = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";
		// A fresh random boundary per call keeps part separators from appearing inside ordinary
		// field values.
		String uuid = UUID.randomUUID().toString();
		StringBuilder urlParams = new StringBuilder();
		// Text parameters are also appended to the query string, URL-encoded, so each one is sent
		// both in the URL and as a form part; the first gets "?", the rest "&".
		for (Map.Entry<String, String> stringStringEntry : textParams.entrySet()) {
			if (urlParams.length() > 0) {

				urlParams.append("&" + URLEncoder.encode(stringStringEntry.getKey(), CHARSET) + "=" + URLEncoder.encode(stringStringEntry.getValue(), CHARSET));
			} else {
				urlParams.append("?" + URLEncoder.encode(stringStringEntry.getKey(), CHARSET) + "=" + URLEncoder.encode(stringStringEntry.getValue(), CHARSET));
			}
		}
		System.out.println("urlParams:" + urlParams);
		// The query is appended directly, so the url passed in must not already contain a "?".
		URL uri = new URL(url+urlParams.toString().trim());

		// The connection is opened through the shared OkHttp client, so its 12 second timeouts,
		// TLS setup and interceptor apply here too.
		OkUrlFactory httpURLFactory = new OkUrlFactory(AndroidOkHttpClient.getInstance());
		HttpURLConnection conn = httpURLFactory.open(uri);

		/* 允许Input、Output，不使用Cache */

		conn.setReadTimeout(TIME_OUT);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		/* 设置传送的method=POST */
		conn.setRequestMethod("POST");
		/* 设置请求头 */
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charset", CHARSET);
		// 设置MIME类型
		conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
				+ "; boundary=" + uuid);

		// 普通的表单数据
		StringBuilder textSb = new StringBuilder();
		for (Map.Entry<String, String> entry : textParams.entrySet()) {
			textSb.append(PREFIX);
			textSb.append(uuid);
			textSb.append(LINEND);
			textSb.append("Content-Disposition: form-data; name=\""
					+ entry.getKey() + "\"" + LINEND);
			textSb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
			textSb.append("Content-Transfer-Encoding: 8bit" + LINEND);
			textSb.append(LINEND);
			textSb.append(entry.getValue());
			textSb.append("\r\n");
		}

		// Opening the output stream commits the headers, so every request property must be set
		// before this line.
		DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
		outStream.write(textSb.toString().getBytes());
		StringBuilder sb2 = new StringBuilder();
		if (fileparams != null) {
			for (Map.Entry<String, File> entry : fileparams.entrySet()) {
				// 每个文件只写自己的头部
				sb2.setLength(0);
				sb2.append(PREFIX);
				sb2.append(uuid);
				sb2.append(LINEND);
				// Every file part uses the field name "file"; the map key becomes the filename, so
				// several files share one field name.
				sb2.append("Content-Disposition: form-data; "
						+ "name=\"file\"; filename=\""
						+ entry.getKey() + "\""
						+ LINEND);
				sb2.append("Content-Type: application/octet-stream" + LINEND);
				sb2.append(LINEND);
				outStream.write(sb2.toString().getBytes());

				InputStream is = new FileInputStream(
						entry.getValue());
				int len = 0;
				byte[] buffer = new byte[1024];
				int count = 0;
				// Files are streamed in 1024 byte chunks so a large file is never held fully in
				// memory.
				try {
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
						count += len;
					}
				} finally {
					is.close();
				}
				Log.i("size", count + "");
				// Each part ends with CRLF before the next boundary line.
				outStream.write("\r\n".getBytes());
			}
		}
		// 请求结束标志
		byte[] end_data = (PREFIX + uuid + PREFIX + end).getBytes();
		outStream.write(end_data);
		outStream.flush();
		/**
		 * 获取响应码 200=成功 当响应成功，获取响应的流
		 */
		int res = conn.getResponseCode();
		InputStream input;
		// Only status 200 fills the result; every other status returns an empty string.
		if (res == HttpURLConnection.HTTP_OK) {
			input = conn.getInputStream();
			InputStreamReader reader = new InputStreamReader(input);
			BufferedReader bufReader = new BufferedReader(reader);
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				sb.append(line);
			}
			bufReader.close();
		} else {
			input = conn.getErrorStream();
			if (input != null) {
				InputStreamReader reader = new InputStreamReader(input);
				BufferedReader bufReader = new BufferedReader(reader);
				StringBuilder sb3 = new StringBuilder();
				String line = null;
				while ((line = bufReader.readLine()) != null) {
					sb3.append(line);
				}
				TextUtils.isEmpty(sb3.toString());
			}
		}
		if (outStream != null) {
			outStream.close();
		}
		conn.disconnect();
		return sb.toString();
	}
}

/*
 * Collects request parameters in one JSON object and renders them either as a JSON string or as a
 * URL-encoded "key=value&key=value" query. Every put method adds the entry only when the key is
 * non-null (and, for object values, when the value is non-null), drops any JSONException, and
 * returns this so calls can be chained. get, toJson and getJsonObj all read the same object, so
 * changes made through the returned JSONObject show up in every later rendering.
 */
package com.syvirio.yuemao.mechanism.http;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http的请求参数
 */
public class HttpParams implements Serializable {
	
	
	private static final long serialVersionUID = 371097199844879666L;
	/**
	 * Never reassigned inside this class, so getJsonObj and toJson hand out the live object rather
	 * than a snapshot.
	 */
	JSONObject jobj = new InKeJSONObject();
	public JSONObject getJsonObj( ){
		return jobj;
	}

	/**
	 * 添加参数，key或value为null时忽略
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @return
	 */
	public HttpParams put(String key, String value) {
		// A null value is ignored rather than removing the key, so put cannot be used to clear an
		// earlier entry.
		if (key != null && value != null) {
			try {
				jobj.put(key, value);
			} catch (JSONException e) {
			}
		}
		return this;
	}
	public HttpParams put(String key, JSONArray array) {
		if (key != null && array != null) {
			try {
				jobj.put(key, array);
			} catch (JSONException e) {
			}
		}
		return this;
	}
	public HttpParams put(String key, JSONObject object) {
		if (key != null && object != null) {

			try {
				jobj.put(key, object);
			} catch (JSONException e) {
			}
		}
		return this;
	}
	public HttpParams put(String key, int value) {
		if (key != null) {
			try {
				jobj.put(key, value);
			} catch (JSONException e) {
			}
		}
		return this;
	}
	public HttpParams put(String key, boolean value) {
		if (key != null) {
			try {
				jobj.put(key, value);
			} catch (JSONException e) {
			}
		}
		return this;
	}
	public HttpParams put(String key, long value) {
		if (key != null) {
			try {
				jobj.put(key, value);
			} catch (JSONException e) {
			}
		}
		return this;
	}

	public HttpParams put(String key, double value) {
		if (key != null) {
			try {
				// org.json rejects NaN and infinite doubles with a JSONException; here that
				// exception is dropped and the key keeps its previous value or stays absent.
				jobj.put(key, value);
			} catch (JSONException e) {
			}
		}
		return this;
	}
	public Object get(String key) {
		Object value = null;
		try {
			// JSONObject.get throws when the key is missing, so a missing key makes this method
			// return null.
			value = jobj.get(key);
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 把当前的所有参数转换成json字符串
	 * 
	 * @return json字符串
	 */
	public String toJsonString() {
		return jobj.toString();
	}

	/**
	 * 返回当前所有参数的jsonObject
	 * 
	 * @return jsonObject
	 */
	public JSONObject toJson() {
		return jobj;
	}

	/**
	 * 把jsonObject中的所有数据，连接成以"&"符号连接的字符串
	 * 
	 * @return
	 */
	public String toUrlString() {
        // Keys come out in the JSONObject's own iteration order, and keys are appended without
        // encoding.
        Iterator<String> iterator = jobj.keys();
        StringBuilder url = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // optString turns numbers, booleans and nested JSON into their string forms before
            // encoding.
            String value =jobj.optString(key);
            if (value != null) {
                // The "&" goes only between pairs, so {a:"x y", b:"c&d"} renders as a=x+y&b=c%26d
                // with no leading or trailing separator.
                if (url.length() > 0)
                    url.append("&");
                url.append(key);
                url.append("=");
                try {
                    url.append(URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return url.toString();
	}

	/**
	 * 以url参数字符串的形式返回所有数据
	 * 
	 * @return
	 */
	@Override
	public String toString() {
		return toUrlString() ;
	}

	private class InKeJSONObject extends JSONObject implements Serializable{

		private static final long serialVersionUID = 9105657657077744500L;
		
		// JSONObject itself is not serializable, so its entries go as their JSON text.
		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
			out.writeObject(toString());
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			try {
				JSONObject read = new JSONObject((String) in.readObject());
				for (Iterator<String> keys = read.keys(); keys.hasNext(); ) {
					String key = keys.next();
					put(key, read.get(key));
				}
			} catch (JSONException e) {
				throw new InvalidObjectException(e.getMessage());
			}
		}
	}
}

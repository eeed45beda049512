/*
 * Describes one HTTP request: its base URL, GET or POST method, timeout, result entity class,
 * cache settings, a flag for adding shared parameters, and its own HttpParams. getUrl appends only
 * the request's own parameters for GET. buildUrl first adds the shared parameters taken from
 * AtomManager, and then, for GET only, the request's own parameters. getCacheFileName builds its
 * key from the URL for GET and from the URL plus the JSON body for POST, so the method must be set
 * before the cache name is asked for.
 */
package com.syvirio.yuemao.mechanism.http;

import com.quavatro.ingkee.base.utils.digest.DigestUtil;
import com.quavatro.ingkee.base.utils.text.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * http请求的所有参数
 * 
 *
 */
public class RequestParams implements Serializable {

	private static final long serialVersionUID = 6363324205016433945L;
	/**
	 * Only these two values are meant for setMethod; getUrl and buildUrl add the request
	 * parameters to the URL only for GET, and getCacheFileName sends any other value down the GET
	 * path.
	 */
	public static final int GET = 0;
	public static final int POST = 1;

	/**
	 * Requests default to GET until setMethod is called; the timeout field has no constructor
	 * value and stays 0 until setConnectTimeout sets it.
	 */
	private int mMethod = GET;
	/**
	 * 请求的超时时间
	 */
	private int mConnectTimeout;
	/**
	 * 请求的接口地址
	 */
	private final String mUrl;
	/***
	 * 请求返回的数据类型
	 */
	final private Class<?> mEntityClass;
	/**
	 * 接口是否需要cache
	 */
	final private boolean mIsNeedCache;
	/**
	 * 更新缓存时间
	 */
	final private long mCacheTime;
	/**
	 * url编码使用的字符集
	 */
	private static final String UTF_8 = "UTF-8";
	/***
	 * 是否拼装公参到url
	 */
	final private boolean mIsNeedAtomParams;
	/**
	 * 请求参数
	 */

	private HttpParams mHttpParams = new HttpParams();
	
	/**
	 * 新建一个请求体对象
	 * @param url
	 */
	public RequestParams(String url) {
		this.mUrl = url;
		this.mEntityClass = null;
		this.mIsNeedCache = false;
		this.mCacheTime = 0L;
		// This constructor always turns on shared parameters, turns off caching and leaves the
		// entity class null.
		mIsNeedAtomParams = true;
	}
	/**
	 * 新建一个请求对象，url，实体 , 使用公参拼装
	 * 
	 * @param url
	 * @param entityClass
	 */
	public RequestParams(String url, Class<?> entityClass) {
		this.mUrl = url;
		this.mEntityClass = entityClass;
		this.mIsNeedCache = false;
		this.mCacheTime = 0L;
		mIsNeedAtomParams = true;
	}
	/**
	 * url entity params
	 * 
	 * @param url
	 * @param entityClass
	 *            返回结果
	 * @param isneedAtomParams
	 *            是否需要拼装公参
	 */
	public RequestParams(String url, Class<?> entityClass,
			boolean isneedAtomParams) {
		this.mUrl = url;
		this.mEntityClass = entityClass;
		this.mIsNeedCache = false;
		this.mCacheTime = 0L;
		mIsNeedAtomParams = isneedAtomParams;
	}

	/**
	 * 默认需要拼装公参
	 * 
	 * @param url
	 * @param entityClass
	 * @param needCache
	 */
	public RequestParams(String url, Class<?> entityClass, boolean needCache,
			long cacheTime) {
		this.mUrl = url;
		this.mEntityClass = entityClass;
		this.mIsNeedCache = needCache;
		this.mCacheTime = cacheTime;
		mIsNeedAtomParams = true;
	}

	/**
	 * url params
	 * 
	 * @param url
	 * @param isneedAtomParams
	 */
	public RequestParams(String url, boolean isneedAtomParams) {
		this.mUrl = url;
		this.mEntityClass = null;
		this.mIsNeedCache = false;
		this.mCacheTime = 0L;
		mIsNeedAtomParams = isneedAtomParams;
	}
	
	
	/**
	 * 获取请求的超时时间
	 * @return
	 */
	public int getConnectTimeout() {
		return mConnectTimeout;
	}
	/**
	 * 设置请求的超时时间
	 * @param mConnectTimeout
	 */
	public void setConnectTimeout(int mConnectTimeout) {
		this.mConnectTimeout = mConnectTimeout;
	}
	/**
	 * 设置请求的方式
	 * @param mMethod
	 */
	public void setMethod(int mMethod) {
		this.mMethod = mMethod;
	}
	/**
	 * 获得请求的方式
	 * @return
	 */
	public int getMethod() {
		return mMethod;
	}
	/**
	 * 获得请求的实体类
	 * @return
	 */
	public Class<?> getEntityClass() {
		return mEntityClass;
	}

	/**
	 * 判断接口请求是否需要缓存
	 * @return
	 */
	public boolean isNeedCache() {
		return mIsNeedCache;
	}
	/**
	 * 缓存时间
	 * @return
	 */
	public long getCacheTime() {
		return mCacheTime;
	}
	/**
	 * 这个参数表示是否需要拼装公参
	 * @return
	 */
	public boolean isNeedAtomParams() {
		return mIsNeedAtomParams;
	}
	/**
	 * 获取请求参数体
	 * @return
	 */
	public HttpParams getHttpParams() {
		return mHttpParams;
	}
	/**
	 * 为请求参数体添加参数
	 * @param params
	 * @return
	 */
	public RequestParams addParam(HttpParams params) {
		try {
			// Each value is copied through optString, so ints, booleans and nested JSON arrive
			// here as strings, and keys already present are overwritten.
			JSONObject json = params.getJsonObj();
			if (json != null) {
				Iterator<String> keyIterator = json.keys();
				while (keyIterator.hasNext()) {
					String key = keyIterator.next();
					addParam(key, json.optString(key));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	/**
	 * 添加字符串类型的请求参数
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		// HttpParams.put ignores a null key or value, so such a call changes nothing.
		mHttpParams.put(key, value);
	}

	public void addParam(String key, int value) {
		mHttpParams.put(key, value);
	}

	public void addParam(String key, long value) {
		mHttpParams.put(key, value);
	}

	public void addParam(String key, boolean value) {
		mHttpParams.put(key, value);
	}

	public void addParam(String key, JSONArray value) {
		mHttpParams.put(key, value);
	}

	public void addParam(String key, JSONObject value) {
		mHttpParams.put(key, value);
	}

	/**
	 * 通过参数的键值得到相应的参数
	 * @param key
	 * @return
	 */
	public String get(String key) {
		String temp = null;
		try {
			// A missing key makes HttpParams.get return null, so toString throws; the catch then
			// leaves temp null and that null is returned.
			temp = mHttpParams.get(key).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	/**
	 * 更改对应键值的 参数
	 * @param key
	 * @param value
	 */
	public void replace(String key,String value){
		try {
			Iterator<String> keyIterator = getIterator();
			while (keyIterator.hasNext()) {
				String temp = keyIterator.next();
				// Only a key that already exists is overwritten; an absent key is never added, and
				// a null value leaves the old one in place.
				if(temp.equals(key)){
					mHttpParams.put(key, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前的参数中是否包含对应key,有的话返回true
	 * @param key
	 * @return
	 */
	public boolean contain(String key) {
		try {
			Iterator<String> keyIterator = getIterator();
			while (keyIterator.hasNext()) {
				String temp = keyIterator.next();
				if(temp.equals(key)){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Iterator<String> getIterator() {
		Iterator<String> iterator = null;
		if (getJSONObject() != null)
			iterator = getJSONObject().keys();
		return iterator;
	}

	public JSONObject getJSONObject() {

		return mHttpParams.getJsonObj();
	}
	public String getUrl() {
		String strUrl = mUrl;
		// Only the base URL and the request's own parameters go into the result; shared parameters
		// are never added here, unlike buildUrl.
		if (!StringUtil.isEmpty(strUrl)) {
			if (getIterator() != null && getMethod() == GET) {
				JSONObject json = getJSONObject();
				Iterator<String> iterator = getIterator();

				StringBuilder url = new StringBuilder(mUrl);
				if (!mUrl.contains("?")) {
					url.append("?");
				}
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = json.optString(key);
					// Every pair is preceded by "&", except one written right after the "?".
					if (value != null) {
						if (url.charAt(url.length() - 1) != '?')
							url.append("&");
						url.append(key);
						url.append("=");
						try {
							url.append(URLEncoder.encode(value, UTF_8));
						} catch (UnsupportedEncodingException e) {
							// If UTF-8 encoding fails, the raw value is appended unencoded so the
							// pair is still written.
							url.append(value);
							e.getMessage();
						}
					}
				}

				strUrl = url.toString();
			}
		}

		return strUrl;
	}

    public String getOriginUrl() {
        // Returns the URL exactly as it was passed to the constructor, with no parameters added.
        return mUrl;
    }

	/**
	 * buildAtomParamsUrl 公共参数拼装
	 * 
	 * @return
	 **/
	private String buildAtomParamsUrl() {
		String strUrl = mUrl;
		if (!StringUtil.isEmpty(strUrl)) {
			if (isNeedAtomParams()) {
				StringBuilder url = new StringBuilder(mUrl);
				// The separator is chosen so that the shared pairs start right after "?" or after
				// an "&" that follows an existing query.
				if (!mUrl.contains("?")) {
					url.append("?");
				} else {
					try {
						// URI.create throws IllegalArgumentException on a malformed URL; that
						// exception is caught, so no "&" is added and the pairs are appended
						// straight after the old query.
						String query = URI.create(mUrl).getQuery();
						String rightstr = mUrl.substring(mUrl.length() - 1,
								mUrl.length());
						if (!StringUtil.isEmpty(query)) {
							if (!rightstr.equals("&")) {
								url.append("&");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The shared parameters are read from the AtomManager singleton every time a URL
				// is built, so later changes there affect later URLs.
				AtomManager atomManager = AtomManager.getInstance();
				JSONObject json = atomManager.getAtomParams().getJsonObj();
				Iterator<String> iterator = json.keys();

				// 公参拼接到url
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = json.optString(key);
					if (value != null) {
						url.append(key);
						url.append("=");
						try {
							url.append(URLEncoder.encode(value, UTF_8));
						} catch (UnsupportedEncodingException e) {
							url.append(value);
							e.getMessage();
						}
						// "&" is written only when more keys follow, so the shared block has no
						// trailing separator unless a value is skipped at the end.
						if (iterator.hasNext()) {
							url.append("&");
						}
					}
				}
				strUrl = url.toString();
			}
		}

		return strUrl;
	}

	/**
	 * get 拼装url buildUrl 把参数拼接到mUrl 后面，并且把公参拼接好
	 **/
	public String buildUrl() {

		String strUrl = buildAtomParamsUrl();

		if (!StringUtil.isEmpty(strUrl)) {
			if (getIterator() != null && getMethod() == GET) {
				JSONObject json = getJSONObject();
				Iterator<String> iterator = getIterator();
				StringBuilder url = new StringBuilder(strUrl);
				if (!strUrl.contains("?")) {
					url.append("?");
				} else {
					try {
						// The same separator rule as in buildAtomParamsUrl, applied now to the URL
						// that already carries the shared parameters.
						String query = URI.create(strUrl).getQuery();
						String rightstr = strUrl.substring(strUrl.length() - 1,
								strUrl.length());
						if (!StringUtil.isEmpty(query)) {
							if (!rightstr.equals("&")) {
								url.append("&");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = json.optString(key);
					if (value != null) {
						url.append(key);
						url.append("=");
						try {
							url.append(URLEncoder.encode(value, UTF_8));
						} catch (UnsupportedEncodingException e) {
							url.append(value);
							e.getMessage();
						}
						if (iterator.hasNext()) {
							url.append("&");
						}
					}
				}
				strUrl = url.toString();
				// A single trailing "&" is removed, for instance when the URL already ended in "&"
				// and no request pair was written after it.
				if (strUrl.endsWith("&")) {
					strUrl = strUrl.substring(0, strUrl.length() - 1);
				}
			}
		}
		return strUrl;
	}

	/**
	 * 方法注释 参数转json
	 * 
	 * @return
	 **/
	public String transParamsToJson() {

		return mHttpParams.toJsonString();
	}

	/**
	 * 方法注释 json
	 * 
	 * @return
	 **/
	public JSONObject transToJson() {

		return mHttpParams.toJson();
	}

	/**
	 * 方法注释 缓存文件名字
	 * 
	 * @return
	 **/
	public String getCacheFileName() {
		String returnValue = null;
		// GET names the cache entry from getUrl, so different query values get different names;
		// POST uses the base URL plus the JSON body, so two bodies posted to the same endpoint do
		// not share an entry. Shared parameters are left out of both keys.
		switch (getMethod()) {
		case GET:
			returnValue = DigestUtil.hash(getUrl());
			break;
		case POST:
			returnValue = DigestUtil.hash(mUrl + transParamsToJson());
			break;
		default:
			returnValue = DigestUtil.hash(getUrl());
			break;
		}
		return returnValue;
	}

	public static String getDomain(String url) {

		String domain = "";
		try {
			domain = new URL(url).getHost();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return domain;
	}

    @Override
    public String toString() {
        // Written for logging, this shows every field and renders the parameters as JSON instead
        // of as a query string.
        final StringBuilder sb = new StringBuilder("RequestParams{");
        sb.append("mMethod=").append(mMethod);
        sb.append(", mConnectTimeout=").append(mConnectTimeout);
        sb.append(", mUrl='").append(mUrl).append('\'');
        sb.append(", mEntityClass=").append(mEntityClass);
        sb.append(", mIsNeedCache=").append(mIsNeedCache);
        sb.append(", mCacheTime=").append(mCacheTime);
        sb.append(", mIsNeedAtomParams=").append(mIsNeedAtomParams);
        sb.append(", mHttpParams=").append(transParamsToJson());
        sb.append('}');
        return sb.toString();
    }
}

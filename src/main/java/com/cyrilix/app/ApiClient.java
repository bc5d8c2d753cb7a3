/*
 * Sends form-encoded POST requests to the server and turns the JSON replies into typed response
 * beans. Each endpoint method passes a fixed address, the caller's parameter map and a response
 * class to executeRequest. executeRequest rewrites the host through serverUrl, adds the session
 * cookie and a cached user agent, and makes at most three tries on one lazily built, shared
 * RestTemplate. The debug flag, copied once into a static, decides how replies are read: either as
 * a string that is logged and then parsed by JsonUtils, or by a Gson converter that builds the
 * bean directly. Exceptions reach callers of the endpoint methods as AppException, except through
 * http_post, which returns null. A reply whose code is -49 is also handed to the foreground
 * activity on its UI thread.
 */
package com.cyrilix.app;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kingter.common.utils.AppManager;
import com.kingter.common.utils.JsonUtils;
import com.cyrilix.beans.BaseEntity;
import com.cyrilix.beans.SimpleResp;
import com.cyrilix.config.AppFlags;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.beans.AccountbankcardFindListAllResp;
import com.eldaro.palmdoctor.beans.AddConjoinedTwinsResp;
import com.eldaro.palmdoctor.beans.CreateAppPrepayResp;
import com.eldaro.palmdoctor.beans.CreateOrderPrepayResp;
import com.eldaro.palmdoctor.beans.CreatePayOrderResp;
import com.eldaro.palmdoctor.beans.DoctorFindListByPageResp;
import com.eldaro.palmdoctor.beans.FindAccountConjoinedTwinsResp;
import com.eldaro.palmdoctor.beans.FindConjoinedTwinsMemberResp;
import com.eldaro.palmdoctor.beans.FindConsultationPriceResp;
import com.eldaro.palmdoctor.beans.FindDifficultConsultationServicePackageResp;
import com.eldaro.palmdoctor.beans.FindDoctorDoorInterrogationServicePriceResp;
import com.eldaro.palmdoctor.beans.FindDoctorFamilyServicePriceResp;
import com.eldaro.palmdoctor.beans.FindDoctorSuspendServiceTimeResp;
import com.eldaro.palmdoctor.beans.FindFollowupCommPriceResp;
import com.eldaro.palmdoctor.beans.FindListByPageResp;
import com.eldaro.palmdoctor.beans.FindOffSiteOperationPriceResp;
import com.eldaro.palmdoctor.beans.FindOrderImgListResp;
import com.eldaro.palmdoctor.beans.FindOrderListResp;
import com.eldaro.palmdoctor.beans.FindOrderResp;
import com.eldaro.palmdoctor.beans.FindPatientInfoResp;
import com.eldaro.palmdoctor.beans.FindPatientListResp;
import com.eldaro.palmdoctor.beans.FindSystemAssignDoctorsCountResp;
import com.eldaro.palmdoctor.beans.FollowupplantaskitemusedAddResp;
import com.eldaro.palmdoctor.beans.FollowupplantaskitemusedFindAllTaskByPatientResp;
import com.eldaro.palmdoctor.beans.FollowupremindFindListBySyncResp;
import com.eldaro.palmdoctor.beans.GetAccountBaseInfoResp;
import com.eldaro.palmdoctor.beans.GetCityListResp;
import com.eldaro.palmdoctor.beans.GetCountryListResp;
import com.eldaro.palmdoctor.beans.GetDepartmentListResp;
import com.eldaro.palmdoctor.beans.GetDiseasesResp;
import com.eldaro.palmdoctor.beans.GetDoctorBaseInfoResp;
import com.eldaro.palmdoctor.beans.GetDoctorCertPhotoUrlResp;
import com.eldaro.palmdoctor.beans.GetHospitalListResp;
import com.eldaro.palmdoctor.beans.GetIdentifyingCodeResp;
import com.eldaro.palmdoctor.beans.GetLatestVersionResp;
import com.eldaro.palmdoctor.beans.GetMajorDepartmentResp;
import com.eldaro.palmdoctor.beans.GetOrderStatiInfoResp;
import com.eldaro.palmdoctor.beans.GetPatientAccountHospitalResp;
import com.eldaro.palmdoctor.beans.GetPatientNursingRecordResp;
import com.eldaro.palmdoctor.beans.GetPeriodEffectiveSignResp;
import com.eldaro.palmdoctor.beans.GetProvinceListResp;
import com.eldaro.palmdoctor.beans.GetTitleListResp;
import com.eldaro.palmdoctor.beans.GetUnexecutedOffsiteOperationResp;
import com.eldaro.palmdoctor.beans.HealthcheckupcategoryFindListAllResp;
import com.eldaro.palmdoctor.beans.HospitalFindListByPageResp;
import com.eldaro.palmdoctor.beans.LaunchOrderResp;
import com.eldaro.palmdoctor.beans.LaunchPrepareOrderResp;
import com.eldaro.palmdoctor.beans.LoginResp;
import com.eldaro.palmdoctor.beans.NursingrecordAddResp;
import com.eldaro.palmdoctor.beans.NursingrecordFindByTaskResp;
import com.eldaro.palmdoctor.beans.NursingrecordFindListByPageResp;
import com.eldaro.palmdoctor.beans.PatientFindByIdResp;
import com.eldaro.palmdoctor.beans.PatientFindByMapResp;
import com.eldaro.palmdoctor.beans.PatientFindInfoByIdResp;
import com.eldaro.palmdoctor.beans.PatientFindListByPageResp;
import com.eldaro.palmdoctor.beans.PatienttagAddAttentionResp;
import com.eldaro.palmdoctor.beans.PatienttagAddPatientResp;
import com.eldaro.palmdoctor.beans.PatienttagRemoveAttentionResp;
import com.eldaro.palmdoctor.beans.QueryFeeDetailResp;
import com.eldaro.palmdoctor.beans.QueryFindClinicConsultationServicePackageResp;
import com.eldaro.palmdoctor.beans.QueryFindPatientInfoByIdCardResp;
import com.eldaro.palmdoctor.beans.QueryGetPatientImgResp;
import com.eldaro.palmdoctor.beans.RegisterResp;
import com.eldaro.palmdoctor.beans.TagAddResp;
import com.eldaro.palmdoctor.beans.TagFindListAllCountResp;
import com.eldaro.palmdoctor.beans.TagFindListAllResp;
import com.eldaro.palmdoctor.beans.UploadImgUrlResp;

import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Collections;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.springframework.http.ContentCodingType;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * API客户端接口：用于访问网络数据
 * 
 */
public class ApiClient {
	/**
	 * Copied once when the class is initialised. getRestTemplate and executeRequest both branch on
	 * it, and because it is a static final copy they always see the same value, so the installed
	 * converter and the way replies are read stay matched.
	 */
	private static final boolean DEBUG = AppFlags.debugEnabled;
	
    /**
     * Cache for the user agent shared by all requests. buildUserAgent fills it on first use and
     * returns the stored text after that.
     */
    private static String userAgent;
    
    //二维码路径
    public static String qrCodePath = "/common/getDoctorQRCode.action";
    //阅读问卷
    public static String readQuestionnairePath = "/inquiryquestionnaire/readQuestionnaire.action";
    /**
     * Returns "/" + versionName + "/Android/" + OS release + "/" + device model. For versionName
     * "2.1" on release "9" with model "X", the text is "/2.1/Android/9/X". Once it is built, the
     * stored value is returned on later calls, so passing a different appContext later does not
     * change it.
     */
    public static String buildUserAgent(AppContext appContext){
		if(userAgent == null || userAgent == ""){
		    // '/' plus a String is string concatenation, so the builder starts with text such as
		    // "/2.1" and does not treat the char as a capacity.
		    StringBuilder ua = new StringBuilder('/'+appContext.versionName);
		    ua.append("/Android");//平台
		    ua.append('/'+android.os.Build.VERSION.RELEASE);//系统版本号
		    ua.append('/'+android.os.Build.MODEL); //手机型号
		    userAgent = ua.toString();
		}
	    return userAgent;
    }
	
    /**
     * The server address setting (SharedPrefs "serverAddress", such as "http://127.0.0.1:8080"):
     * where it is set, it takes the place of the scheme and host of the address the code gives.
     */
    public static String serverUrl(String url) {
    	// Read on every call, so a change to the setting applies to the next request without a
    	// restart. An absent or empty setting, as judged by EmptyUtils.isEmpty, leaves url as
    	// given.
    	String server = SharedPrefs.getString("serverAddress");
    	return EmptyUtils.isEmpty(server) ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    /**
     * Builds the Apache HttpClient that sits under the shared RestTemplate. It uses plain sockets
     * on port 80 for http and the default SSL socket factory on port 443 for https. A
     * ThreadSafeClientConnManager lets this one client serve requests from several threads at
     * once.
     */
    private static HttpClient createHttpClient() { 
        SchemeRegistry supportedSchemes = new SchemeRegistry(); 
        supportedSchemes.register(new Scheme("http", 
                PlainSocketFactory.getSocketFactory(), 80)); 
        supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The params are left empty, so pool sizes, connection reuse and socket options are the
        // library defaults. Timeouts are set afterwards on the request factory in getRestTemplate.
        BasicHttpParams httpParams = new BasicHttpParams(); 

        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(httpParams, 
                supportedSchemes); 
        return new DefaultHttpClient(ccm, httpParams); 
    } 
    
    /**
     * Shared by every request and built on first use in getRestTemplate. executeRequest sets it
     * back to null after an unexpected exception, so the next call builds a fresh template and
     * client.
     */
    private static RestTemplate restTemplate = null;    
    
    /**
     * Builds the template once and returns the cached one afterwards. Converters are appended with
     * add, after any the template already holds. When reading a reply, RestTemplate uses the first
     * converter in that list that accepts both the target type and the content type.
     */
    private static RestTemplate getRestTemplate() {
		if(restTemplate == null){
			HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory(createHttpClient());
			// Both limits are in milliseconds: 10 s to open the connection, and 10 s of silence
			// allowed while reading.
			httpRequestFactory.setConnectTimeout(10000);
			httpRequestFactory.setReadTimeout(10000);
			restTemplate = new RestTemplate(httpRequestFactory);
			if(DEBUG){
				new StringHttpMessageConverter().setWriteAcceptCharset(false);
				// In debug mode executeRequest asks for the body as a String. This converter turns
				// the body into that text, so it can be logged before JsonUtils parses it into the
				// response class.
				restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
			} else {
				// In release mode replies are read straight into the response class. This Gson
				// instance parses date fields written in the pattern "yyyy-MM-dd HH:mm:ss".
				GsonHttpMessageConverter msgConverter = new GsonHttpMessageConverter();
				Gson gson = new GsonBuilder()
						.setDateFormat("yyyy-MM-dd HH:mm:ss")
						.create();
				msgConverter.setGson(gson);
				restTemplate.getMessageConverters().add(msgConverter);
			}
			
			// Writes the MultiValueMap request body as application/x-www-form-urlencoded. The
			// UTF-8 charset makes non-ASCII values, such as Chinese text, percent-encode as UTF-8
			// bytes, matching the charset named in the Content-Type header.
			FormHttpMessageConverter converter = new FormHttpMessageConverter();
			converter.setCharset(Charset.forName("UTF-8"));
		    restTemplate.getMessageConverters().add(converter);	
		    restTemplate.getMessageConverters().add(new ResourceHttpMessageConverter());
		}
		return restTemplate;
	}
    
    /**
     * Posts params to url and returns the reply as an instance of clazz. The steps run in a fixed
     * order: resolve the host, build the headers once, try the exchange up to three times on the
     * shared template, and convert failures into AppException. The result's code is inspected
     * before it is returned. A reply without a body throws AppException.json; it is not returned
     * as null.
     */
    private static <T extends BaseEntity> T executeRequest(AppContext appContext, String url, MultiValueMap<String, String> params, Class<T> clazz) throws AppException{
    	// Rewritten once before the loop, so every try goes to the same host even if the setting
    	// changes meanwhile.
    	url = serverUrl(url);
    	String ua = buildUserAgent(appContext);
    	HttpEntity<MultiValueMap<String, String>> request = null;
		HttpHeaders headers = new HttpHeaders();
		headers.setAcceptEncoding(ContentCodingType.GZIP);
		// The explicit charset tells the server how to decode the form fields, which the form
		// converter encodes in UTF-8 (see getRestTemplate).
		headers.setContentType(MediaType.valueOf(MediaType.APPLICATION_FORM_URLENCODED
				+ ";charset=UTF-8"));
		// setAccept replaces the whole list on each call. In both branches the header that goes
		// out is therefore application/json only, and the earlier text/plain call has no lasting
		// effect.
		if(DEBUG){
			headers.setAccept(Collections.singletonList(MediaType.TEXT_PLAIN));
			headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
		} else {
			headers.setAccept(Collections.singletonList(MediaType.TEXT_PLAIN));
			headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
		}
		// The value stored under "sessionId" travels as the JSESSIONID cookie. It is read once per
		// call, so all tries of one request carry the same value.
		String cookie = "JSESSIONID=" + SharedPrefs.getString("sessionId");
		headers.set("Cookie", cookie);
		// The value comes from buildUserAgent, which builds it on the first request and reuses it
		// after that.
		headers.setUserAgent(ua);
        
		ResponseEntity<String> strResponse = null;
		ResponseEntity<T> response = null;
		HttpStatus statusCode = null;
		HttpHeaders responseHeaders = null;
		// Counts failed tries that took the retry path. It rises only in the RestClientException
		// handler.
		int count = 0;
		// Stays null until a try succeeds. The loop either breaks with it set or throws, so the
		// code after the loop is reached only through the break.
		T result = null;
		// Every endpoint is retried the same way, including ones that create orders, payments,
		// records or withdrawals. A POST that reached the server but timed out on read is not
		// sent again.
		while(count < 3){
			try {
				if(DEBUG){
					// Debug-only logging of the address, headers and form map, followed by the
					// status, headers and body of the reply.
					Log.i("ApiClient", "RequestURL:" + url);
					// 日志中不输出会话Cookie
					HttpHeaders loggedHeaders = new HttpHeaders();
					// Copied into a separate HttpHeaders so that removing the cookie for the log
					// leaves the headers actually sent unchanged.
					loggedHeaders.putAll(headers);
					loggedHeaders.remove("Cookie");
					Log.i("ApiClient", "RequestHeaders:" + loggedHeaders);
					// The map is printed through its toString, one key with its list of values per
					// entry.
					Log.i("ApiClient", "RequestBody:" + params);
				}
				// Each try builds a new entity around the same params and headers, so a retry
				// sends an identical request.
				request = new HttpEntity<MultiValueMap<String, String>>(params, headers);
				// This local shadows the static field for the rest of the try block. The reset to
				// null in the last catch lies outside this block, so it acts on the field.
				RestTemplate restTemplate = getRestTemplate();
				if(DEBUG){
					// In debug mode the body is fetched as raw text so it can be logged before any
					// parsing; clazz is applied later by JsonUtils.
					strResponse = restTemplate.exchange(url, HttpMethod.POST, request, String.class);
					statusCode = strResponse.getStatusCode();
					responseHeaders = strResponse.getHeaders();
				} else {
					// In release mode the Gson converter registered in getRestTemplate builds
					// clazz straight from the reply, and the body is never held as a string.
					response = restTemplate.exchange(url, HttpMethod.POST, request, clazz);
					statusCode = response.getStatusCode();
					responseHeaders = response.getHeaders();
				}
				if(DEBUG){
					Log.i("ApiClient", "ResponseStatusCode:" + statusCode);
					Log.i("ApiClient", "ResponseHeaders:" + responseHeaders);
					// strResponse is set on this path because this block and the exchange above
					// branch on the same DEBUG value.
					Log.i("ApiClient", "ResponseBody:" + strResponse.getBody());
					Log.i("ApiClient", "-----------------------------------------------------------------------");
				}
				
				// As the retry note below says, the template raises 4xx and 5xx replies before
				// this point. This branch therefore handles other non-200 statuses, such as 201 or
				// 204, and throws AppException.http with that code.
				if(!statusCode.equals(HttpStatus.OK)){
					throw AppException.http(statusCode.value());
				}else if(statusCode.equals(HttpStatus.OK)){
					if(DEBUG){
						if(strResponse.hasBody()){
							try{
								// Any parsing failure, whatever its type, is reported as
								// AppException.json with no cause attached.
								result = JsonUtils.json2bean(strResponse.getBody(), clazz);
							}catch(Exception e)
							{
								throw AppException.json(null);
							}
						} else {
							throw AppException.json(null);
						}
					} else {
						// hasBody is false when the reply carried no body. That case is reported
						// as a JSON error instead of handing the caller a null bean.
						if(response.hasBody()){
							result = response.getBody();
						} else {
							throw AppException.json(null);
						}
					}
				}
				// Reached only after result is set. Leaving the loop here skips the remaining
				// tries.
				break;
			}
			catch (RestClientException e) {
				// The retry path: timeouts, connection failures and 4xx or 5xx statuses all land
				// here. count records failed attempts, so there are at most three tries in all.
				// For example, a first and second failure log attempts 1 and 2 and sleep. The
				// third failure, or any read timeout, throws without sleeping.
				count ++;
				if(count >= 3 || e.getCause() instanceof SocketTimeoutException){
					e.printStackTrace();
					// The template's exception is passed to AppException.network, and that is what
					// callers of the endpoint methods receive.
					throw AppException.network(e);
				}
				// The log text reads as "trying to reconnect to the network, attempt N", where N
				// is count.
				Log.i("ApiClient", "尝试重新连接网络，第"+count+"次");
				try {
					// One-second pause before the next try. With 10 s connect and read timeouts,
					// one call can take roughly 3 × 10 s + 10 s + 2 × 1 s = 42 s before it gives up.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			}
			catch (Exception e) {
				// Exceptions other than RestClientException are not retried. Clearing the shared
				// template makes the next request build a new template and HttpClient instead of
				// reusing the ones in use when the failure happened.
				restTemplate = null;
				e.printStackTrace();
				throw AppException.network(e);
			}
		}
		
		// 返回码为-49时，在当前界面的线程上处理
		SimpleResp resp = (SimpleResp) result;
		// result is read as a SimpleResp whatever clazz was asked for. For code -49, the activity
		// on top of AppManager's stack gets a ShowMessageTask on its UI thread. runOnUiThread runs
		// the task at once if this is already the UI thread and queues it otherwise. The result is
		// still returned to the caller afterwards.
		if (resp.getCode() == -49) {
			Activity currentActivity = (Activity) AppManager.getActivityStack().peek();
			currentActivity.runOnUiThread(new ShowMessageTask(
					currentActivity, resp));
		}
        
    	return result;
    }
    
    /**
     * Posts params to url (see URLs) through executeRequest. A failed request returns null
     * instead of throwing.
     */
    public static <T extends BaseEntity> T http_post(AppContext appContext, String url, MultiValueMap<String, String> params, Class<T> clazz) {
    	// This static entry point takes any url, and serverUrl and the retry rules apply to it in
    	// the same way. A null return can mean a network failure, a non-200 status or an
    	// unreadable body, and the printed stack trace is the only record of which.
    	try {
    		return executeRequest(appContext, url, params, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }
    
    public GetIdentifyingCodeResp getIdentifyingCode(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The caller's map is forwarded as the form body unchanged. The session cookie, user
    		// agent and host rewrite are added inside executeRequest, not here.
    		return executeRequest(appContext, "https://api.example/account/manage/getIdentifyingCode.action", params, GetIdentifyingCodeResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public LoginResp login(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Login goes out with whatever JSESSIONID is stored under "sessionId" at that moment,
    		// as every call does. A read timeout is reported at once instead of being tried again.
    		return executeRequest(appContext, "https://api.example/account/manage/login.action", params, LoginResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public RegisterResp register(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Parsed into RegisterResp. A reply with no body surfaces as AppException.json rather
    		// than as a null bean.
    		return executeRequest(appContext, "https://api.example/account/manage/register.action", params, RegisterResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp resetPassword(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// SimpleResp is both the class asked for and the type executeRequest reads for the -49
    		// check, so for this call the cast matches the bean that was built.
    		return executeRequest(appContext, "https://api.example/account/manage/resetPassword.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp resetPhoneNo(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// serverUrl swaps only the scheme and host, so the account/manage path stays the same
    		// under any server setting.
    		return executeRequest(appContext, "https://api.example/account/manage/resetPhoneNo.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp updatePassword(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// A status other than 200 reaches the caller as an AppException: either
    		// AppException.http from executeRequest, or AppException.network built from the
    		// template's error.
    		return executeRequest(appContext, "https://api.example/account/manage/updatePassword.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp setDifficultConsultationServicePackage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// A write under baseinfo/manage. The query under the same name is
    		// findDifficultConsultationServicePackage, under baseinfo/query.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/setDifficultConsultationServicePackage.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp setDoctorSuspendServiceTime(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Returns SimpleResp. If its code is -49, the foreground activity is handed the reply
    		// before this method returns it.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/setDoctorSuspendServiceTime.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp updateDoctorBaseinfo(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The address and response class are fixed and only params changes between calls,
    		// though the serverAddress setting can still replace the host.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/updateDoctorBaseinfo.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

	public GetCityListResp getCityList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// executeRequest only sends POST, so lookups under baseinfo/params, like this city
    		// list, also post a form body.
    		return executeRequest(appContext, "https://api.example/baseinfo/params/getCityList.action", params, GetCityListResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public GetCountryListResp getCountryList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// In release builds Gson builds GetCountryListResp from the reply. In debug builds
    		// JsonUtils builds it after the raw text has been logged.
    		return executeRequest(appContext, "https://api.example/baseinfo/params/getCountryList.action", params, GetCountryListResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public GetDepartmentListResp getDepartmentList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/params/getDepartmentList.action", params, GetDepartmentListResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public GetDiseasesResp getDiseases(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// A read timeout on this call fails at once with AppException.network. A refused
    		// connection or a 5xx reply gets up to three tries.
    		return executeRequest(appContext, "https://api.example/baseinfo/params/getDiseases.action", params, GetDiseasesResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public GetMajorDepartmentResp getMajorDepartment(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/params/getMajorDepartment.action", params, GetMajorDepartmentResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public GetProvinceListResp getProvinceList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The result type must extend BaseEntity to meet executeRequest's bound, as every
    		// response class passed here does.
    		return executeRequest(appContext, "https://api.example/baseinfo/params/getProvinceList.action", params, GetProvinceListResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    /**
     * 查询所有醫生職稱
     */
    public GetTitleListResp getTitleList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/params/getTitleList.action", params, GetTitleListResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindDifficultConsultationServicePackageResp findDifficultConsultationServicePackage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Reads the difficult-consultation package under baseinfo/query.
    		// setDifficultConsultationServicePackage is the write under baseinfo/manage.
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findDifficultConsultationServicePackage.action", params, FindDifficultConsultationServicePackageResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindDoctorSuspendServiceTimeResp findDoctorSuspendServiceTime(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findDoctorSuspendServiceTime.action", params, FindDoctorSuspendServiceTimeResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public GetDoctorBaseInfoResp getDoctorBaseInfo(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// No field of the returned bean is checked here, apart from the -49 test inside
    		// executeRequest, so callers read its contents themselves.
    		return executeRequest(appContext, "https://api.example/baseinfo/query/getDoctorBaseInfo.action", params, GetDoctorBaseInfoResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public GetHospitalListResp getHospitalList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/getHospitalList.action", params, GetHospitalListResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp acceptOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Order actions under order/manage follow the same retry rules: after a status error
    		// or a failed connect, the same form is sent again, up to three tries in all.
    		return executeRequest(appContext, "https://api.example/order/manage/acceptOrder.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp cancelOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The server path is spelled canceOrder.action, unlike the method name; the path is
    		// what is sent.
    		return executeRequest(appContext, "https://api.example/order/manage/canceOrder.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public LaunchPrepareOrderResp launchPrepareOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Parsed like every other bean. A missing body throws rather than returning null.
    		return executeRequest(appContext, "https://api.example/order/manage/launchPrepareOrder.action", params, LaunchPrepareOrderResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp submitPrepareOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/order/manage/submitPrepareOrder.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindOrderResp findOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Reads under order/query go through the same three-try loop as writes. Only the path
    		// and the response class differ.
    		return executeRequest(appContext, "https://api.example/order/query/findOrder.action", params, FindOrderResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    /**
     * sneakyThrow throws the AppException itself, so it is declared for the callers that catch it.
     */
    public FindOrderListResp findOrderList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
	    	try {
	    		// This inner catch turns any Exception into an AppException before the outer catch
	    		// sees it.
	    		return executeRequest(appContext, "https://api.example/order/query/findOrderList.action", params, FindOrderListResp.class);
			} catch (Exception e) {
				e.printStackTrace();
				if(e instanceof AppException){
					throw (AppException)e;
	            } 
	            throw AppException.network(e);
			}
    	} catch (Throwable t) {
    		// The outer catch takes that AppException, or any Error from the inner block, and
    		// rethrows the same object through sneakyThrow, so callers receive it unchanged.
    		throw sneakyThrow(t);
    	}
    }

    /**
     * A payment endpoint. It goes through the same three-try retry as every other call, but a read
     * timeout is not retried.
     */
    public CreatePayOrderResp createPayOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// serverUrl rewrites the pay/wxpay address like any other, so a serverAddress setting
    		// also redirects payment calls.
    		return executeRequest(appContext, "https://api.example/pay/wxpay/createPayOrder.action", params, CreatePayOrderResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp closeOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Posts to order/manage/close.action. The method name and the path differ, and the
    		// path is what the server sees.
    		return executeRequest(appContext, "https://api.example/order/manage/close.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindOrderImgListResp findOrderImgList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/order/query/findOrderImgList.action", params, FindOrderImgListResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp deleteImg(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/order/manage/deleteImg.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public AddConjoinedTwinsResp addConjoinedTwins(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Creates under baseinfo/manage and returns its own class, AddConjoinedTwinsResp. The
    		// add, confirm and remove member calls that follow return SimpleResp.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/addConjoinedTwins.action", params, AddConjoinedTwinsResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp addDoctorToConjoinedTwins(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/addDoctorToConjoinedTwins.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp doctorSureJoinConjoinedTwins(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/doctorSureJoinConjoinedTwins.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp removeDoctorFromConjoinedTwins(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/removeDoctorFromConjoinedTwins.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindAccountConjoinedTwinsResp findAccountConjoinedTwins(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findAccountConjoinedTwins.action", params, FindAccountConjoinedTwinsResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindConjoinedTwinsMemberResp findConjoinedTwinsMember(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findConjoinedTwinsMember.action", params, FindConjoinedTwinsMemberResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp addPatient(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// addPatient, bindExistPatientAccount, deletePatient and updatePatient all post to
    		// baseinfo/manage and return SimpleResp, so each reply goes through the same -49
    		// check.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/addPatient.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp bindExistPatientAccount(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/bindExistPatientAccount.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp deletePatient(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/deletePatient.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp updatePatient(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/updatePatient.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindPatientInfoResp findPatientInfo(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findPatientInfo.action", params, FindPatientInfoResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindPatientListResp findPatientList(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// This baseinfo/query list and findPatientListByPage further down reach different
    		// paths and parse into different classes.
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findPatientList.action", params, FindPatientListResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp setFamilyServicePackage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/setFamilyServicePackage.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp setFollowupCommPrice(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/setFollowupCommPrice.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindDoctorFamilyServicePriceResp findDoctorFamilyServicePrice(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findDoctorFamilyServicePrice.action", params, FindDoctorFamilyServicePriceResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindDoctorDoorInterrogationServicePriceResp findDoctorDoorInterrogationServicePrice(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findDoctorDoorInterrogationServicePrice.action", params, FindDoctorDoorInterrogationServicePriceResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp setConsultationPrice(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Prices travel as form strings, because MultiValueMap<String, String> carries only
    		// text. Any number format is whatever the caller put into params.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/setConsultationPrice.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp setOffSiteOperationPrice(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/setOffSiteOperationPrice.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindConsultationPriceResp findConsultationPrice(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findConsultationPrice.action", params, FindConsultationPriceResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindOffSiteOperationPriceResp findOffSiteOperationPrice(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findOffSiteOperationPrice.action", params, FindOffSiteOperationPriceResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public FindFollowupCommPriceResp findFollowupCommPrice(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findFollowupCommPrice.action", params, FindFollowupCommPriceResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public CreateAppPrepayResp createAppPrepay(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The second call under pay/wxpay. Like createPayOrder, it gets up to three tries on
    		// status or connect errors and none after a read timeout.
    		return executeRequest(appContext, "https://api.example/pay/wxpay/createAppPrepay.action", params, CreateAppPrepayResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp passOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/order/manage/passOrder.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp refuseOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The server path is refusedOrder.action, while the method is named refuseOrder.
    		return executeRequest(appContext, "https://api.example/order/manage/refusedOrder.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public CreateOrderPrepayResp createOrderPrepay(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Lives under order/manage, not pay/wxpay, and returns CreateOrderPrepayResp.
    		return executeRequest(appContext, "https://api.example/order/manage/createOrderPrepay.action", params, CreateOrderPrepayResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public GetOrderStatiInfoResp getOrderStatiInfo(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/order/query/getOrderStatiInfo.action", params, GetOrderStatiInfoResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp applyAuth(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Goes to account/manage with the stored session cookie. The returned SimpleResp is
    		// checked for -49 like any other.
    		return executeRequest(appContext, "https://api.example/account/manage/applyAuth.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public FindSystemAssignDoctorsCountResp findSystemAssignDoctorsCount(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findSystemAssignDoctorsCount.action", params, FindSystemAssignDoctorsCountResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public GetLatestVersionResp getLatestVersion(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The only call under app/manage. It still carries the session cookie, and the user
    		// agent that includes the app's versionName.
    		return executeRequest(appContext, "https://api.example/app/manage/getLatestVersion.action", params, GetLatestVersionResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public GetAccountBaseInfoResp getAccountBaseInfo(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/getAccountBaseInfo.action", params, GetAccountBaseInfoResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public QueryFeeDetailResp queryFeeDetail(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The only call under myAccount/feeManage. Mixed-case path segments are sent exactly
    		// as written.
    		return executeRequest(appContext, "https://api.example/myAccount/feeManage/queryFeeDetail.action", params, QueryFeeDetailResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public GetDoctorCertPhotoUrlResp getDoctorCertPhotoUrl(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/getDoctorCertPhotoUrl.action", params, GetDoctorCertPhotoUrlResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp setOperationDateTime(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Any date or time goes as text in params. The Gson date pattern set in
    		// getRestTemplate only affects how replies are read, not this form.
    		return executeRequest(appContext, "https://api.example/order/manage/setOperationDateTime.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public GetUnexecutedOffsiteOperationResp getUnexecutedOffsiteOperation(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/order/query/getUnexecutedOffsiteOperation.action", params, GetUnexecutedOffsiteOperationResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public GetPeriodEffectiveSignResp getPeriodEffectiveSign(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/getPeriodEffectiveSign.action", params, GetPeriodEffectiveSignResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp updateAccountNameManPhotoUrl(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// executeRequest builds a form body of strings, so the photo is posted as URL text,
    		// not as file bytes.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/updateAccountNameManPhotoUrl.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp uploadDoctorArchivalUrl(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/uploadDoctorArchivalUrl.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public UploadImgUrlResp uploadImgUrl(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Returns its own class, UploadImgUrlResp, unlike the other URL updates here, which
    		// return SimpleResp.
    		return executeRequest(appContext, "https://api.example/order/manage/uploadImgUrl.action", params, UploadImgUrlResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp appendResponseAccount(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/order/manage/appendResponseAccount.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp updatePatientAccountHospital(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Writes under account/manage, while getPatientAccountHospital reads under
    		// baseinfo/query.
    		return executeRequest(appContext, "https://api.example/account/manage/updatePatientAccountHospital.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public GetPatientAccountHospitalResp getPatientAccountHospital(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/getPatientAccountHospital.action", params, GetPatientAccountHospitalResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public LaunchOrderResp launchOrder(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Returns LaunchOrderResp. launchPrepareOrder posts to a separate path and has its own
    		// response class.
    		return executeRequest(appContext, "https://api.example/order/manage/launchOrder.action", params, LaunchOrderResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp addPatientNursingRecord(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Posts under baseinfo/manage. addNursingRecord posts to nursingrecord/add.action
    		// instead and returns NursingrecordAddResp.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/addPatientNursingRecord.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public GetPatientNursingRecordResp getPatientNursingRecord(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/getPatientNursingRecord.action", params, GetPatientNursingRecordResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public FindListByPageResp findQuestionnaireListByPage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Posts to inquiryquestionnaire/findListByPage.action. That is the same prefix as the
    		// relative readQuestionnairePath field, which has no host and so would pass through
    		// serverUrl unchanged.
    		return executeRequest(appContext, "https://api.example/inquiryquestionnaire/findListByPage.action", params, FindListByPageResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp setDoorInterrogationServicePackage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/setDoorInterrogationServicePackage.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
	public NursingrecordAddResp addNursingRecord(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/nursingrecord/add.action", params, NursingrecordAddResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp deleteNursingRecord(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The nursingrecord and nursingrecordimg groups use short verbs in their paths: add,
    		// del, update, findListByPage and findByTask.
    		return executeRequest(appContext, "https://api.example/nursingrecord/del.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public NursingrecordFindListByPageResp findNursingRecordListByPage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/nursingrecord/findListByPage.action", params, NursingrecordFindListByPageResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp updateNursingRecord(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/nursingrecord/update.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp addNursingRecordImg(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/nursingrecordimg/add.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp deleteNursingRecordImg(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/nursingrecordimg/del.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    /**
     * Like findOrderList, sneakyThrow throws the AppException itself, declared for its callers.
     */
    public PatientFindByIdResp findPatientById(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
	    	try {
	    		return executeRequest(appContext, "https://api.example/patient/findById.action", params, PatientFindByIdResp.class);
			} catch (Exception e) {
				e.printStackTrace();
				if(e instanceof AppException){
					throw (AppException)e;
	            } 
	            throw AppException.network(e);
			}
    	} catch (Throwable t) {
    		// Catching Throwable also takes an Error from the inner block, which sneakyThrow
    		// passes on as the same object, not wrapped.
    		throw sneakyThrow(t);
    	}
    }
    
    public PatientFindListByPageResp findPatientListByPage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/patient/findListByPage.action", params, PatientFindListByPageResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp updateSelfTags(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/patient/updateSelfTags.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public PatienttagAddPatientResp addPatientTag(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The patienttag calls return their own response classes, PatienttagAddPatientResp
    		// here, while tag/del and tag/update return SimpleResp.
    		return executeRequest(appContext, "https://api.example/patienttag/addPatient.action", params, PatienttagAddPatientResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public TagAddResp addTag(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/tag/add.action", params, TagAddResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp deleteTag(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/tag/del.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public TagFindListAllResp findAllTags(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/tag/findListAll.action", params, TagFindListAllResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public TagFindListAllCountResp findAllTagsCount(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// A separate path, findListAllCount.action, with its own class; the count is not
    		// derived from findAllTags here.
    		return executeRequest(appContext, "https://api.example/tag/findListAllCount.action", params, TagFindListAllCountResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp updateTag(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/tag/update.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public QueryFindPatientInfoByIdCardResp findPatientInfoByIdCard(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findPatientInfoByIdCard.action", params, QueryFindPatientInfoByIdCardResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp addFollowupRemind(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The followupremind calls are add, del, update and findListBySync. Only the sync list
    		// has its own response class; the others return SimpleResp.
    		return executeRequest(appContext, "https://api.example/followupremind/add.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public FollowupremindFindListBySyncResp findFollowupRemindListBySync(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/followupremind/findListBySync.action", params, FollowupremindFindListBySyncResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public PatientFindByMapResp findPatientByMap(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/patient/findByMap.action", params, PatientFindByMapResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public DoctorFindListByPageResp findDoctorListByPage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/doctor/findListByPage.action", params, DoctorFindListByPageResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public FollowupplantaskitemusedAddResp addFollowupPlanTaskItemUsed(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/followupplantaskitemused/add.action", params, FollowupplantaskitemusedAddResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public FollowupplantaskitemusedFindAllTaskByPatientResp findAllTaskByPatient(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/followupplantaskitemused/findAllTaskByPatient.action", params, FollowupplantaskitemusedFindAllTaskByPatientResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp finishTaskById(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The server path is followupplantaskitemused/finishedById.action, while the method is
    		// named finishTaskById.
    		return executeRequest(appContext, "https://api.example/followupplantaskitemused/finishedById.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp deleteFollowupRemind(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/followupremind/del.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp updateFollowupRemind(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/followupremind/update.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public HealthcheckupcategoryFindListAllResp findHealthCheckupCategoryListAll(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/healthcheckupcategory/findListAll.action", params, HealthcheckupcategoryFindListAllResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public HospitalFindListByPageResp findHospitalListByPage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// hospital/findListByPage is separate from baseinfo/query/getHospitalList and parses
    		// into HospitalFindListByPageResp.
    		return executeRequest(appContext, "https://api.example/hospital/findListByPage.action", params, HospitalFindListByPageResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public QueryGetPatientImgResp getPatientImg(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The only call under img/query.
    		return executeRequest(appContext, "https://api.example/img/query/getPatientImg.action", params, QueryGetPatientImgResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public NursingrecordFindByTaskResp findNursingRecordByTask(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/nursingrecord/findByTask.action", params, NursingrecordFindByTaskResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public PatientFindInfoByIdResp findPatientInfoById(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/patient/findInfoById.action", params, PatientFindInfoByIdResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public PatienttagAddAttentionResp addAttention(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/patienttag/addAttention.action", params, PatienttagAddAttentionResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public PatienttagRemoveAttentionResp removeAttention(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Returns its own class, PatienttagRemoveAttentionResp, not SimpleResp, unlike most
    		// remove and delete calls here.
    		return executeRequest(appContext, "https://api.example/patienttag/removeAttention.action", params, PatienttagRemoveAttentionResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp addAccountBankCard(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Card fields are posted as plain form strings, like every request here, and the reply
    		// is a SimpleResp.
    		return executeRequest(appContext, "https://api.example/accountbankcard/add.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public AccountbankcardFindListAllResp findAccountBankCardListAll(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/accountbankcard/findListAll.action", params, AccountbankcardFindListAllResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp removeAccountBankCard(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		return executeRequest(appContext, "https://api.example/accountbankcard/remove.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp addWithdrawCashRecord(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// The only call under withdrawcashrecords. It returns SimpleResp and so passes through
    		// the -49 check.
    		return executeRequest(appContext, "https://api.example/withdrawcashrecords/add.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }
    
    public SimpleResp updateConjoinedTwinsDoctor(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// Posts to conjoinedtwinsdoctor/update.action, a different prefix from the
    		// baseinfo/manage conjoined-twins calls above.
    		return executeRequest(appContext, "https://api.example/conjoinedtwinsdoctor/update.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public QueryFindClinicConsultationServicePackageResp findClinicConsultationServicePackage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// A read under baseinfo/query into QueryFindClinicConsultationServicePackageResp; the
    		// write with the matching name follows.
    		return executeRequest(appContext, "https://api.example/baseinfo/query/findClinicConsultationServicePackage.action", params, QueryFindClinicConsultationServicePackageResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    public SimpleResp setClinicConsultationServicePackage(AppContext appContext, MultiValueMap<String, String> params) throws AppException {
    	try {
    		// A write under baseinfo/manage that returns SimpleResp, matching by name the query
    		// just above.
    		return executeRequest(appContext, "https://api.example/baseinfo/manage/setClinicConsultationServicePackage.action", params, SimpleResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			if(e instanceof AppException){
				throw (AppException)e;
            } 
            throw AppException.network(e);
		}
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and the original throwable,
        // checked or not, is thrown as it is. The RuntimeException return type exists only so
        // callers can write throw sneakyThrow(t) and the compiler accepts that the path ends
        // there.
        throw (T) thrown;
    }
}

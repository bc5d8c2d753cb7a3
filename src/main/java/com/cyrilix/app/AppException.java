/*
 * Wraps failures from network, parsing, IO and app-level calls in one checked exception tagged
 * with a type byte and an integer code. Static factories pick the type, often from the class of
 * the cause. makeToast turns the type, and for TYPE_APP the code, into a localized string and
 * shows it as a Toast. The same class also serves as a thread uncaught-exception handler:
 * getAppExceptionHandler captures the default handler in place at creation, and uncaughtException
 * logs and then delegates to it.
 */
package com.cyrilix.app;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;

import java.io.IOException;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;

/**
 * App 异常类
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {


	/**
	 * Type values tested by makeToast; TYPE_NETWORK is set only by network(), TYPE_APP only by the
	 * app() factories.
	 */
	public final static byte TYPE_NETWORK = 0x01;
	
	public final static byte TYPE_SOCKET = 0x02;
	
	public final static byte TYPE_HTTP_CODE = 0x03;
	
	public final static byte TYPE_HTTP_ERROR = 0x04;
	
	public final static byte TYPE_JSON = 0x05;
	
	public final static byte TYPE_IO = 0x06;
	
	public final static byte TYPE_RUN = 0x07;
	
	public final static byte TYPE_APP = 0x08;
	
	/** 就诊人不存在 */
	public final static int APP_PATIENT_NOT_EXIST = -36;
	/** 会话过期 */
	public final static int APP_SESSION_TIMEOUT = -49;
	/** 病历记录不存在 */
	public final static int APP_NURSINGRECORD_NOT_EXIST = -102;


	/**
	 * Set only by the typed constructors; the handler instance keeps 0, which matches no case in
	 * makeToast.
	 */
	private byte type;

	/**
	 * Holds the HTTP status for TYPE_HTTP_CODE and the app error code for TYPE_APP; the other
	 * factories pass 0.
	 */
	private int code;

	/**
	 * Set only through app(int, String) or setMsg, and kept apart from getMessage(), which
	 * super(excp) derives from the cause.
	 */
	private String msg;
	
	private Thread.UncaughtExceptionHandler mDefaultHandler;  
	  
    @Override  
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logs only, then hands the thread and throwable unchanged to the captured handler.
        Log.i("test", "uncaughtException(Thread thread, Throwable ex)");
        // 交给系统默认的处理器处理
        mDefaultHandler.uncaughtException(thread,ex);
    }  
  
	/**
	 * 用于未捕获异常处理的构造方法，保存系统默认的处理器
	 */
	private AppException() {
		// Read at construction, so it is the handler in place before this object is installed;
		// capturing it after installing this object would make it delegate to itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
	}

	/**
	 * 带错误类型和错误Code的构造方法
	 * 
	 * @param type
	 * @param code
	 * @param excp
	 */
	private AppException(byte type, int code, Exception excp) {
		// The cause may be null, as with http(int) and app(int).
		super(excp);
		this.type = type;
		this.code = code;
	}

	private AppException(byte type, int code, String msg, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
		setMsg(msg);
	}

	/**
	 * 获取错误Code
	 */
	public int getCode() {
		return this.code;
	}

	/**
	 * 获取错误类型
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * 提示Toast错误信息
	 * 
	 * @param cont
	 */
	public void makeToast(Context cont) {
		// An unmatched type, or a TYPE_APP code other than APP_SESSION_TIMEOUT, leaves err as the
		// empty string, which the check below still lets through.
		String err = "";
		switch (this.getType()) {
		case TYPE_NETWORK:
			err = ProjectUtils.getResString(R.string.server_exception, cont);
			break;
		case TYPE_HTTP_CODE:
			err = ProjectUtils.getResString(R.string.http_status_code_error, cont);
			break;
		case TYPE_HTTP_ERROR:
			err = ProjectUtils.getResString(R.string.http_exception_error, cont);
			break;
		case TYPE_SOCKET:
			err = ProjectUtils.getResString(R.string.socket_exception_error, cont);
			break;
		case TYPE_IO:
			err = ProjectUtils.getResString(R.string.io_exception_error, cont);
			break;
		case TYPE_APP:
			switch (this.getCode()) {
			case APP_SESSION_TIMEOUT:
				err = ProjectUtils.getResString(R.string.app_session_timeout, cont);
				break;
			}
			break;
		case TYPE_JSON:
			err = ProjectUtils.getResString(R.string.json_parser_failed, cont);
			break;
		case TYPE_RUN:
			err = ProjectUtils.getResString(R.string.app_run_code_error, cont);
			break;

		}
		// A null context skips the Toast.
		if (cont != null &&  err!=null) {
			Toast.makeText(cont, err, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Each call returns a new handler that captures the default handler current at that moment.
	 */
	public static AppException getAppExceptionHandler() {
		return new AppException();
	}
	
	/**
	 * HTTP状态码异常
	 * 
	 * @param code
	 */
	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	/**
	 * 网络异常
	 * 
	 * @param excp
	 */
	public static AppException http(Exception excp) {
		return new AppException(TYPE_HTTP_ERROR, 0, excp);
	}

	/**
	 * 运行时异常
	 * 
	 * @param excp
	 */
	public static AppException run(Exception excp) {
		return new AppException(TYPE_RUN, 0, excp);
	}

	/**
	 * Socket异常
	 *
	 * @param excp
	 */
	public static AppException socket(Exception excp) {
		return new AppException(TYPE_SOCKET, 0, excp);
	}
	
	/**
	 * 服务器端接口返回的json的异常
	 *
	 * @param excp
	 */
	public static AppException json(Exception excp) {
		return new AppException(TYPE_JSON, 0, excp);
	}

	/**
	 * IO操作异常
	 * 
	 * @param excp
	 */
	public static AppException io(Exception excp) {
		// Routing example: a ResourceAccessException becomes TYPE_SOCKET, a FileNotFoundException
		// becomes TYPE_IO, and an IllegalStateException becomes TYPE_RUN.
		if(excp instanceof ResourceAccessException){
			return socket(excp);
		}else if (excp instanceof IOException) {
			return new AppException(TYPE_IO, 0, excp);
		}else{
			return run(excp);
		}

	}

	/**
	 * APP异常
	 * 
	 * @param code
	 */
	public static AppException app(int code) {
		return new AppException(TYPE_APP, code, null);
	}
	
	/**
	 * APP异常
	 * 
	 * @param code
	 * @param message
	 */
	public static AppException app(int code, String message) {
		return new AppException(TYPE_APP, code, message, null);
	}
	
	/**
	 * 网络异常
	 * 
	 * @param excp
	 */
	public static AppException network(Exception excp) {
		
		// excp must be non-null, since getClass() is called before any type check.
		Log.i("ApiClient", "异常类型："+String.valueOf(excp.getClass()));
		
		
		// In Spring both classes extend HttpStatusCodeException, so they match here first; a 404
		// client error becomes TYPE_NETWORK with code 0, not TYPE_HTTP_CODE with 404, and only
		// other HttpStatusCodeException subclasses reach the status branch.
		if (excp instanceof HttpServerErrorException || excp instanceof HttpClientErrorException) {
			return new AppException(TYPE_NETWORK, 0, excp);
		} else if(excp instanceof ResourceAccessException){
			return new AppException(TYPE_NETWORK, 0, excp);
		}  else if(excp instanceof HttpStatusCodeException){
			return http(((HttpStatusCodeException) excp).getStatusCode().value());
		}else if(excp instanceof AppException){
			// An AppException passed in is returned as is, keeping its type and code instead of
			// being wrapped again.
			return (AppException)excp;
		}
		else {
			return http(excp);
		}
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
